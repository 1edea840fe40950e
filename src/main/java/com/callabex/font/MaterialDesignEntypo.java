/*
 * Displays its text in an icon typeface taken from the app's assets. The one- and two-argument
 * constructors chain down to the three-argument one, with null attributes and default style 0.
 * That constructor applies the font, except in the layout editor.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignEntypo extends AppCompatTextView {

	public static Typeface sMaterialDesignIcons;

	public MaterialDesignEntypo(Context context) {
		this(context, null);
	}

	public MaterialDesignEntypo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialDesignEntypo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) return;
		setTypeface();
	}

	public final void setTypeface() {
		// The typeface is created on the first call and then shared through the static field by
		// later instances.
		if (sMaterialDesignIcons == null) {
			sMaterialDesignIcons = Typeface.createFromAsset(getContext().getAssets(), "iconify/en.ttf");
		}

		setTypeface(sMaterialDesignIcons);
	}
}
