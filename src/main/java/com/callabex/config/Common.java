package com.callabex.config;

import android.content.Context;
import android.location.LocationManager;

/** Helpers shared by screens: date of birth check and the device's location switch. */
public class Common {

    private final Context context;

    public Common(Context context) {
        this.context = context;
    }

    /** A date of birth is ten characters of digits and '-' (dd-MM-yyyy or yyyy-MM-dd). */
    public boolean validateMinus(String date) {
        // matches needs the whole string to fit, so surrounding spaces fail. Only the digit layout
        // is checked, not whether the day or month exists.
        return date.matches("\\d{2}-\\d{2}-\\d{4}|\\d{4}-\\d{2}-\\d{2}");
    }

    /** True when GPS or network location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as switched off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The id of the payment mode named name, from the modes the server gave (Constant.PAYMENTMODE); "" when unknown. */
    public static String paymentMode(Context context, String name) {
        for (com.callabex.model.PaymentModeBean mode : com.callabex.utils.Constant.PAYMENTMODE) {
            // This is an exact, case-sensitive match. With duplicate names the first mode wins.
            if (mode.getPaymentmode().equals(name)) return mode.getId();
        }
        return "";
    }
}
