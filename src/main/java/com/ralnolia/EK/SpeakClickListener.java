package com.ralnolia.EK;

import android.view.View;

/**
 * Speaks the word of the open definition.
 */
final class SpeakClickListener implements View.OnClickListener {
	SpeakClickListener(Floating floating) {
	}

	public void onClick(View v) {
		Floating.speak(Globals.currentWord.trim());
	}
}
