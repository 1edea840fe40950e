package com.imagepicker.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.InputStream;

import kotlin.Pair;

/**
 * Stand-in for the image picker library's file helpers (not served by any registry here): the
 * pixel size of an image and the DocumentFile behind a Uri.
 */
public class FileUtil {

    /** Width and height of the image at uri, (0, 0) when it can't be read. */
    public static Pair<Integer, Integer> getImageResolution(Context context, Uri uri) {
        BitmapFactory.Options o = bounds();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(o.outWidth, o.outHeight);
    }

    /** Width and height of the image file. */
    public static Pair<Integer, Integer> getImageResolution(File file) {
        BitmapFactory.Options o = bounds();
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return new Pair<>(o.outWidth, o.outHeight);
    }

    public static DocumentFile getDocumentFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return DocumentFile.fromFile(new File(uri.getPath()));
        }
        return DocumentFile.fromSingleUri(context, uri);
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        return o;
    }
}
