/*
 * Builds readable descriptions of an image, either as a string from a content Uri or as a log
 * entry for a File. Both paths get the resolution from the image picker library's FileUtil and
 * format byte counts through getFileSize.
 */
package com.callabex.crop.util

import android.content.Context
import android.net.Uri
import android.util.Log
import com.imagepicker.util.FileUriUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtil {

    @JvmStatic
    fun getFileInfo(context: Context, uri: Uri?): String {
        if (uri == null) return "Image not found"

        val resolution = com.imagepicker.util.FileUtil.getImageResolution(context, uri)
        val filePath = FileUriUtils.getRealPath(context, uri)
        // Resolution and real path are looked up before this check, so they still run when no
        // document file can be resolved; that case gives the same text as a null Uri.
        val documentFile = com.imagepicker.util.FileUtil.getDocumentFile(context, uri) ?: return "Image not found"

        // The pattern uses a 12-hour clock with an AM/PM marker and is formatted in the device's
        // default locale.
        val modifiedDate = SimpleDateFormat(
            "dd/MM/yyyy hh:mm:ss a",
            Locale.getDefault()
        ).format(documentFile.lastModified())

        val fileSize = getFileSize(documentFile.length())
        // Both resolution components are truncated to whole numbers, giving text such as
        // "1920x1080".
        val resolutionText = "${resolution.first.toInt()}x${resolution.second.toInt()}"

        return "Resolution: $resolutionText\n\n" +
                "Modified: $modifiedDate\n\n" +
                "File Size: $fileSize\n\n" +
                "File Path: $filePath\n\n" +
                "Uri Path: $uri"
    }

    /**
     * Integer division truncates. 3,145,728 bytes gives mb 3 and "3 MB", while 500,000 bytes gives
     * mb 0 and "488 KB".
     */
    fun getFileSize(size: Long): String {
        val mb = size / (1024 * 1024)
        val kb = size / 1024
        return if (mb > 1) "$mb MB" else "$kb KB"
    }


    /**
     * Logs the summary at info level under the "File Info" tag, and a null file logs a notice
     * instead of throwing.
     */
    fun printFileInfo(file: File?) {
        if (file == null) {
            Log.i("File Info", "File object is null")
            return
        }

        val resolution = com.imagepicker.util.FileUtil.getImageResolution(file)
        val resolutionText = "${resolution.first.toInt()}x${resolution.second.toInt()}"
        val fileSize = getFileSize(file.length())

        val fileInfo = "Resolution: $resolutionText\n" +
                "File Size: $fileSize\n" +
                "File Name: ${file.name}\n" +
                "File Path: ${file.absoluteFile}"

        Log.i("File Info", fileInfo)
    }
}
