package com.callabex.secure;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The PIN typed so far, shown as one dot per digit. */
public class PinPFCodeView extends AppCompatTextView {
    private String code = "";

    public PinPFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a digit; returns the new length. */
    public int input(String digit) {
        // No length limit or digit check here. Callers act on the returned length.
        code += digit;
        show();
        return code.length();
    }

    /** Removes the last digit; returns the new length. */
    public int delete() {
        // Deleting from an empty code is a no-op that returns 0.
        if (code.length() > 0) code = code.substring(0, code.length() - 1);
        show();
        return code.length();
    }

    public void clearCode() {
        code = "";
        show();
    }

    public String getCode() {
        return code;
    }

    private void show() {
        // Builds N NUL chars and turns each into a bullet, so 4 digits show as "••••".
        setText(new String(new char[code.length()]).replace('\0', '\u2022'));
    }
}
