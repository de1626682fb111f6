/*
 * Edits the shared search box Floating.wordInput when delete is tapped; the constructor keeps
 * nothing.
 */
package com.ralnolia.EK;

import android.text.Editable;
import android.view.View;

/**
 * Deletes the search box's selection, or the character before the cursor.
 */
final class DeleteClickListener implements View.OnClickListener {
	DeleteClickListener(Floating floating) {
	}

	public void onClick(View v) {
		Editable text = Floating.wordInput.getText();
		int start = Math.max(Floating.wordInput.getSelectionStart(), 0);
		int end = Math.max(Floating.wordInput.getSelectionEnd(), 0);
		// The selection ends may come reversed, hence min and max; a cursor at 0 deletes nothing.
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			text.delete(start - 1, start);
		}
	}
}
