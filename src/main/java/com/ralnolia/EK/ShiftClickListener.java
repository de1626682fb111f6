package com.ralnolia.EK;

import android.view.View;

/**
 * Flips between the Khmer and the shifted Khmer keyboard.
 */
final class ShiftClickListener implements View.OnClickListener {
	private final Floating floating;

	ShiftClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		Floating.toggleShift(floating);
	}
}
