package com.callabex.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads an image from a URL into an ImageView (universal-image-loader, set up on first use). */
public class ImageUtil {

    public static void displayImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
        loader.displayImage(url, view, listener);
    }

    /** The KYC profile picture: same loading, kept apart as its callers name it. */
    public static void displayImageKYC(ImageView view, String url, ImageLoadingListener listener) {
        displayImage(view, url, listener);
    }
}
