/*
 * Hands content to other apps. URLs open in a Custom Tab with default styling, and local image
 * files go to a viewer through a FileProvider content Uri with a read grant.
 */
package com.callabex.crop.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import com.callabex.R
import java.io.File

object IntentUtil {

    @JvmStatic
    fun openURL(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val builder = CustomTabsIntent.Builder().build()
        builder.launchUrl(activity, uri)
    }

    fun showImage(activity: Activity, file: File) {
        val shareIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(
                FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}${activity.getString(R.string.image_picker_provider_authority_suffix)}",
                    file
                ),
                "image/*"
            )
            // Without this grant the receiving viewer cannot read the content Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(shareIntent)
    }
}
