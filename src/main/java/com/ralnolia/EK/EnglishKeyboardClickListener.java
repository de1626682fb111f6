package com.ralnolia.EK;

import android.view.View;

/**
 * EN on a Khmer keyboard: shows the English one.
 */
final class EnglishKeyboardClickListener implements View.OnClickListener {
	private final Floating floating;

	EnglishKeyboardClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		Floating.hideKhKeyboards(floating);
		floating.showEnKeyboard();
	}
}
