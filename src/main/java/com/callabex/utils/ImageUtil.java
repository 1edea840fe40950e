/*
 * Shows images from URLs through Universal Image Loader's shared instance. The first call to
 * displayImage initialises the loader with the default configuration, and later calls reuse it.
 * The KYC variant takes the same path.
 */
package com.callabex.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads a picture from a URL into an ImageView (operator icons, profile and KYC photos). */
public class ImageUtil {

    public static void displayImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is initialised on the first use from any view with the application context,
        // so it holds no reference to the activity that owns the view.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        loader.displayImage(url, view, listener);
    }

    public static void displayImageKYC(ImageView view, String url, ImageLoadingListener listener) {
        // KYC images go through exactly the same loader and default configuration as any other
        // image.
        displayImage(view, url, listener);
    }
}
