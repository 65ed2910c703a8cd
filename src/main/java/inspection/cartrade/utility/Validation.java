/*
 * Checks form input and shows alerts. Each validator trims the EditText text, applies one length,
 * number, pattern or equality test and returns true when it passes, without showing anything
 * itself. The alert helpers build AlertDialogs that can be closed only through their buttons.
 * getRealPathFromURI maps a content URI to a file path through the content resolver.
 */
package inspection.cartrade.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;
import android.widget.EditText;

public class Validation implements FieldValidator {

    // Check validation for input given in EditText,
    // return false,     if not follow the condition
    public  Validation() {

    }
    /**
     * True when the trimmed text has 2 or more characters; " a " trims to "a" and fails.
     */
    public boolean validateRquiredFieldcust(EditText text,Context context)
    {
        int length=text.getText().toString().trim().length();


        if(length>=2){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Requires at least 2 trimmed characters that parse to a non-zero int. "07" passes; "00" and
     * "5" fail; "12a" fails at parsing; "-1" passes because its length is 2.
     */
    public boolean validateRquiredFieldformat(EditText text,Context context)
    {
        int length=text.getText().toString().trim().length();
        int n=0;

        // Blank text is treated as 0, so it fails below without a parse being attempted.
        if(text.getText().toString().trim().equals("")){

         n=0;
        }else {
            // Text that is not a whole number within the int range fails the check.
            try {
                n = Integer.parseInt(text.getText().toString().trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }

        if(length>=2){


            if(n==0){
                return  false;
            }else{
                return  true;
            }
        }else{
            return false;
        }
    }
    /**
     * True for 5 or more characters after trimming.
     */
    @Override
    public boolean validateRquiredField(EditText text,Context context)
    {
        int length=text.getText().toString().trim().length();
        if(length>=5){
           return true;
        }else{
            return false;
        }
    }
    /**
     * Any text that is not blank after trimming passes.
     */
    public boolean validateRquiredFieldpass(EditText text,Context context)
    {
        int length=text.getText().toString().trim().length();


        if(length!=0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rejects only the exact strings "0" and "", and "Select" in any case. The selection is not
     * trimmed, so " 0" passes, and a null selection throws.
     */
    public boolean validateRquiredFieldinspstats(String selection,Context context)
    {
        if(selection.equals("0")){

            return false;
        }
        else if(selection.equals("")){

            return false;
        }else if(selection.equalsIgnoreCase("Select")){
           return  false;
        }else{
            return true;
        }
    }

    // Check validation for input given in EditText and Email Pattern,
    // return false,     if not follow the condition
    @Override
    public boolean validateEmail(EditText text,Context context)
    {
        String email=text.getText().toString().trim();

        // Blank input fails without running the pattern, which must match the whole trimmed
        // string.
        if(email.length()>0)
        {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return false;
    }

    /**
     * Passes any trimmed text of length 1 or more; digits and length are not checked.
     */
    @Override
    public boolean validateMobile(EditText text,Context context) {

        int length=text.getText().toString().trim().length();


        if(length>0)
        {
            return true;
        }

        return false;
    }

    /**
     * Compares the trimmed texts case-sensitively, so two blank fields match.
     */
    public boolean matchPassword(EditText text1,EditText text2,Context context)
    {
        String password=text1.getText().toString().trim();
        String confirmation=text2.getText().toString().trim();

        if(password.equals(confirmation))
        {
            return true;
        }

        return false;
    }

    // Shows a non-cancelable error alert with the given title and message and an OK button.

    @Override
    public void showErrorAlert(String title, String message, Context context,final DialogInterface.OnClickListener listener,DialogInterface.OnClickListener listener1) {
        final AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);
        build.setMessage(message);
        build.setCancelable(false);
        build.setPositiveButton("OK", listener);
        build.show();
    }

    /**
     * The same dialog without the second listener. The OK button dismisses it after calling
     * listener, which may be null.
     */
    public void showErrorAlert(String title, String message, Context context,final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);
        build.setCancelable(false);
        build.setMessage(message);
        build.setPositiveButton("OK", listener);
        build.show();
    }

    /**
     * Two-button variant with caller-chosen labels. The positive button runs listener and the
     * negative button runs listener1, and both dismiss the dialog.
     */
    public void showCustomAlert(String title, String message,String lable1,String lable2, Context context,final DialogInterface.OnClickListener listener,DialogInterface.OnClickListener listener1) {
        final AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);
        build.setMessage(message);
        build.setCancelable(false);
        build.setPositiveButton(lable1, listener);
        build.setNegativeButton(lable2,listener1);
        build.show();
    }
    /**
     * Falls back to the URI's own path when the resolver returns no cursor, no row or no DATA
     * column; otherwise reads the DATA column of the first row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String ans= cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            // The path is already held in ans, so closing the cursor here releases the query
            // without losing the result.
            cursor.close();

            return ans;
        }
    }
}
