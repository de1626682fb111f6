/*
 * Each tap inflates a fresh dictionary menu, marks the current dictionary, sets the menu's fonts
 * and binds its three rows to positions 0, 1 and 2, which PositionClickListener stores as
 * frmWord.dictionaryType.
 */
package com.ralnolia.EK;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * The dictionary icon opens the dictionary menu under it.
 */
final class WordViewClickListener implements View.OnClickListener {
	private final Floating floating;

	WordViewClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		View menu = Floating.layoutInflater.inflate(R.layout.menu_dictionary, null);
		Floating.checkDictionaryRadio(menu);
		Floating.applyDictionaryFonts(menu);
		Floating.bindPositionClick(floating, (RelativeLayout) menu.findViewById(R.id.relativeEKChangeDic), 0);
		Floating.bindPositionClick(floating, (RelativeLayout) menu.findViewById(R.id.relativeKEChangeDic), 1);
		Floating.bindPositionClick(floating, (RelativeLayout) menu.findViewById(R.id.relativeKKChangeDic), 2);
		// The new window replaces floating.menuWindow, and frmWord.menuShown records that the menu
		// is open.
		floating.menuWindow = new PopupWindow(menu, Floating.menuWidth, Floating.menuHeight);
		floating.menuWindow.showAsDropDown(floating.wordView);
		frmWord.menuShown = true;
	}
}
