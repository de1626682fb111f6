/*
 * Builds window 0's geometry as a chain: setSize, then center, which needs that size, then apply,
 * which copies all four values into floating.windowParams and passes them to a(0, ...).
 */
package com.ralnolia.EK;

import android.content.res.Configuration;

/**
 * Sizes and places window 0.
 */
final class PopupBuilder {
	private final Floating floating;
	private int width;
	private int height;
	private int x;
	private int y;

	PopupBuilder(Floating floating) {
		this.floating = floating;
	}

	final PopupBuilder setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * Centres the window on the screen; in landscape the screen's sides are swapped.
	 */
	final PopupBuilder center() {
		int screenWidth = Globals.screenWidth;
		int screenHeight = Globals.screenHeight;
		if (InputMethodHelper.getOrientation(floating) == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = Globals.screenHeight;
			screenHeight = Globals.screenWidth;
		}
		// With a 1080 by 1920 screen in portrait and a 600 by 800 window, x is 240 and y is 560; a
		// window larger than the screen gets negative values.
		x = (screenWidth - width) / 2;
		y = (screenHeight - height) / 2;
		return this;
	}

	final PopupBuilder apply() {
		floating.windowParams.width = width;
		floating.windowParams.height = height;
		floating.windowParams.x = x;
		floating.windowParams.y = y;
		floating.a(0, floating.windowParams);
		return this;
	}
}
