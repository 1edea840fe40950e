package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.appsession.SessionManager;

/** Sends the user's feedback: CallMeRequest's work (SUCCESS or FAILED with the server's message), its own instance. */
public class FeedbackRequest extends CallMeRequest {

    public static FeedbackRequest mInstance;

    public FeedbackRequest(Context context) {
        super(context);
    }

    /**
     * session is CallMeRequest's static field. Assigning it here replaces the session
     * CallMeRequest uses too.
     */
    public static FeedbackRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FeedbackRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }
}
