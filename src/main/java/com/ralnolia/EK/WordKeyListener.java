package com.ralnolia.EK;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box opens the row the list shows first.
 */
final class WordKeyListener implements View.OnKeyListener {
	private final Floating floating;

	WordKeyListener(Floating floating) {
		this.floating = floating;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			Floating.startPositionDefinitionTask(floating, floating.wordList.getFirstVisiblePosition());
			return true;
		}
		return false;
	}
}
