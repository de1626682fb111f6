package com.ralnolia.EK;

import android.view.View;

/**
 * Look up in the text menu: searches the shown list for the text from the first row of its first
 * letter.
 */
final class TextOptionClickListener implements View.OnClickListener {
	private final String text;

	TextOptionClickListener(String text) {
		this.text = text;
	}

	public void onClick(View v) {
		Floating floating = (Floating) Floating.appContext;
		int letter = text.length() > 0 ? Character.toLowerCase(text.charAt(0)) : 0;
		int start = frmWord.kkMode ? Floating.getKkStartIndex(letter) : Floating.getEkStartIndex(letter);
		floating.handler.sendEmptyMessage(4);
		Floating.startSearchDefinitionTask(floating, start, text);
		Floating.scheduleHide();
	}
}
