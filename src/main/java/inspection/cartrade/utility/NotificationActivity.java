package inspection.cartrade.utility;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the PDF named by the "path" extra in another app, then finishes at once.
 */
public class NotificationActivity extends AppCompatActivity {

    Uri pdfUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            /*If our Android version is Q then it will fetch our generated file uri from getIntent().
            And If it is less than Q then it will fetch the uri using FileProvider*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 on, "path" must already hold a content URI string; below that it is
                // a file path exposed through the app's ".provider" FileProvider.
                pdfUri = Uri.parse(getIntent().getExtras().getString("path"));
            } else {
                pdfUri = FileProvider.getUriForFile(NotificationActivity.this, getApplicationContext().getPackageName() + ".provider", new File(getIntent().getExtras().getString("path")));
            }
            //Setting the Intent data and type
            intent.setDataAndType(pdfUri, "application/pdf");
            // The viewer is not kept in the back stack once the user leaves it, and may read the
            // file behind the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Pdf viewer application not found", Toast.LENGTH_SHORT).show();
        }
        // Runs in every case, so this activity never stays on screen.
        finish();
    }
}
