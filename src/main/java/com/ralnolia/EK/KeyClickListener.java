package com.ralnolia.EK;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A key of a built-in keyboard: its text replaces the search box's selection.
 */
final class KeyClickListener implements View.OnClickListener {
	private final Button key;

	KeyClickListener(Floating floating, Button key) {
		this.key = key;
	}

	public void onClick(View v) {
		EditText input = Floating.wordInput;
		int start = Math.max(input.getSelectionStart(), 0);
		int end = Math.max(input.getSelectionEnd(), 0);
		input.getText().replace(Math.min(start, end), Math.max(start, end), key.getText());
		input.setSelection(Math.min(start, end) + key.getText().length());
	}
}
