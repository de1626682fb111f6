package com.ralnolia.EK;

/**
 * Keeps the selection handles on the text as it scrolls.
 */
final class TextViewScrollListener implements ScrollListener {
	private final MyTextView textView;

	TextViewScrollListener(MyTextView textView) {
		this.textView = textView;
	}

	public void onScrollChanged() {
		textView.touchModeListener.showHandles();
	}
}
