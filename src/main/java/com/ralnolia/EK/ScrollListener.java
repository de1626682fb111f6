package com.ralnolia.EK;

/**
 * Told when an ObservableScrollView scrolls.
 */
interface ScrollListener {
	void onScrollChanged();
}
