/*
 * Contract for checking mobile, email and required EditText fields, and for showing an error alert
 * with OK and cancel listeners.
 */
package inspection.cartrade.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public interface FieldValidator {
    boolean validateMobile(EditText editText, Context context);

    boolean validateEmail(EditText editText, Context context);

    boolean validateRquiredField(EditText editText, Context context);

    void showErrorAlert(String title, String error, Context context, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel);
}
