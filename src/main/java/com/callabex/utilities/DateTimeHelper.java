package com.callabex.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the server's timestamps (yyyy-MM-dd'T'HH:mm:ss) and writes them for display. */
public class DateTimeHelper {

    /**
     * A new format on each call, since SimpleDateFormat is not thread-safe. Locale.US reads digits
     * the same on every device, and the device time zone applies. Null or unparseable input
     * returns the current time, never null.
     */
    public static Date parseDateFormat(String timestamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(timestamp);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** "dd-MM-yyyy hh:mm a", as the history rows show it. */
    public static String toPostDateTime(Date date) {
        // Locale.US keeps AM/PM in English whatever the device language.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
    }

    /** The date in the device's locale, with time. */
    public static String toLocaleDateTime(Date date) {
        // Month names and AM/PM follow the device language.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
    }
}
