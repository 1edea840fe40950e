/*
 * Produces a 15-character identifier by hashing a device-unique DRM property with SHA-256. If that
 * lookup fails, it uses a value derived from build strings instead. The MediaDrm session is closed
 * or released in every case.
 */
package com.callabex.utils

import android.annotation.SuppressLint
import android.media.MediaDrm
import android.os.Build
import java.security.MessageDigest
import java.util.UUID

object DeviceUtil {
    @SuppressLint("DefaultLocale")
    fun getUniqueId(): String {
        var wvDrm: MediaDrm? = null
        return try {
            // Any exception while creating the session or reading the property makes the try
            // expression null. After finally runs, that null routes to fallbackId.
            val widevineUuid = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
            wvDrm = MediaDrm(widevineUuid)
            val widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(widevineId)

            // Keeps the first 15 of the 64 hex digits of the digest.
            toHexString(messageDigest.digest()).substring(0, 15)
        } catch (e: Exception) {
            null
        } finally {
            // MediaDrm.close or .release() method is for devices greater than 27 and
            // versions equal to or below 27 should use MediaDrm.release()

            closeOrRelease(wvDrm)
        }
            ?: fallbackId()
    }

    private fun fallbackId(): String {
        // Each length contributes 0–9, so the offset ranges from 0 to 27. For example, lengths 7,
        // 6 and 12 give 7 + 6 + 2 = 15.
        val random =
            (
                    Build.BOARD.length % 10 +
                            Build.BRAND.length % 10 +
                            Build.DEVICE.length % 10
                    ).toLong()

        return UUID(
            -0x121074568629b532L + random,
            -0x5c37d8232ae2de12L + random
        )
            .toString().replace("-", "").substring(0, 15)
    }

    private fun closeOrRelease(drm: MediaDrm?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drm?.close()
        } else {
            drm?.release()
        }
    }

    fun toHexString(bytes: ByteArray): String {
        // Each byte becomes two zero-padded lowercase hex digits, so 10 gives "0a" and -1 gives
        // "ff".
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
