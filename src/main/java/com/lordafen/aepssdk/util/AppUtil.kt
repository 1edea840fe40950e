package com.lordafen.aepssdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtil {
    /** True when the value has more than blanks. */
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    /**
     * Throws ActivityNotFoundException when no installed app can open the URL.
     */
    fun openInBrowser(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
