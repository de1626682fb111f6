package com.ralnolia.EK;

import android.view.View;

/**
 * A tap on a keyboard between its keys hides the keyboards.
 */
final class KeyboardLayoutClickListener implements View.OnClickListener {
	private final Floating floating;

	KeyboardLayoutClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		floating.hideKeyboards();
	}
}
