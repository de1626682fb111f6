package com.ralnolia.EK;

import android.util.TypedValue;
import android.view.View;

/**
 * Makes the definition text 2 px smaller, never to 10 px or below, and saves the size.
 */
final class ZoomOutClickListener implements View.OnClickListener {
	private final Floating floating;

	ZoomOutClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		if (Floating.fontSize - 2 > 10) {
			Floating.fontSize -= 2;
			Floating.meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Floating.fontSize);
			InputMethodHelper.savePreference(floating, Globals.strings[38], String.valueOf(Floating.fontSize));
		}
	}
}
