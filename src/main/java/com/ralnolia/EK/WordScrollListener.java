/*
 * Only the start of a finger-driven scroll counts, not flings or the idle state; it hides both the
 * built-in keyboards and the system keyboard for the search box.
 */
package com.ralnolia.EK;

import android.widget.AbsListView;

/**
 * The keyboards hide when the user starts scrolling the list.
 */
final class WordScrollListener implements AbsListView.OnScrollListener {
	private final Floating floating;

	WordScrollListener(Floating floating) {
		this.floating = floating;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			floating.hideKeyboards();
			Floating.hideKeyboardFor(floating, Floating.wordInput);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
