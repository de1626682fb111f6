package com.ralnolia.EK;

import android.view.View;

/**
 * A long press on delete empties the search box.
 */
final class DeleteLongClickListener implements View.OnLongClickListener {
	DeleteLongClickListener(Floating floating) {
	}

	public boolean onLongClick(View v) {
		Floating.wordInput.setText("");
		return true;
	}
}
