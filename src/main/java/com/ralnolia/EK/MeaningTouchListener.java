package com.ralnolia.EK;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the definition text was last touched, for the click and the long click.
 */
final class MeaningTouchListener implements View.OnTouchListener {
	MeaningTouchListener(Floating floating) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		Floating.touchX = (int) event.getX();
		Floating.touchY = (int) event.getY();
		return false;
	}
}
