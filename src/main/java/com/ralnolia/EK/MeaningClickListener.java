package com.ralnolia.EK;

import android.view.View;

/**
 * A tap in the definition closes the text menu and marks the text at the tap.
 */
final class MeaningClickListener implements View.OnClickListener {
	MeaningClickListener(Floating floating) {
	}

	public void onClick(View v) {
		Floating.dismissMenu();
		Floating.highlightAt(Floating.touchX, Floating.touchY);
	}
}
