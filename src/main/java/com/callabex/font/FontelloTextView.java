/*
 * Displays its text in a typeface read from the app's assets, so icon glyphs can be placed in
 * layouts as plain text. Each constructor applies the font unless the view is being rendered in
 * the layout editor.
 */
package com.callabex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontelloTextView extends AppCompatTextView {

	public static Typeface sFontello;

	public FontelloTextView(Context context) {
		super(context);
		if (isInEditMode()) return;
		setTypeface();
	}

	public FontelloTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) return;
		setTypeface();
	}


	public FontelloTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) return;
		setTypeface();
	}

	public final void setTypeface() {
		// The asset is read only by the first call that finds the static field empty. Later
		// instances reuse the cached typeface instead of reading the file again.
		if (sFontello == null) {
			sFontello = Typeface.createFromAsset(getContext().getAssets(), "fonts/Fontello.ttf");
		}
		setTypeface(sFontello);
	}
}
