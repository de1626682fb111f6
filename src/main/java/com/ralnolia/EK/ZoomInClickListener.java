/*
 * Grows the shared Floating.fontSize, applies it to the definition text in pixels and stores it as
 * a string under Globals.strings[38], where getFontSize reads it back.
 */
package com.ralnolia.EK;

import android.util.TypedValue;
import android.view.View;

/**
 * Makes the definition text 2 px larger and saves the size.
 */
final class ZoomInClickListener implements View.OnClickListener {
	private final Floating floating;

	ZoomInClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		Floating.fontSize += 2;
		Floating.meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Floating.fontSize);
		InputMethodHelper.savePreference(floating, Globals.strings[38], String.valueOf(Floating.fontSize));
	}
}
