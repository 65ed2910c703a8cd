/*
 * Base screen for the app's activities. onCreate puts each subclass layout inside a shared drawer
 * shell and loads the signed-in user from the application object or the database. With no user or
 * no company id it wipes local data and sends the user to login. Otherwise it labels the
 * navigation items and starts a chain of permission requests: camera, storage, audio, then
 * location. Drawer clicks open the other screens, but while a proposal is open for one fixed
 * company name and the mnova flag is false, most of them show an exit-and-logout dialog instead.
 * The class also downloads and installs an app update, and counts pending cases.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meltevel.inspection.R;

import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.db.Pref;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * Each subclass supplies its layout through getLayoutResourceId and should call setCurrentChild.
 * Logout, the upload-complete alert and back handling all read mChildActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";  // Protocol and domain part of a YouTube link
    /**
     * The patterns are tried in order and the first that finds a match supplies group 1. For
     * "watch?v=abc&t=5" the first pattern returns "abc". For a bare "abc" the first three fail and
     * the last, anchored at the start, returns "abc".
     */
    final String[] videoIdRegex = {"\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9_\\-]*)"};
    /**
     * Records which flow asked for storage permission, "home" for the startup chain or "update"
     * for the APK download. onRequestPermissionsResult reads it once the user answers.
     */
    String from = "home";
    /**
     * Request code for the camera step. The storage step uses PERMISSION_REQUEST, and the audio
     * and location steps use the literals 5 and 6.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST = 2;
    protected LoginDao_New user;
    protected DrawerLayout mDrawerLayout;
    /**
     * The second child of the root RelativeLayout, cast to DrawerLayout. The subclass layout is
     * added to it at index 0.
     */
    protected DrawerLayout childAt;
    private Toolbar mToolbar;
    /**
     * Both point at the private "user" preferences file. Logout and clearUserData empty it through
     * this editor.
     */
    protected SharedPreferences.Editor editor;
    protected SharedPreferences preferences;
    protected DBManager db;
    /**
     * url and fileSize keep the pending update between the update dialog and a later permission
     * callback. PATH is the "Download" folder under the app's private files directory and is set
     * in onCreate.
     */
    String url = "";
    String PATH = "";
    String fileSize;
    AdroidApplication addapp;
    /**
     * Set by updateCount. In the new-case item a non-zero value stops the fixed company from
     * starting another case in this session.
     */
    int count = 0;
    TextView version, txt_case_id;
    /**
     * Null until a subclass calls setCurrentChild. Until then the logout and upload-complete
     * dialogs have no host, and the back-press checks match nothing.
     */
    Activity mChildActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application, database and preferences must be in place before updateCount and the
        // user checks below, since both read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addapp = (AdroidApplication) getApplication();
        PATH = getFilesDir() + "/Download/";

        user = addapp.getLoginDao();
        db = addapp.getDbManager();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();

        // Falls back to the user stored in the local database when the application object has none
        // cached.
        if (user == null) {
            user = db.getUserDetailNew();
        }

        version = findViewById(R.id.version);
        txt_case_id = findViewById(R.id.txt_case_id);

        // Shows a fixed version literal. The double concatenates as its decimal text.
        version.setText(" (V " + 11.1 + ")");
        txt_case_id.setText("");

        // Runs before the login check, so the case count is built even when the method later
        // redirects to login.
        updateCount();

        // The root layout must hold a DrawerLayout at child index 1, or the cast throws
        // ClassCastException.
        RelativeLayout changeableContent = findViewById(R.id.lay_activity_new_home);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childAt = (DrawerLayout) changeableContent.getChildAt(1);
        // Inflating with a null parent drops the layout_ attributes of the subclass root. Index 0
        // places it as the drawer's main content, ahead of the drawer panel.
        childAt.addView(inflater.inflate(getLayoutResourceId(), null), 0);
        childAt.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        setUpToolbar();
        mDrawerLayout = findViewById(R.id.nav_drawer);
        // The toggle links the toolbar icon to the drawer. syncState below sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        setUpNavDrawer();
        mDrawerToggle.syncState();
        // A missing user or company id wipes the preferences and the stored user and opens login.
        // The early return skips labelling and the permission chain.
        if (user == null) {
            clearUserData();
            return;
        } else {
            if (user.getCompanyid() == null) {
                clearUserData();
                return;
            } else {
                // Copies the company id into preferences under companytype.
                editor.putString("companytype", user.getCompanyid());
                editor.apply();
            }
        }

        if (user != null) {
            TextView nav_user_name = findViewById(R.id.uname);
            nav_user_name.setText("User: " + user.getNAME());

            String user_role;

            // Only "C" and "E" have their own labels. Every other user type, matched
            // case-insensitively, is shown as Agency.
            if (user.getUSERTYPE().equalsIgnoreCase("C")) {
                user_role = "CarTrade Team";
            } else if (user.getUSERTYPE().equalsIgnoreCase("E")) {
                user_role = "Employee";
            } else {
                user_role = "Agency";
            }

            TextView nav_user_role = findViewById(R.id.urole);
            nav_user_role.setText("Role: " + user_role);
        }

        // Company id "5" switches the drawer to proposal wording and shows the internal-proposals
        // row and its view. Every other id keeps case wording and relabels the in-progress item.
        if (user != null && user.getCompanyid().equalsIgnoreCase("5")) {
            TextView nav_newCase = findViewById(R.id.newCase);
            nav_newCase.setText("Proposal Creation");

            TextView nav_pendingCases = findViewById(R.id.pendingCases);
            nav_pendingCases.setText("Pending Proposals");

            TextView nav_submittedcases = findViewById(R.id.submittedCases);
            nav_submittedcases.setText("Submitted Proposals");

            LinearLayout ll_InternalPropasalscases = findViewById(R.id.innternalProposalsll);
            ll_InternalPropasalscases.setVisibility(View.VISIBLE);

            findViewById(R.id.internalview).setVisibility(View.VISIBLE);
        } else {
            TextView nav_newCase = findViewById(R.id.newCase);
            nav_newCase.setText("Case Creation");

            TextView nav_pendingCases = findViewById(R.id.pendingCases);
            nav_pendingCases.setText("Pending Cases");

            TextView nav_submittedcases = findViewById(R.id.submittedCases);
            nav_submittedcases.setText("Submitted Cases");

            TextView nav_inprogress = findViewById(R.id.inprogress);
            nav_inprogress.setText("Case In Progress");
        }

        // The permission chain starts only on API levels above 21. On a grant, each step continues
        // to the next either directly or through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getPermisionForCamera();
        }
    }


    /**
     * Returns the stored string, or "" when the key is absent.
     */
    public String getDefaultMnovaValues(String key) {
        return preferences.getString(key, "");
    }


    /**
     * The layout added into the drawer shell. onNavClick also compares it with the home layout to
     * skip the leave-home confirmation there.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Must be called by each subclass for the dialogs and back handling that use mChildActivity.
     */
    public void setCurrentChild(Activity activity) {
        this.mChildActivity = activity;
    }

    /**
     * Only the three RUNNING_ trim levels are handled and other levels are ignored. Moderate only
     * frees memory, while low and critical also show a toast.
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                freeMemory();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                freeMemory();
                Toast.makeText(this, "Application running on low memory, Please close other apps.", Toast.LENGTH_SHORT).show();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                freeMemory();
                Toast.makeText(this, "Critical, Application running on low memory, Please close other apps.", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Asks the runtime to run pending finalizers and collect garbage. The runtime may treat both
     * as hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Dispatches drawer taps by view id. Items that set intent are started at the end with the
     * drawer closed and CLEAR_TOP set. The user-details item starts directly without either, and
     * logout does not check the proposal guard.
     */
    public void onNavClick(View view) {
        Intent intent = null;

        switch (view.getId()) {
            case R.id.menu:
                // The guard repeated through this class: companyname equals one fixed name
                // (ignoring case), proposalID is non-empty and mnova is false. When it holds, the
                // item shows the exit-and-logout dialog instead of acting.
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    // On the home layout the home item does nothing. Elsewhere it shows a
                    // confirmation that progress will be lost.
                    if (getLayoutResourceId() != R.layout.activity_home)
                        Utility.alertMessageDialogCancel(this, "Alert", "Are you sure you want to go to home screen? All your progress will be lost");
                }
                break;

            case R.id.tutorial:

                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    String video_url = preferences.getString("video_link", "");
                    if (video_url.length() > 0) {
                        String videoId = extractVideoIdFromUrl(video_url);
                        // An empty id, such as a link that starts with a character the id patterns
                        // reject, does nothing with no message.
                        if (videoId.length() > 0) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                            Intent yintent = new Intent(this, PlayerViewActivity.class);
                            yintent.putExtra("id", videoId);
                            startActivity(yintent);
                        }
                    } else {
                        Toast.makeText(this, "Tutorial video will be available soon!", Toast.LENGTH_SHORT).show();
                    }


                }
                break;

            case R.id.help:

                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Utility.helpline_alertDialog(this, 1);
                }
                break;

            // Under the guard, tapping this item on one of the four new-case screens shows the
            // exit dialog. On other screens, and without the guard, the same count and location
            // checks follow.
            case R.id.newCase:

                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    if (this instanceof NewCaseActivity || this instanceof NewCaseStep2Activity || this instanceof NewCaseStep3Activity || this instanceof NewCaseStep4Activity) {
                        alertMessageDialogBackClick();
                    } else {

                        if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd")) {
                            // For the fixed company, count must be 0. If updateCount found one
                            // pending upload, count is 1 and the already-created error is shown
                            // instead.
                            if (count == 0) {
                                // When location is not yet granted this fires the request and
                                // returns false, so intent stays null and the user must tap again
                                // after granting.
                                if (getPermisionForLocation()) {
                                    intent = new Intent(this, NewCaseActivity.class);
                                    // Leaves the switch at once. The non-null intent is then
                                    // started below.
                                    break;
                                }
                            } else {
                                new Validation().showErrorAlert("Error", "You have already created a new case in this session, Please check pending proposal if not submitted. To create new case start again from Mnova App.", BaseActivity.this, null, null);
                            }
                        } else {
                            if (getPermisionForLocation()) {
                                intent = new Intent(this, NewCaseActivity.class);
                                break;
                            }
                        }

                    }
                } else {
                    // Same logic as the guarded branch above, taken when the proposal guard does
                    // not hold.
                    if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd")) {
                        if (count == 0) {
                            if (getPermisionForLocation()) {
                                intent = new Intent(this, NewCaseActivity.class);
                                break;
                            }
                        } else {
                            new Validation().showErrorAlert("Error", "You have already created a new case in this session, Please check pending proposal if not submitted. To create new case start again from Mnova App.", BaseActivity.this, null, null);
                        }
                    } else {
                        if (getPermisionForLocation()) {
                            intent = new Intent(this, NewCaseActivity.class);
                            break;
                        }
                    }

                }
                break;


            case R.id.pendingCases:
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    intent = new Intent(this, InternalTabsActivity.class);
                }
                break;

            case R.id.submittedCases:
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    intent = new Intent(this, SubmittedCasesActivity.class);
                }
                break;


            case R.id.inprogress:
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    intent = new Intent(this, InternalCaseActivity.class);
                }
                break;

            case R.id.userDetails:
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    alertMessageDialogBackClick();
                } else {
                    // Started directly, so the drawer stays open and no CLEAR_TOP flag is set.
                    startActivity(new Intent(this, UserDetailsActivity.class));
                }
                break;
            // Logout skips the proposal guard. The dialog it opens sends the abort request itself
            // when the guard holds.
            case R.id.logout:
                logout();
                break;
            default:
                break;
        }
        // Only the new-case, pending, submitted and in-progress items set intent, and each only
        // when its checks pass.
        if (intent != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);

            // Clear activity stack above the selected activity in the stack
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation in a dialog hosted by mChildActivity. Cancel only dismisses it, and OK
     * wipes local data and restarts at login with the old task cleared.
     */
    public void logout() {
        new Validation().showCustomAlert("Logout!", "Are you sure you want to logout?", "Ok", "Cancel", mChildActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The abort request reads proposalID before editor.clear below wipes it. Reversing
                // the order would send an empty id.
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    new stfcLooutUpdate().execute(preferences.getString("proposalID", ""));
                }
                // Resets the proposal id held by Pref as well as the one in these preferences.
                Pref.getIn().saveProposalID("");
                // Editor.clear is applied before any puts in the same edit. After apply the file
                // holds only proposalID set to "".
                editor.putString("proposalID", "");
                editor.clear().apply();    // clear all stored data
                addapp.getDbManager().deleteUserDetails(BaseActivity.this);
                Intent login = new Intent(BaseActivity.this, Login_New.class);
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                login.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                login.putExtra("logout", "logout");
                startActivity(login);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown after a successful upload. Its single button wipes the preferences and the stored
     * user, then calls ExitActivity.exitApplication.
     */
    public void closeSTFCUser() {
        new Validation().showErrorAlert("Alert!", "Uploads are successful. You are about to be logged out from this Application", mChildActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.clear().apply();    // clear all stored data
                addapp.getDbManager().deleteUserDetails(BaseActivity.this);
                ExitActivity.exitApplication(BaseActivity.this);
            }
        });
    }


    /**
     * Same wipe as logout but with no dialog and no abort request. onCreate calls it when no
     * usable user is found.
     */
    public void clearUserData() {
        editor.clear().apply();    // clear all stored data
        addapp.getDbManager().deleteUserDetails(BaseActivity.this);
        Intent login = new Intent(this, Login_New.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return to a
        // signed-in screen.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        login.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        login.putExtra("logout", "logout");
        startActivity(login);
    }

    /**
     * The toolbar is optional. Without it no action bar is set and setUpNavDrawer does nothing.
     */
    private void setUpToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

    }

    /**
     * Under the proposal guard, back on the home, new-case or step-2 screen shows the exit dialog.
     * Every other screen, and every case without the guard, goes back normally.
     */
    @Override
    public void onBackPressed() {
        // Tests mChildActivity rather than this, so the subclass must have called setCurrentChild.
        if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
            if (mChildActivity instanceof HomeActivity) {
                alertMessageDialogBackClick();
            } else if (mChildActivity instanceof NewCaseActivity) {
                alertMessageDialogBackClick();
            } else if (mChildActivity instanceof NewCaseStep2Activity) {
                alertMessageDialogBackClick();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the navigation click listener that ActionBarDrawerToggle put on the toolbar, so a
     * tap opens or closes the START drawer.
     */
    private void setUpNavDrawer() {
        if (mToolbar != null) {
            childAt.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // A toggle rather than always opening, so the same icon also closes an open drawer.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        mDrawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });

        }
    }


    /**
     * First link of the chain, with the result arriving as code 1. If camera is already granted it
     * goes straight to storage with from set to "home". The returned flag is never changed from
     * false.
     */
    public boolean getPermisionForCamera() {
        boolean flag = false;
        // The rationale query's result is discarded, so the request is made whether or not an
        // explanation would be due.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            getPermissionForGallery("home");
        }
        return flag;
    }

    /**
     * Stores from for the permission callback. With storage granted, "update" starts the download
     * from the stored url and fileSize, and any other value moves on to audio. fileSize must be a
     * decimal integer string, or parseInt throws NumberFormatException.
     */
    public boolean getPermissionForGallery(String from) {
        this.from = from;
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        } else {
            // The update path starts the download from here, so callers need not act on the return
            // value.
            if (from.equals("update")) {
                new DownloadNewVersion(url, Integer.parseInt(fileSize)).execute();
            } else {
                getpermissionaudio();
            }
        }
        return flag;
    }


    /**
     * Each handled code needs exactly one result equal to GRANTED before it moves the chain on. A
     * denial stops the chain, and only the location step shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    // Passes the current from, which is "home" on the startup chain.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPermissionForGallery(from);
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;


            // Audio was granted, so the chain moves on to location.
            case 5:
                if (requestCode == 5) {
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPermisionForLocation();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;


            // A location grant ends the chain with nothing more to do. A denial shows a toast
            // about enabling it in settings.
            case 6:
                if (requestCode == 6) {
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "Location permission is Denied, So Please enable location permission from app info settings to use this feature.", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;


            // Storage was granted. "home" continues to audio and "update" starts the download, so
            // the update resumes without another tap.
            case PERMISSION_REQUEST:
                if (requestCode == PERMISSION_REQUEST) {
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (from.equals("home")) {
                            getpermissionaudio();
                        } else if (from.equals("update")) {
                            new DownloadNewVersion(url, Integer.parseInt(fileSize)).execute();
                        }
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;

        }

    }


    /**
     * Requests RECORD_AUDIO under code 5, or with it already granted goes on to location. Returns
     * false either way.
     */
    public boolean getpermissionaudio() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 5);
        } else {
            getPermisionForLocation();
        }
        return false;
    }


    /**
     * Makes the same RECORD_AUDIO request under code 5 as getpermissionaudio, then goes on to
     * location, but returns nothing.
     */
    public void getflashPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 5);
        } else {
            getPermisionForLocation();
        }
    }


    /**
     * Returns true only when fine location is already granted. Otherwise it fires the request
     * (answered under code 6) and returns false, so the caller has to retry later.
     */
    public boolean getPermisionForLocation() {
        boolean isLocationPermissionGranted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
            isLocationPermissionGranted = false;
        }
        return isLocationPermissionGranted;
    }


    /**
     * Code 1234 comes from OpenNewVersion sending the user to the unknown-sources settings. If
     * installs are now allowed on return, the install is tried again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both OK and the new install permission are required. Otherwise the downloaded APK stays
        // in PATH.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    OpenNewVersion();
                }
            }
        }
    }

    /**
     * Wraps a click listener so that taps closer together than MIN_CLICK_INTERVAL are dropped.
     * Subclasses implement onSingleClick, and the state belongs to each listener instance.
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {
        /**
         * Minimum gap in milliseconds of uptime between two accepted clicks.
         */
        private static final long MIN_CLICK_INTERVAL = 600;
        /**
         * Starts at 0, so the first click passes because device uptime is normally well past 600.
         */
        private long mLastClickTime;

        public abstract void onSingleClick(View v);

        @Override
        public final void onClick(View v) {
            long currentClickTime = SystemClock.uptimeMillis();
            long elapsedTime = currentClickTime - mLastClickTime;
            mLastClickTime = currentClickTime;
            // The time is stored before this test, so dropped taps still move the window. Taps at
            // 0, 500 and 1000 ms after an accepted one are all dropped, since each comes 500 ms
            // after the one before.
            if (elapsedTime <= MIN_CLICK_INTERVAL) {
                return;
            }
            onSingleClick(v);
        }

    }


    /**
     * Builds a help message from spans: a fixed prefix, the helpline number as a dial link, an
     * optional email link and a fixed suffix. Only the close icon dismisses the dialog.
     */
    public void alertMessageDialog(String title, String message, String tolldesc) {
        Dialog myDialog;
        myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_alert_dialogue);
        myDialog.setCanceledOnTouchOutside(false);
        Button btn_call = myDialog.findViewById(R.id.btn_call);
        Button btn_cancel = myDialog.findViewById(R.id.btn_cancel);
        ImageView close = myDialog.findViewById(R.id.close);
        btn_cancel.setVisibility(View.VISIBLE);
        TextView alert_text = myDialog.findViewById(R.id.alert_text);
        try {
            String email = "";
            SpannableStringBuilder alert_message = new SpannableStringBuilder();
            SpannableString descfeedback = new SpannableString("Please feel free to call us on " + " ");
            // The span end must stay within the text length, 32 here with the added space.
            // Changing the wording without changing 31 can make setSpan throw.
            descfeedback.setSpan(new StyleSpan(Typeface.NORMAL), 0, 31, 0);
            alert_message.append(descfeedback);

            String mobile_number = "";
            // Uses the stored helpline when it is non-empty and a fixed fallback number otherwise.
            if (preferences.getString("helpline", "").length() != 0) {
                mobile_number = preferences.getString("helpline", "");
            } else {
                mobile_number = "0000000000";
            }
            SpannableString mobileNo = new SpannableString(mobile_number);

            final String finalNumber = mobile_number;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Dials only numbers of four or more characters. Shorter values show an
                    // invalid-number alert.
                    if (finalNumber.length() >= 4) {
                        String uri = "tel:" + finalNumber;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);
                    } else {
                        Utility.alertMessageDialog(BaseActivity.this, "Alert", "Invalid Toll Free Number");
                    }
                }
            };

            // The colour, bold and click spans all cover the whole number, from 0 to its length.
            int len = mobile_number.length();
            mobileNo.setSpan(new ForegroundColorSpan(Color.BLACK), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set color
            mobileNo.setSpan(new StyleSpan(Typeface.BOLD), 0, len, 0);// set bold
            mobileNo.setSpan(clickableSpan, 0, len, 0);

            alert_message.append(mobileNo);
            // The email part is added only when feedback_email is non-empty. Otherwise the number
            // is followed directly by the suffix.
            if (preferences.getString("feedback_email", "").length() > 0) {
                email = preferences.getString("feedback_email", "");
                SpannableString descfeedback1 = new SpannableString(" or email us on " + " ");
                // 16 is the length of " or email us on ", so the added trailing space stays
                // unstyled.
                descfeedback1.setSpan(new StyleSpan(Typeface.NORMAL), 0, 16, 0);
                alert_message.append(descfeedback1);
                SpannableString link1 = new SpannableString(email);
                String finalEmail = email;
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The subject is built from the stored name and mobile and URL-encoded,
                        // with an empty body. When no app handles mailto the catch below ignores
                        // the tap.
                        String uri = "mailto:" + finalEmail + "?subject=" + Uri.encode("Query from " + preferences.getString("name", "") + ", " + preferences.getString("mobile", "") + ".") + "&body=" + Uri.encode("");
                        Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                        intent2.setData(Uri.parse(uri));
                        try {
                            startActivity(intent2);
                        } catch (ActivityNotFoundException anfe) {
                        }
                    }
                };
                link1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, email.length(), 0); //set color
                link1.setSpan(new StyleSpan(Typeface.BOLD), 0, email.length(), 0);// set bold
                link1.setSpan(clickableSpan1, 0, email.length(), 0);
                alert_message.append(link1);
            }
            // 36 is the length of the suffix without the added space. It must match the text, as
            // with the spans above.
            SpannableString descfeedback10 = new SpannableString(" in case of any query or suggestion." + " ");
            descfeedback10.setSpan(new StyleSpan(Typeface.NORMAL), 0, 36, 0);
            alert_message.append(descfeedback10);
            // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
            // onClick.
            alert_text.setMovementMethod(LinkMovementMethod.getInstance());
            alert_text.setText(alert_message, TextView.BufferType.SPANNABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Call and cancel are hidden even though cancel was shown earlier, so only the close icon
        // dismisses the dialog, and touches outside were disabled above.
        btn_call.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        // The dialog is still shown if building the text threw, with whatever text the layout
        // holds.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


    /**
     * Strips the scheme and domain, then returns group 1 of the first matching pattern. The last
     * pattern can match zero characters at the start, so the loop always returns, and it returns
     * "" when no id characters lead the text.
     */
    public String extractVideoIdFromUrl(String url) {
        String youTubeLinkWithoutProtocolAndDomain = youTubeLinkWithoutProtocolAndDomain(url);

        for (String regex : videoIdRegex) {
            Pattern compiledPattern = Pattern.compile(regex);
            Matcher matcher = compiledPattern.matcher(youTubeLinkWithoutProtocolAndDomain);

            // find searches anywhere in the text, so the query patterns pick up "?v=" even after
            // other path segments.
            if (matcher.find()) {
                return matcher.group(1);
            }
        }

        return null;
    }


    /**
     * Returns the URL without its YouTube prefix, or the URL unchanged when the prefix pattern
     * does not match.
     */
    private String youTubeLinkWithoutProtocolAndDomain(String url) {
        Pattern compiledPattern = Pattern.compile(youTubeUrlRegEx);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            // replace removes every occurrence of the matched text, not only the leading one.
            return url.replace(matcher.group(), "");
        }
        return url;
    }

    /**
     * Sets HomeActivity.showpopupflag while the update prompt is up. It is cleared by Update
     * Later, by a cancel, or when the download finishes. url and fileSize are stored so that the
     * storage-permission callback can start the download later.
     */
    public void alertMessageDialog_Update(String title, String message, String is_forcefully, final String file_url, final String file_size) {
        HomeActivity.showpopupflag = true;
        // Kept in fields because onRequestPermissionsResult has no access to these parameters.
        fileSize = file_size;
        url = file_url;
        final Dialog myDialog = new Dialog(this, R.style.ThemeDialogCustom);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_dialog_with_ok_cancel);
        // Not cancelable, so back does not close it. With is_forcefully "1" Okay is the only way
        // out.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        TextView alert_title = myDialog.findViewById(R.id.CTE_alert_title);
        TextView alert_text = myDialog.findViewById(R.id.CTE_alert_text);
        alert_title.setText(title);
        alert_text.setText(message);
        alert_title.setMovementMethod(LinkMovementMethod.getInstance());
        Button yes = myDialog.findViewById(R.id.CTE_btn_ok);
        Button no = myDialog.findViewById(R.id.CTE_btn_cancel);
        no.setText("Update Later");
        yes.setText("Okay");
        // Only the exact string "1" makes the update forced. Any other value leaves Update Later
        // visible.
        if (is_forcefully.equals("1")) {
            no.setVisibility(View.GONE);
        } else {
            no.setVisibility(View.VISIBLE);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // getPermissionForGallery starts the download itself when storage is granted, or
                // its permission callback does after a grant.
                if (getPermissionForGallery("update")) {
                    new DownloadNewVersion(file_url, Integer.parseInt(file_size)).execute();
                }
            }
        });
        // Deferring clears showpopupflag so the prompt can be offered again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.showpopupflag = false;
                myDialog.dismiss();
            }
        });
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                HomeActivity.showpopupflag = false;
            }
        });
        myDialog.show();
    }


    /**
     * Confirms leaving an unfinished proposal. OK sends the abort request when the guard holds,
     * wipes local data and exits the app, and Cancel only closes the dialog.
     */
    public void alertMessageDialogBackClick() {
        final Dialog myDialog = new Dialog(this, R.style.ThemeDialogCustom);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_dialog_with_ok_cancel);
        // Not cancelable, so back cannot dismiss it. The user must pick OK or Cancel.
        myDialog.setCancelable(false);
        TextView alert_title = myDialog.findViewById(R.id.CTE_alert_title);
        TextView alert_text = myDialog.findViewById(R.id.CTE_alert_text);
        alert_text.setText("Your are exiting app without completing the valuation of this proposal. To continue click \"Cancel\" else click \"Ok\" to logout.");
        alert_title.setMovementMethod(LinkMovementMethod.getInstance());
        Button yes = myDialog.findViewById(R.id.CTE_btn_ok);
        yes.setText("Ok");
        Button no = myDialog.findViewById(R.id.CTE_btn_cancel);
        no.setText("Cancel");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // The guard is checked again at click time and the proposal id is read before
                // clear runs below.
                if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") && !preferences.getString("proposalID", "").equalsIgnoreCase("") && !preferences.getBoolean("mnova", false)) {
                    new stfcLooutUpdate().execute(preferences.getString("proposalID", ""));
                }
                // Because clear runs before puts in one edit, these two empty values are what
                // remain in the file.
                editor.putString("proposalID", "");
                editor.putString("prpslNo", "");
                editor.clear().apply();    // clear all stored data
                addapp.getDbManager().deleteUserDetails(BaseActivity.this);
                ExitActivity.exitApplication(BaseActivity.this);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


    /**
     * Background task that reports the abandoned proposal. It takes the proposal id as its only
     * parameter and the user id from the user field, which must be non-null.
     */
    class stfcLooutUpdate extends AsyncTask<String, Void, String> {
        String response;

        @Override
        protected String doInBackground(String... params) {
            // The callback stores the server reply or the failure text in response, and
            // doInBackground returns that field.
            NetWorkOpration.getInstance().doStfcUserAbortNew(user.getID(), params[0], new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    stfcLooutUpdate.this.response = response;
                }

                // On failure the request, code, reply and action are reported through
                // RetrofitClient on the UI thread.
                @Override
                public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
                    stfcLooutUpdate.this.response = res;

                    // errorApiCall is posted to the UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> errMap = new HashMap<>();
                            errMap.put("err_post", "" + req);
                            errMap.put("err_code", "" + res_code);
                            errMap.put("status", "Failure");
                            errMap.put("err_msg", "" + res);
                            errMap.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(errMap);
                        }
                    });
                }
            });
            return response;
        }

        /**
         * Only logs the result. The proposal flow does not wait for this task.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("response:", "res::" + s);
        }
    }



    /**
     * Downloads the APK from the URL given to the constructor and ignores the execute arguments.
     * size is the expected byte count used for the percentage, and a successful download hands
     * over to OpenNewVersion.
     */
    private class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {
        /**
         * Named urll so the local URL in doInBackground does not clash with it.
         */
        String urll = "";
        ProgressDialog loading_progress = null;
        int size;

        DownloadNewVersion(String url, int size) {
            this.urll = url;
            this.size = size;
        }

        /**
         * Shows a spinner that cannot be cancelled. The first progress update switches it to a
         * percentage bar.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a new progress dialog
            loading_progress = new ProgressDialog(BaseActivity.this);
            loading_progress.setTitle("Please wait ...");
            loading_progress.setMessage("Downloading APK");
            //Set the progress dialog to not be cancelable
            loading_progress.setCancelable(false);
            // Stays indeterminate until onProgressUpdate turns it determinate with a maximum of
            // 100.
            loading_progress.setIndeterminate(true);
            loading_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading_progress.show();
        }

        /**
         * Called on the UI thread once for each buffer written, with the percent done.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            //Update the progress dialog
            loading_progress.setIndeterminate(false);
            loading_progress.setMax(100);
            loading_progress.setProgress(progress[0]);
            String msg = "Downloading APK  ( " + progress[0] + " % )";
            // Above 98 the message changes: 990000 of 1000000 bytes gives 99, which shows
            // "Finishing".
            if (progress[0] > 98) {
                msg = "Finishing ";
            }
            loading_progress.setMessage(msg);
        }

        /**
         * Runs on the UI thread. It closes the dialog, clears showpopupflag on both outcomes, and
         * installs on success.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            //Close the progress dialog
            try {
                if (loading_progress != null && loading_progress.isShowing()) {
                    loading_progress.dismiss();
                }
            } catch (Exception e) {
            } finally {
                loading_progress = null;
            }
            // Cleared whatever the result, so the update prompt can appear again.
            HomeActivity.showpopupflag = false;
            //Check if the file downloaded successfully
            if (result) {
                // Hands the saved file to the installer, or to the settings screen when installs
                // are not yet allowed.
                OpenNewVersion();
                Toast.makeText(getApplicationContext(), "Download Completed.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), "Error: Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Streams the response body into PATH/adroitauto.apk in 1 KB chunks and returns true only
         * if the whole stream was copied. Any exception returns false.
         */
        @Override
        protected Boolean doInBackground(String... args) {
            Boolean flag = false;
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(urll);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // mkdirs creates the Download folder on first use, and any earlier APK is removed
                // before writing.
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "adroitauto.apk");
                // Removes the earlier copy so that no stale file is left in place if the new write
                // fails early.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                // The response code is only logged. For HTTP error codes getInputStream throws,
                // and the catch returns false.
                Log.e("code", "code:" + c.getResponseCode());
                fos = new FileOutputStream(outputFile);
                is = c.getInputStream();
                // size must be positive. A zero size makes the division below throw
                // ArithmeticException, which the catch turns into false.
                int total_size = this.size; //size of apk
                byte[] buffer = new byte[1024];
                int len1 = 0;
                int per = 0;
                int downloaded = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    downloaded += len1;
                    // 100L keeps the multiplication in long, since 30,000,000 bytes times 100
                    // would overflow int. For 512,000 of 2,048,000 bytes the result is 25.
                    per = (int) (downloaded * 100L / total_size);
                    publishProgress(per);
                }
                fos.close();
                is.close();
                flag = true;
                return flag;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", "Update Error: " + e.getMessage());
                flag = false;
                HomeActivity.showpopupflag = false;
                return flag;
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (c != null) c.disconnect();
            }
        }
    }

    /**
     * Opens the installer for the APK saved by DownloadNewVersion, so the file name must match the
     * one written there. If unknown sources are not allowed, it opens settings under code 1234 and
     * onActivityResult calls this again.
     */
    void OpenNewVersion() {
        File myDownloadPath = new File(PATH + "adroitauto.apk");
        // On API 26 and up, installing needs the install-unknown-apps permission before the
        // installer can be opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority string must match the FileProvider the app declares, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri apkUri = FileProvider.getUriForFile(BaseActivity.this, "com.meltevel.inspection.provider", myDownloadPath);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    // Grants the installer read access to the content URI, which it could not open
                    // otherwise.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    Uri apkUri = Uri.fromFile(myDownloadPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                // Opens this app's own unknown-sources page. The result comes back under code
                // 1234.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivityForResult(intent, 1234);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(BaseActivity.this, "com.meltevel.inspection.provider", myDownloadPath);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                // Below API 24 a plain file URI with the package-archive MIME type opens the
                // installer.
                Uri apkUri = Uri.fromFile(myDownloadPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds count as the sum of three parts: recent cases with images "P" and data "Y", all
     * in-progress cases, and recent outbox cases whose offline image is "Y", data "N" or empty,
     * and report "Y".
     */
    public void updateCount() {
        count = 0;
        List<CreateCaseDao> tbl_list = db.getCases();
        for (int i = 0; i < tbl_list.size(); i++) {
            long hours = Utility.dateDifference(tbl_list.get(i).getTimeStamp(), 2);
            // A case is recent while Utility.dateDifference on its timestamp is below
            // offline_delete_time, 24 by default. With the default, a case aged 30 is skipped.
            if (hours < preferences.getInt("offline_delete_time", 24)) {
                String case_id = "" + tbl_list.get(i).getCaseId();
                String imageUploadStatus = db.GetImageUploadedStatus(case_id);
                String dataUploadStatus = db.GetdataStatus(case_id);
                // Both status strings must be non-null, since equals is called on them.
                if (imageUploadStatus.equals("P") && dataUploadStatus.equals("Y")) {
                    count++;
                }
            }
        }

        // Every in-progress case counts, whatever its age.
        List<CreateCaseDao> inpogress_list = db.getCasesInProgress();
        count = count + inpogress_list.size();

        // Outbox cases use the same age limit as the first list.
        List<CreateCaseDao> offline_list = db.getCasesForOutbox();
        for (int i = 0; i < offline_list.size(); i++) {
            long hours = Utility.dateDifference(offline_list.get(i).getTimeStamp(), 2);
            if (hours < preferences.getInt("offline_delete_time", 24)) {
                String case_id = offline_list.get(i).getCaseId();
                if (case_id == null || case_id.isEmpty()) {
                    case_id = "" + offline_list.get(i).getAutoGenId();
                }
                String offline_case_id = "" + offline_list.get(i).getAutoGenId();
                String executed_offline_image_status = db.GetImageStatus_off(offline_case_id);
                String executed_offline_data_status = db.GetdataStatus_off(offline_case_id);
                String executed_offline_report_status = db.GetReportStatus_off(offline_case_id);

                // Data counts as not sent when its status is "N" or "", and both image and report
                // must be "Y".
                if (executed_offline_image_status.equals("Y") && (executed_offline_data_status.equals("N") || executed_offline_data_status.equals("")) && executed_offline_report_status.equals("Y")) {
                    count++;
                }
            }
        }
    }
}
