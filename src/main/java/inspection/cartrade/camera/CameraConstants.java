package inspection.cartrade.camera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the camera screens in this package. VideoActivityDir needs only the Activity it
 * inherits.
 */
public abstract class CameraConstants extends AppCompatActivity {
}
