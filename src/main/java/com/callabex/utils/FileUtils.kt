/*
 * Saves a Bitmap as a new image in the shared DCIM collection through MediaStore and returns its
 * content Uri. If writing fails, it removes the entry it created.
 */
package com.callabex.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.IOException

class FileUtils {
    /**
     * RELATIVE_PATH requires API 29. Throws IOException when the row cannot be created, the stream
     * cannot be opened or compression reports failure.
     */
    @Throws(IOException::class)
    @RequiresApi(29)
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        mimeType: String,
        displayName: String
    ): Uri {
        var uri: Uri? = null
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }

        val resolver = context.contentResolver
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("Failed to create new MediaStore record.")

            resolver.openOutputStream(uri)?.use {
                // Quality 95 affects lossy formats only. The use block closes the stream before
                // this exception propagates.
                if (!bitmap.compress(format, 95, it))
                    throw IOException("Failed to save bitmap.")
            } ?: throw IOException("Failed to open output stream.")
            return uri
        } catch (e: IOException) {
            // Remove the incomplete MediaStore entry
            uri?.let { orphanUri -> resolver.delete(orphanUri, null, null) }
            throw e
        }
    }

}
