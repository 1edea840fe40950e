/*
 * Displays its text in an icon typeface taken from the app's assets. Both shorter constructors
 * delegate to the three-argument constructor, which applies the font unless the view is drawn by
 * the layout editor.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignFontawesome extends AppCompatTextView {

	public static Typeface sMaterialDesignIcons;

	public MaterialDesignFontawesome(Context context) {

		this(context, null);
	}

	public MaterialDesignFontawesome(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public MaterialDesignFontawesome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
		setTypeface();
	}

	public final void setTypeface() {
		// Only a call that finds the static field empty reads the asset. Every later call reuses
		// the stored typeface.
		if (sMaterialDesignIcons == null) {
			sMaterialDesignIcons = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-awesome.ttf");
		}

		setTypeface(sMaterialDesignIcons);
	}
}
