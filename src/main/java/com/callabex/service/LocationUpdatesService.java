/*
 * Keeps the newest GPS fix in a static string that other code can read. A client binds, gets the
 * service through LocalBinder and calls requestLocationUpdates; after that every fix rewrites
 * LATLONG until the service is destroyed.
 */
package com.callabex.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;

/** Bound service that follows the GPS position; the latest one is kept in LATLONG ("lat,long"). */
public class LocationUpdatesService extends Service implements LocationListener {

    /**
     * Empty until the first fix. Holds latitude and longitude as default double text joined by a
     * comma, and keeps its last value after the service stops.
     */
    public static String LATLONG = "";
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Starts GPS updates (every 10 s) from the last known position; needs the location permission. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) onLocationChanged(last);
        // Checks every 10000 ms with no minimum distance. The last known fix above fills LATLONG
        // before the first live update arrives.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        LATLONG = location.getLatitude() + "," + location.getLongitude();
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }
}
