/*
 * Checks the GPS provider and, when it is off, asks the Play services settings client for
 * high-accuracy location, which may show the system dialog.
 */
package com.lordafen.aepssdk.util

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/** Turns GPS on: answers true at once when it is on, else asks the user by the location settings dialog. */
class GpsUtils(private val activity: Activity) {

    fun turnGPSOn(onGpsListener: (Boolean) -> Unit) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // When GPS is already on, no settings request is made.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGpsListener(true)
            return
        }
        // High accuracy needs GPS, so the check fails while GPS is off; 10000 is the update
        // interval in milliseconds.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build()
        val settings = LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true).build()
        // Both listeners are tied to the activity's lifecycle. A resolvable failure shows the
        // dialog, whose outcome reaches the activity's onActivityResult under GPS_REQUEST. No
        // failure calls onGpsListener.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settings)
            .addOnSuccessListener(activity) { onGpsListener(true) }
            .addOnFailureListener(activity) { e ->
                if (e is ResolvableApiException) e.startResolutionForResult(activity, Constants.GPS_REQUEST)
            }
    }
}
