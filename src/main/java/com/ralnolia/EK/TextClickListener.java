/*
 * Speaks the text menu's selected text, then has Floating schedule hiding the menu.
 */
package com.ralnolia.EK;

import android.view.View;

/**
 * Speak in the text menu.
 */
final class TextClickListener implements View.OnClickListener {
	private final String text;

	TextClickListener(String text) {
		this.text = text;
	}

	public void onClick(View v) {
		Floating.speak(text);
		Floating.scheduleHide();
	}
}
