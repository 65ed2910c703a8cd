/*
 * Provides shared helpers through one lazily created instance: one shows a custom alert dialog,
 * the other classifies a response string as usable or as a network or HTTP failure.
 */
package inspection.cartrade.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.inspection.R;

public class CommonMethods {
    private static CommonMethods uniqInstance = null;

    public static CommonMethods getInstance(){
        if( uniqInstance == null){
            uniqInstance = new CommonMethods();
        }
        return  uniqInstance;
    }
    Context context;

    /**
     * Shows a dialog built from custom_alert_dialogue with the close icon hidden and the call
     * button relabelled "Okay"; both buttons dismiss it. from must be non-null. When from equals
     * "trigger" in any letter case, Okay also finishes the host, so context must then be an
     * Activity.
     */
    public void alertMessage(final Context context, String title, String error, final String from) {
        final Dialog myDialog = new Dialog(context, R.style.ThemeDialogCustom);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_alert_dialogue);
        ImageView close = (ImageView) myDialog.findViewById(R.id.close);
        close.setVisibility(View.GONE);
        TextView txtTitle = (TextView) myDialog.findViewById(R.id.alert_title);
        TextView txtError = (TextView) myDialog.findViewById(R.id.alert_text);
        Button declineButton = (Button) myDialog.findViewById(R.id.btn_cancel);
        Button okbtn = (Button) myDialog.findViewById(R.id.btn_call);
        txtTitle.setText(title);
        txtError.setText(error);
        okbtn.setText("Okay");

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if (from.equalsIgnoreCase("trigger")) {
                    ((Activity) context).finish();
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });

        myDialog.show();
    }



    /**
     * Returns true only for a non-null, non-empty response that equals none of the http_* error
     * codes and contains none of the timeout, connect or host-resolution texts. "timeout" is
     * matched as a substring, so any body containing it anywhere, for example inside a JSON field
     * name, counts as a failure. Every other path returns false.
     */
    public boolean apiStatusRes(String response) {
        if (response != null && !response.equals("") && !response.contains("timeout") && !response.equals("http_gateway_timeout") && !response.equals("http_client_timeout") && !response.equals("http_bad_gateway")
                && !response.equals("http_internal_error") && !response.equals("http_req_too_long") && !response.contains("failed to connect to ") && !response.contains("Failed to connect to ")
                && !response.contains("Sorry! Not connected to internet")&& !response.contains("Unable to resolve host")) {
            return true;

        } else {
            if (response == null) {
                return false;
            }
            if ((response.contains("timeout") || response.contains("http_gateway_timeout") || response.contains("http_client_timeout"))) {
            } else if (response.contains("http_internal_error")) {
            }
            return false;
        }
    }

}
