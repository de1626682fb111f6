package com.ralnolia.EK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on the main thread what the window's background tasks ask for.
 */
final class FloatingHandler extends Handler {
	private final Floating floating;

	FloatingHandler(Floating floating) {
		super(Looper.getMainLooper());
		this.floating = floating;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Floating.showLoading(floating);
			break;
		case 5:
			Floating.hideLoading(floating);
			break;
		// A definition loaded into Globals.
		case 6:
			Floating.hideLoading(floating);
			Floating.showWordDefinition(floating);
			Floating.resizeWindow(floating);
			break;
		// A looked-up word that the list does not hold.
		case 7:
			Floating.hideLoading(floating);
			Toast.makeText(floating, "not found", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Floating.switchToEkList(floating);
			break;
		case 9:
			Floating.switchToKkList(floating);
			break;
		case 14:
			Floating.tileBackground(floating.horizontalLayout);
			break;
		}
	}
}
