package com.callabex.network;

import android.app.Application;
import android.content.Context;

import com.callabex.config.AppConfig;

import java.io.File;

/** The application: keeps the instance that screens reach, and clears the app's stored data on request. */
public class AppController extends Application {

    private static AppController mInstance;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AppConfig.CONTEXTDATA = getApplicationContext();
    }

    /** Deletes every file and preference the app stored, as a reinstall would. */
    public void clearApplicationData() {
        File appDir = new File(getCacheDir().getParent());
        String[] children = appDir.list();
        if (children == null) return;
        for (String s : children) {
            // "lib" is skipped because it holds the app's native libraries, not stored data.
            if (!s.equals("lib")) deleteDir(new File(appDir, s));
        }
    }

    /**
     * Deletes children first because File.delete removes only empty directories. Returns whether
     * dir itself was deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) deleteDir(new File(dir, child));
            }
        }
        return dir.delete();
    }

    public static Context context() {
        // Throws NullPointerException if called before onCreate has set mInstance.
        return mInstance.getApplicationContext();
    }
}
