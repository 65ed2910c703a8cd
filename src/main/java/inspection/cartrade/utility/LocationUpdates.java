/*
 * Obtains a position through the platform LocationManager and asks Google Play services to check
 * the location settings. The constructor reads which providers are on. With none, it zeroes the
 * shared static lat and lng and shows a non-cancellable alert. Otherwise it starts a settings
 * check, registers for network updates and reads the last network location, and falls back to GPS
 * the same way only if that gave none. When a last known location exists, getLocationUpdates
 * stores it in the statics and calls back into HomeActivity if that is the context.
 */
package inspection.cartrade.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import inspection.cartrade.activities.HomeActivity;

public class LocationUpdates implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    Context con;
    private LocationManager lMng;
    private Location loc;
    /**
     * The platform sends updates no more often than once a minute (60000 ms) and only after at
     * least 10 metres of movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Static, so all instances and any reader share the last coordinates. They are set to 0 when
     * both providers are off; otherwise they keep their earlier values until a last known location
     * is found.
     */
    public static double lat, lng;
    boolean canGetLocation = false;
    boolean isNetworkEnabled = false, isGPSEnabled = false;
    SharedPreferences city;
    SharedPreferences.Editor edit_city;
    int currentapiVersion = Build.VERSION.SDK_INT;

    public LocationUpdates() {

    }

    /**
     * Rebuilt by each location_services call.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequestHighAccuracy, mLocationRequestBalancedPowerAccuracy;
    /**
     * Request code sent with the settings resolution; the host Activity matches it to recognise
     * the result.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    public LocationUpdates(Context con) {
        this.con = con;
        lMng = (LocationManager) this.con.getSystemService(Context.LOCATION_SERVICE);
        isNetworkEnabled = lMng.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isGPSEnabled = lMng.isProviderEnabled(LocationManager.GPS_PROVIDER);

        city = this.con.getSharedPreferences("city", Context.MODE_PRIVATE);
        edit_city = city.edit();

        // With both providers off, nothing is requested and no settings check runs until the user
        // presses OK in the alert.
        if (!isGPSEnabled && !isNetworkEnabled) {
            lat = 0;
            lng = 0;
            showSettingsAlert(this.con);
        } else {
            location_services();
            // Set to true as soon as one provider is on, whether or not a position is found below.
            this.canGetLocation = true;
            // Without location permission, requestLocationUpdates throws SecurityException. The
            // catch logs it and skips any provider not yet tried, so loc stays null and no
            // coordinates are stored.
            try {
                if (isNetworkEnabled) {
                    if (loc == null) {
                        // Network is tried first. For example, with network on and a cached
                        // network fix, loc is no longer null and GPS is never registered.
                        lMng.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("Network", "Network");
                        if (lMng != null) {
                            loc = lMng.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                    }
                }


                if (isGPSEnabled) {
                    if (loc == null) {
                        lMng.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (lMng != null) {
                            loc = lMng.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (canGetLocation()) {
                getLocationUpdates();
            } else {
                showSettingsAlert(this.con);
            }
        }
    }


    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Copies loc into the static coordinates and notifies HomeActivity. With no last known
     * location, nothing changes and HomeActivity is not called.
     */
    public void getLocationUpdates() {
        if (loc != null) {
            lat = loc.getLatitude();
            lng = loc.getLongitude();
            if (con instanceof HomeActivity) {
                ((HomeActivity) con).callHomeFn();
            }
        }
    }

    /**
     * OK only re-runs the Play services settings check, which may offer to turn location on. It
     * neither registers LocationManager updates nor reads a position.
     */
    public void showSettingsAlert(Context mContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("GPS is not switched on.\n\n" +
                "Click on OK to enable GPS and start.");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                location_services();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Builds a new client on each call, disconnected once the result is in, and checks settings
     * for a high-accuracy and a balanced request, each every 5 minutes with a 2-minute fastest
     * interval (300000 and 120000 ms).
     */
    private void location_services() {
        mGoogleApiClient = new GoogleApiClient.Builder(con).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        //Set the High Accuracy locationRequest parameters.
        mLocationRequestHighAccuracy = new LocationRequest();
        mLocationRequestHighAccuracy.setInterval(5 * 60 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(2 * 60 * 1000);
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //Set the Balanced Accuracy locationRequest parameters.
        mLocationRequestBalancedPowerAccuracy = new LocationRequest();
        mLocationRequestBalancedPowerAccuracy.setInterval(5 * 60 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(2 * 60 * 1000);
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        //create a LocationSettingsRequest Object using mLocationRequestHighAccuracy and a LocationSettingsRequest Object using mLocationRequestBalancedPowerAccuracy.
        // This will help to ask GPS and Network location provider both simultaneously.
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi
                        .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                // The client serves only this one check, so it is disconnected as soon as the
                // result arrives.
                mGoogleApiClient.disconnect();
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED acts, and it casts con to Activity, so con must be an
                // Activity for that case. A failure to launch the resolution is swallowed; the
                // other codes do nothing.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog. Calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        try {
                            // Ask to turn on GPS automatically
                            status.startResolutionForResult((Activity) con, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Updates requested from the platform arrive here and are dropped, so lat and lng only reflect
     * the last known location read at construction; the first one ends the requests.
     */
    @Override
    public void onLocationChanged(Location location) {
        lMng.removeUpdates(this);
    }

    /**
     * Provider and connection callbacks are required by the implemented interfaces and take no
     * action.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
