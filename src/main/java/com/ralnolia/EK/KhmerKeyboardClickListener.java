package com.ralnolia.EK;

import android.view.View;

/**
 * KH on the English keyboard: shows the Khmer one.
 */
final class KhmerKeyboardClickListener implements View.OnClickListener {
	private final Floating floating;

	KhmerKeyboardClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		Floating.hideEnKeyboard(floating);
		floating.showKhKeyboard();
	}
}
