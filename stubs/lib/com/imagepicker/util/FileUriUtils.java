package com.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Stand-in for the image picker library's Uri helper (not served here): the file path behind a Uri. */
public class FileUriUtils {

    /** The path of a file:// Uri, or the media store's DATA column of a content:// one; null if unknown. */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor c = context.getContentResolver().query(uri, column, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception ignored) {
            // not a media store Uri
        }
        return null;
    }
}
