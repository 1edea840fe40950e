package com.callabex.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callabex.utilities.ValidationUtils;

/** Objects shared by every screen: the network check and the input validation. */
public class CommonsObjects {

    /**
     * NetworkCheck holds no state, so one instance serves every screen.
     */
    public static final NetworkCheck networkCheck = new NetworkCheck();
    public static final ValidationUtils validationUtils = new ValidationUtils();

    public static class NetworkCheck {
        /** True when the device has a connected network. */
        public boolean checkNow(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No connectivity service or no active network both give false.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
