/*
 * Shows the OTP layout and does nothing more, with no input handling or logic of its own.
 */
package inspection.cartrade.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltevel.inspection.R;

public class OTPActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);

    }
}
