/*
 * Gets a position from the fused location provider and opens NewCaseActivity once one is found.
 * The constructor builds a balanced-power request with a one-minute interval, then checks the
 * location settings. On success it requests updates. On failure it zeroes the shared lat and lng
 * and, when the settings can be fixed, launches the system resolution on the host Activity. Each
 * update overwrites the static coordinates; the first with a nonzero latitude removes the callback
 * and starts NewCaseActivity. The context must be an Activity, because the constructor casts it.
 */
package inspection.cartrade.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import inspection.cartrade.activities.NewCaseActivity;

public class LocationUpdates_New {

    /**
     * The host Activity receives results for these codes: 33 in onActivityResult for the settings
     * resolution, 35 in onRequestPermissionsResult for the permission request.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION_SETTINGS_REQUEST_CODE = 33;
    private static final int REQUEST_PERMISSIONS_CURRENT_LOCATION_REQUEST_CODE = 35;
    LocationRequest locationRequest;
    /**
     * Static and mutable, so a change affects every request built afterwards; 60000 ms is one
     * minute.
     */
    protected static long MIN_UPDATE_INTERVAL = 1000 * 60;
    public static double lat, lng;
    private FusedLocationProviderClient mFusedLocationClient;
    Location currentLocation = null;
    Context con;
    Activity activity;

    String str_cuurentLocation;

    public LocationUpdates_New(Context context) {
        this.con = context;
        this.activity = (Activity) this.con;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // The order matters: the settings check reads locationRequest, which must already exist,
        // or a null request would reach the builder.
        checkForLocationRequest();
        checkForLocationSettings();
    }

    public void checkForLocationRequest() {
        // Only the interval and priority are set; every other request setting keeps the library
        // default.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(MIN_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }


    public void checkForLocationSettings() {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.addLocationRequest(locationRequest);

            SettingsClient client = LocationServices.getSettingsClient(con);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            // The listeners are bound to the activity, so they are dropped if it stops before the
            // task completes.
            task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    System.out.println("Check 11");
                    callCurrentLocation();
                }
            });

            task.addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The coordinates are cleared on any settings failure, even one that the
                    // resolution dialog later fixes.
                    lat = 0;
                    lng = 0;
                    // The failure is treated as an ApiException. The listener runs later, outside
                    // the surrounding try, so that try does not catch errors raised here.
                    ApiException apiException = (ApiException) e;
                    switch (apiException.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            System.out.println("Check 22");
                            // The user's location settings is not satisfied but,
                            // can be fixed by showing the user a dialog.
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(activity, REQUEST_PERMISSIONS_LOCATION_SETTINGS_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException sendEx) {
                                sendEx.printStackTrace();
                            }
                            break;
                        // Nothing is done here, and the coordinates stay at 0.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied.
                            // However, we have no way to fix the
                            // settings so we won't show the dialog.
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callCurrentLocation() {
        try {
            // Proceeds when either fine or coarse location is granted. With neither, it asks for
            // coarse location and returns without requesting updates.
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                //Last Permission for Current Location
                requestPermissions(REQUEST_PERMISSIONS_CURRENT_LOCATION_REQUEST_CODE);

                return;
            }
            // Results come on the calling thread's looper at the request interval until one
            // with a position opens the new case and ends the updates.
            mFusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    currentLocation = locationResult.getLastLocation();

                    String locationText = "Current Location Latitude is " + currentLocation.getLatitude() +
                            "\nCurrent location Longitude is " + currentLocation.getLongitude();
                    str_cuurentLocation = currentLocation.getLatitude() + " " +
                            currentLocation.getLongitude();
                    lat = currentLocation.getLatitude();
                    lng = currentLocation.getLongitude();
                    System.out.println("Check Location  " + locationText);
                    // A latitude of exactly 0 counts as no fix, and updates keep coming. Any other
                    // value, e.g. 12.97, removes this callback and opens the new case.
                    if (lat != 0) {
                        System.out.print("BtnNewCase    2 ");
                        mFusedLocationClient.removeLocationUpdates(this);

                        Intent it = new Intent(con, NewCaseActivity.class);
                        // All extras are constants, so every case opened from here carries the
                        // same ID, type and flags.
                        it.putExtra("ID", "TE.BR.41");
                        it.putExtra("autoID", "");
                        it.putExtra("from", "test");
                        it.putExtra("type", "41");
                        it.putExtra("Id name", 0);
                        it.putExtra("check_images", 1);
                        it.putExtra("uploaded", 1);
                        // If NewCaseActivity is already in the task, the activities above it are
                        // finished rather than stacking another copy on top.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        con.startActivity(it);

                    }
                }
            },
         Looper.myLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches make the same request; the rationale result only changes the log line.
     */
    private void requestPermissions(int requestCode) {
        boolean shouldProvideRationale =
                (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION));

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't notify again" option.
        if (shouldProvideRationale) {
            startLocationPermissionRequest(requestCode);
            System.out.println("Check 33");
        } else {
            startLocationPermissionRequest(requestCode);
            System.out.println("Check 44");
        }
    }

    /**
     * Only coarse location is requested, which is enough to pass the permission check in
     * callCurrentLocation.
     */
    private void startLocationPermissionRequest(int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode);
        System.out.println("Check 55");
    }
}
