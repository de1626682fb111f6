package com.ralnolia.EK;

import android.view.View;

import wei.mark.standout.StandOutWindow;

/**
 * Back from a definition to the list, the window at its default size where it was before.
 */
final class BackClickListener implements View.OnClickListener {
	private final Floating floating;

	BackClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onClick(View v) {
		Floating.closeDefinition();
		StandOutWindow.StandOutLayoutParams params = floating.a(0);
		params.x = floating.windowX;
		params.y = floating.windowY;
		floating.a(0, params);
	}
}
