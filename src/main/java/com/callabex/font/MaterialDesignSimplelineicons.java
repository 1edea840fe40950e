/*
 * Displays its text in an icon typeface read from the app's assets. The one- and two-argument
 * constructors chain into the three-argument constructor. That constructor returns early when the
 * view is rendered by the layout editor, and otherwise sets the font.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignSimplelineicons extends AppCompatTextView{

    public static Typeface sMaterialDesignIcons;

        public MaterialDesignSimplelineicons(Context context) {

            this(context, null);
        }

        public MaterialDesignSimplelineicons (Context context, AttributeSet attrs) {

            this(context, attrs, 0);
        }

        public MaterialDesignSimplelineicons(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            if (isInEditMode()) {
                return;
            }

            setTypeface();
        }

        public final void setTypeface() {
            // The typeface is built once, on the first call that sees the static field empty, and
            // kept there. Every later instance passes that same object to the inherited
            // setTypeface(Typeface) overload.
            if (sMaterialDesignIcons == null) {
                sMaterialDesignIcons = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-simple.ttf");
            }

            setTypeface(sMaterialDesignIcons);
        }
}
