package com.lordafen.aepssdk.util.security

import android.content.Context
import android.util.Log
import com.google.android.gms.security.ProviderInstaller

/** Brings the device's TLS provider up to date (Google Play services) before any AEPS call. */
object SecurityProvider {
    fun init(context: Context) {
        try {
            // A failure is logged and ignored, and calls then go on with the existing provider.
            ProviderInstaller.installIfNeeded(context)
        } catch (e: Exception) {
            Log.w("SecurityProvider", "security provider not updated: $e")
        }
    }
}
