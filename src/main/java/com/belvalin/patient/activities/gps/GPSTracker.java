package com.belvalin.patient.activities.gps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvalin.patient.R;

/**
 * The device's position for the "near me" screens, read once when the tracker is made. It takes
 * the newest last known fix of the GPS and network providers. canGetLocation is false when both
 * providers are off or the location permission is missing; the caller then shows
 * showSettingsAlert, which asks for the permission first if that is what is missing. With a
 * provider on but no fix yet, latitude and longitude stay 0 and one fresh fix is requested, so a
 * tracker made later finds it.
 */
public class GPSTracker {

    // Request code of the location permission prompt; the result is not needed, the next tracker
    // simply finds the permission granted.
    private static final int REQUEST_LOCATION_PERMISSION = 1201;

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !hasPermission()) {
            canGetLocation = false;
            return;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        if (!canGetLocation) {
            return;
        }
        try {
            Location best = null;
            if (networkEnabled) {
                best = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (gpsEnabled) {
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // The more recent of the two fixes wins.
                if (gps != null && (best == null || gps.getTime() > best.getTime())) {
                    best = gps;
                }
            }
            if (best != null) {
                latitude = best.getLatitude();
                longitude = best.getLongitude();
            } else {
                requestFreshFix(locationManager, networkEnabled ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            // The permission was withdrawn between the check and the call.
            canGetLocation = false;
        }
    }

    /**
     * Asks the provider for one fix. It fills this tracker when it arrives and becomes the
     * provider's last known location for trackers made afterwards.
     */
    @SuppressWarnings("deprecation")
    private void requestFreshFix(final LocationManager locationManager, String provider) {
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        if (mContext instanceof Activity) {
            final Activity owner = (Activity) mContext;
            owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == owner) {
                        locationManager.removeUpdates(listener);
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks for the location permission when it is missing and the tracker was made with an
     * Activity; otherwise asks the user to turn location on, where "Settings" opens the system
     * location settings.
     */
    public void showSettingsAlert() {
        if (!hasPermission() && mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location is off");
        alertDialog.setMessage("Turn on location in the settings to find places near you.");
        alertDialog.setPositiveButton(mContext.getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
