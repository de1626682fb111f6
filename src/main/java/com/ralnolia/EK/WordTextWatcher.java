package com.ralnolia.EK;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListAdapter;

/**
 * Scrolls the shown list to the first row at or after the typed text, case ignored, searching
 * from the first row of its first letter.
 */
final class WordTextWatcher implements TextWatcher {
	private final Floating floating;

	WordTextWatcher(Floating floating) {
		this.floating = floating;
	}

	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (frmWord.switching || text.length() == 0) {
			return;
		}
		int letter = Character.toLowerCase(text.charAt(0));
		int row = frmWord.kkMode ? Floating.getKkStartIndex(letter) : Floating.getEkStartIndex(letter);
		ListAdapter adapter = floating.wordList.getAdapter();
		while (row < adapter.getCount() - 1 && String.valueOf(adapter.getItem(row)).compareToIgnoreCase(text) < 0) {
			row++;
		}
		floating.wordList.setSelection(row);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
