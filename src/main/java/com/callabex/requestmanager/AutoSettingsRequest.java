package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.appsession.SessionManager;

/** The portal settings into the session, fetched at start without a listener: SettingsRequest's work, its own instance. */
public class AutoSettingsRequest extends SettingsRequest {

    public static AutoSettingsRequest mInstance;

    public AutoSettingsRequest(Context context) {
        super(context);
    }

    /**
     * This is kept apart from SettingsRequest.getInstance, so each class holds its own instance.
     * session is assigned only when this instance is first created.
     */
    public static AutoSettingsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AutoSettingsRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }
}
