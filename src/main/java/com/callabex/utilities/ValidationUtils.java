package com.callabex.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Checks of what users type: dates of the reports, Aadhaar and PAN numbers. */
public class ValidationUtils {

    /** A date as the report screens take it, dd-MM-yyyy. */
    public boolean validate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Strict parsing rejects a day of 32 or a month of 13 instead of rolling it into the next
        // month or year.
        format.setLenient(false);
        try {
            format.parse(date);
            // parse accepts one-digit parts and trailing text, so the pattern also requires
            // exactly 2-2-4 digits. date must not be null.
            return date.matches("\\d{2}-\\d{2}-\\d{4}");
        } catch (ParseException e) {
            return false;
        }
    }

    /** Twelve digits, not starting with 0 or 1. */
    public static boolean validateAadharNumber(String aadhaar) {
        // "234567890123" passes; spaces, dashes or a leading 0 or 1 fail.
        return aadhaar != null && aadhaar.matches("[2-9][0-9]{11}");
    }

    /** Five letters, four digits, one letter. */
    public static boolean validatePanNumber(String pan) {
        // Lower case is accepted because the text is upper-cased first; Locale.US keeps letters
        // such as "i" from changing under other device languages.
        return pan != null && pan.toUpperCase(Locale.US).matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }
}
