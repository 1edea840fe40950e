/*
 * Displays its text in an icon typeface taken from the app's assets. Construction always funnels
 * into the three-argument constructor, with null attributes and default style 0 when they are not
 * given. That constructor applies the font unless the view is shown in the layout editor.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignMaterialCommunityIcons extends AppCompatTextView {

	public static Typeface sMaterialDesignIcons;

	public MaterialDesignMaterialCommunityIcons(Context context) {
		this(context, null);
	}

	public MaterialDesignMaterialCommunityIcons(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialDesignMaterialCommunityIcons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) return;
		setTypeface();
	}

	public final void setTypeface() {
		// The first call loads the asset into the static field. Subsequent calls hand the same
		// typeface to the inherited setTypeface(Typeface).
		if (sMaterialDesignIcons == null) {
			sMaterialDesignIcons = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-comm.ttf");
		}

		setTypeface(sMaterialDesignIcons);
	}
}
