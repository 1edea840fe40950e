package com.callabex.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/** Loads an image from a URL into a view (Glide). */
public class ImageUtil {

    public static void displayImage(ImageView view, String url, RequestListener<android.graphics.drawable.Drawable> listener) {
        Glide.with(view.getContext()).load(url).listener(listener).into(view);
    }

    public static void displayImageKYC(ImageView view, String url, RequestListener<android.graphics.drawable.Drawable> listener) {
        Glide.with(view.getContext()).load(url).listener(listener).into(view);
    }
}
