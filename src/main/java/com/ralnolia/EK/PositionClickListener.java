/*
 * A dictionary-menu row stores its position, 0 to 2 as WordViewClickListener binds them, as
 * frmWord.dictionaryType, closes the menu, then has Floating apply that type.
 */
package com.ralnolia.EK;

import android.view.View;

/**
 * A row of the dictionary menu: shows that dictionary.
 */
final class PositionClickListener implements View.OnClickListener {
	private final Floating floating;
	private final int position;

	PositionClickListener(Floating floating, int position) {
		this.floating = floating;
		this.position = position;
	}

	public void onClick(View v) {
		frmWord.dictionaryType = position;
		floating.dismissPopupWindow();
		Floating.applyDictionaryType(floating);
	}
}
