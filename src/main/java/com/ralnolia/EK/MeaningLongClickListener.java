package com.ralnolia.EK;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A long press in the definition selects the word there, unless text is selected, and opens the
 * text menu for the selection: copy, speak, look up.
 */
final class MeaningLongClickListener implements View.OnLongClickListener {
	private final Floating floating;

	MeaningLongClickListener(Floating floating) {
		this.floating = floating;
	}

	public boolean onLongClick(View v) {
		MyTextView view = Floating.meaningView;
		if (!view.hasSelection()) {
			int offset = view.getOffsetForPosition(Floating.touchX, Floating.touchY);
			view.selectWordAt(offset, offset);
		}
		String text = view.getText().subSequence(Math.max(view.getSelectionStart(), 0),
				Math.max(view.getSelectionEnd(), 0)).toString();
		View menu = Floating.layoutInflater.inflate(R.layout.menu_text, null);
		Floating.bindContextTextClick(floating, menu.findViewById(R.id.tvCopy), text);
		Floating.bindTextClick(menu.findViewById(R.id.tvSpeak), text);
		Floating.bindTextOptionClick(menu.findViewById(R.id.tvLookUp), text);
		Floating.dismissMenu();
		Floating.popupWindow = new PopupWindow(menu, Floating.menuWidth, Floating.menuHeight);
		Floating.popupWindow.showAsDropDown(Floating.popupView);
		return true;
	}
}
