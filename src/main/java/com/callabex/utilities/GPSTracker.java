package com.callabex.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position (GPS, else network), read when it is made. */
public class GPSTracker {

    private Location location;

    /**
     * The caller must hold location permission before constructing this; otherwise
     * getLastKnownLocation throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS first; the network provider is asked only when GPS is off or has no fix. The
        // position is read once, may be old, and is never updated.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && lm.isProviderEnabled(provider)) location = lm.getLastKnownLocation(provider);
        }
    }

    /** True when location is on and a position is known. */
    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation is true; with no position these throw NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }
}
