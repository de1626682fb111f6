package com.ralnolia.EK;

/**
 * Clears the definition text's marks and selection once the text menu has closed.
 */
final class DelayedPopupTask implements Runnable {
	public void run() {
		Floating.meaningView.clearHighlight();
		Floating.meaningView.resetTouchState();
	}
}
