package com.ralnolia.EK;

import android.view.View;

/**
 * A long press on the search box pastes the clipboard.
 */
final class WordLongClickListener implements View.OnLongClickListener {
	private final Floating floating;

	WordLongClickListener(Floating floating) {
		this.floating = floating;
	}

	public boolean onLongClick(View v) {
		Floating.pasteClipboard(floating);
		return true;
	}
}
