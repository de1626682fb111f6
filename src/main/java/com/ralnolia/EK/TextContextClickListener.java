/*
 * Puts the text menu's selected text on the clipboard through the older text ClipboardManager,
 * then has Floating schedule hiding the menu, as speak and look up do.
 */
package com.ralnolia.EK;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

/**
 * Copy in the text menu.
 */
final class TextContextClickListener implements View.OnClickListener {
	private final String text;
	private final Context context;

	TextContextClickListener(String text, Context context) {
		this.text = text;
		this.context = context;
	}

	public void onClick(View v) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
		Floating.scheduleHide();
	}
}
