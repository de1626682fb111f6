package com.ralnolia.EK;

/**
 * Hides the system keyboard and selects all of the search box.
 */
final class WordInputTask implements Runnable {
	public void run() {
		Floating.hideKeyboardFor((Floating) Floating.appContext, Floating.wordInput);
		Floating.wordInput.selectAll();
	}
}
