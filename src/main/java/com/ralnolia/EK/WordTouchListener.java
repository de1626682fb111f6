package com.ralnolia.EK;

import android.view.MotionEvent;
import android.view.View;

/**
 * Without a Khmer input method, a touch on the search box shows the built-in keyboard of the
 * shown list: English for EK, Khmer otherwise.
 */
final class WordTouchListener implements View.OnTouchListener {
	private final Floating floating;

	WordTouchListener(Floating floating) {
		this.floating = floating;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && InputMethodHelper.getKeyboardMode(floating) == 1) {
			floating.hideKeyboards();
			if (frmWord.activeDictionaryType == 0) {
				floating.showEnKeyboard();
			} else {
				floating.showKhKeyboard();
			}
			Floating.postWordInputTask();
		}
		return false;
	}
}
