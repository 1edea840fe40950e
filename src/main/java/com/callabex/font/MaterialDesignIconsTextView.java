/*
 * Displays its text in an icon typeface read from the app's assets. The shorter constructors
 * forward to the three-argument one, which skips font loading in the layout editor and otherwise
 * applies the shared typeface.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignIconsTextView extends AppCompatTextView {

	public static Typeface sMaterialDesignIcons;

	public MaterialDesignIconsTextView(Context context) {

		this(context, null);
	}

	public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public MaterialDesignIconsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
		setTypeface();
	}

	public final void setTypeface() {
		// The static field caches the typeface after the first load, so the asset file is read
		// once rather than once per view.
		if (sMaterialDesignIcons == null) {
			sMaterialDesignIcons = Typeface.createFromAsset(getContext().getAssets(), "fonts/MD.ttf");
		}

		setTypeface(sMaterialDesignIcons);
	}
}
