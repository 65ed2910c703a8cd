/*
 * Static helpers shared across screens: a network check, timestamp formatting and comparison, the
 * app's version code, and three dialogs built from app layouts. getCurrentDate and dateDifference
 * use the same pattern, dd-MM-yyyy HH:mm:ss, so a string from the first can be passed back to the
 * second to measure elapsed time. Each dialog method inflates its layout into a new Dialog, sets
 * texts and visibility, wires dismiss listeners and shows it, keeping nothing between calls.
 * helpline_alertDialog reads its numbers from the "user" shared preferences, so whatever wrote
 * those keys decides what it shows.
 */
package inspection.cartrade.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utility {


    /**
     * Public and non-final, so an assignment anywhere changes the value every reader sees.
     */
    public static int stfc_version=15;
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean checkInternetConnection (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the rest this is an instance method, so callers need a Utility object. It formats to
     * the second in the device's default time zone, matching what dateDifference parses.
     */
    public  String getCurrentDate()
    {
        return DateFormat.format("dd-MM-yyyy HH:mm:ss", new java.util.Date()).toString();
    }

    /**
     * Shows a one-button message. The layout must contain btn_call, alert_text and alert_title, or
     * findViewById returns null and setText throws. setCancelable(true) also lets the back key
     * close it.
     */
    public static void alertMessageDialog(Context context, String alertTitle, String alertMessage)
    {
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_alert_dialogue);
        myDialog.setCancelable(true);
        Button callButton    = (Button)myDialog.findViewById(R.id.btn_call);
        TextView alertText = (TextView)myDialog.findViewById(R.id.alert_text);
        TextView alertTextTitle = (TextView)myDialog.findViewById(R.id.alert_title);
        alertTextTitle.setText(alertTitle);
        alertText.setText(alertMessage);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Like alertMessageDialog, but both buttons are made visible and the close icon is wired. Only
     * OK navigates away; cancel and close just dismiss.
     */
    public static void alertMessageDialogCancel(final Context context, String alertTitle, String alertMessage)
    {
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_alert_dialogue);
        myDialog.setCancelable(true);
        Button callButton    = (Button)myDialog.findViewById(R.id.btn_call);
        Button cancelButton    = (Button)myDialog.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        callButton.setVisibility(View.VISIBLE);
        TextView alertText = (TextView)myDialog.findViewById(R.id.alert_text);
        TextView alertTextTitle = (TextView)myDialog.findViewById(R.id.alert_title);
        alertTextTitle.setText(alertTitle);
        alertText.setText(alertMessage);
        callButton.setText("OK");


        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                Intent i=new Intent(context, HomeActivity.class);
                // NEW_TASK lets a non-Activity context start the activity. Combined with
                // CLEAR_TASK it wipes the current task, so HomeActivity becomes its only screen
                // and back cannot return to the caller.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            }
        });

        ImageView cancel = (ImageView)myDialog.findViewById(R.id.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

            }
        });

        myDialog.show();
    }
    /**
     * Returns now minus lastdate, truncated to the unit picked by differenceRequired: 1 for days,
     * 2 for hours, 3 for minutes, anything else for seconds. For example, 90 minutes apart is
     * 5,400,000 ms, which gives 1 with code 2 and 90 with code 3. A lastdate in the future yields
     * a negative value.
     */
    public static long dateDifference(String lastdate, int differenceRequired){
        long returnValue=0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        CharSequence s = null;
        try {
            // Null or empty input skips the work and returns 0, the same value a caught parse
            // failure gives, so 0 does not always mean the times are equal.
            if (lastdate != null && !lastdate.equals("")) {
                Date oldDate = dateFormat.parse(lastdate);
                // Formatting now and parsing it back drops the milliseconds, so both sides have
                // the whole-second precision of lastdate.
                s = DateFormat.format("dd-MM-yyyy HH:mm:ss", new java.util.Date());
                Date currentDate = dateFormat.parse(s.toString());

                long diff = currentDate.getTime() - oldDate.getTime();

                if (differenceRequired == 1) {
                    returnValue = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                } else if (differenceRequired == 2) {
                    returnValue = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                } else if (differenceRequired == 3) {
                    returnValue = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
                } else {
                    returnValue = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  returnValue;
    }

    /**
     * Reads this app's own package info and returns 0 if the lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context){
        int VersionCode=0;
        try {
            VersionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return VersionCode;
    }

    /**
     * Shows helpline numbers from the "user" preferences, falling back to built-in defaults when a
     * key is absent. isOps equal to 1 shows all four numbers plus the email section. Any other
     * value hides the operations and email sections and the north and south numbers, leaving only
     * east and west.
     */
    public static void helpline_alertDialog(Context context,int isOps)
    {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.helpline_alert_dialogue);
        // Outside taps don't close the dialog, but the back key still can, because cancelable
        // stays at its default.
        myDialog.setCanceledOnTouchOutside(false);
        Button callButton    = (Button)myDialog.findViewById(R.id.btn_call);
        ImageView cancelButton    = (ImageView)myDialog.findViewById(R.id.close);
        TextView south_tv = (TextView)myDialog.findViewById(R.id.txt_south);
        TextView north_tv = (TextView)myDialog.findViewById(R.id.txt_north);
        TextView west_tv = (TextView)myDialog.findViewById(R.id.txt_west);
        TextView east_tv = (TextView)myDialog.findViewById(R.id.txt_east);
        TextView emailsuppot_tv = (TextView)myDialog.findViewById(R.id.emialtv);
        LinearLayout tech_layout = (LinearLayout)myDialog.findViewById(R.id.techsupportll);
        LinearLayout ops_layout = (LinearLayout)myDialog.findViewById(R.id.operaiotnsupportll);
        LinearLayout email_Layout = (LinearLayout)myDialog.findViewById(R.id.emailsupportll);

        String  HELPLINE_EAST = prefs.getString("HELPLINE_EAST", "5550100001");
        String  HELPLINE_WEST = prefs.getString("HELPLINE_WEST", "5550100002 / 5550100003");
        String  HELPLINE_NORTH = prefs.getString("HELPLINE_NORTH", "5550100001");
        String  HELPLINE_SOUTH = prefs.getString("HELPLINE_SOUTH", "5550100004");

        // A stored empty string hides that number. Later steps only set text and never make these
        // views visible again, so a hidden number stays hidden in both branches.
        if(HELPLINE_EAST.equalsIgnoreCase(""))
        {
            east_tv.setVisibility(View.GONE);
        }
        if(HELPLINE_WEST.equalsIgnoreCase(""))
        {
            west_tv.setVisibility(View.GONE);
        }
        if(HELPLINE_NORTH.equalsIgnoreCase(""))
        {
            north_tv.setVisibility(View.GONE);
        }
        if(HELPLINE_SOUTH.equalsIgnoreCase(""))
        {
            south_tv.setVisibility(View.GONE);
        }

        if(isOps==1) {
            east_tv.setText("South: " + HELPLINE_EAST);
            west_tv.setText("Rest of India: " + HELPLINE_WEST);
            north_tv.setText("South: " + HELPLINE_NORTH);
            south_tv.setText("Rest of India: " + HELPLINE_SOUTH);
            // Defaults to empty, which leaves the email line showing the prefix with no address to
            // link.
            String  email = prefs.getString("EmailSupport", "");
            emailsuppot_tv.setText("or email us on:\n" + email);
            // Linkify turns matched addresses and numbers into tappable spans that open the mail
            // or dialer app.
            Linkify.addLinks(emailsuppot_tv, Linkify.EMAIL_ADDRESSES);
            Linkify.addLinks(east_tv, Linkify.PHONE_NUMBERS);
            Linkify.addLinks(west_tv, Linkify.PHONE_NUMBERS);
            Linkify.addLinks(north_tv, Linkify.PHONE_NUMBERS);
            Linkify.addLinks(south_tv, Linkify.PHONE_NUMBERS);
            ops_layout.setVisibility(View.VISIBLE);
            tech_layout.setVisibility(View.VISIBLE);
            email_Layout.setVisibility(View.VISIBLE);
        }
        else{
            ops_layout.setVisibility(View.GONE);
            tech_layout.setVisibility(View.VISIBLE);
            east_tv.setText("South: " + HELPLINE_EAST);
            west_tv.setText("Rest of India: " + HELPLINE_WEST);
            Linkify.addLinks(east_tv, Linkify.PHONE_NUMBERS);
            Linkify.addLinks(west_tv, Linkify.PHONE_NUMBERS);
            north_tv.setVisibility(View.GONE);
            south_tv.setVisibility(View.GONE);
            email_Layout.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        myDialog.show();

    }


}
