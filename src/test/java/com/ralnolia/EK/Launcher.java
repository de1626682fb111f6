package com.ralnolia.EK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test helper: starts the app from its launcher as a user would, and waits for its background
 * tasks.
 */
final class Launcher {
	static ServiceController<Floating> service;

	/** The shared state lives on between tests in one run: back to a first start. */
	static void reset() {
		frmWord.ekLoaded = frmWord.kkLoaded = false;
		frmWord.keMode = frmWord.kkMode = frmWord.switching = frmWord.skipKeyboard = frmWord.menuShown = false;
		frmWord.ekText = frmWord.keText = frmWord.kkText = "";
		frmWord.ekPosition = frmWord.kePosition = frmWord.kkPosition = 0;
		Globals.legacyKhmer = Globals.nativeKhmer = false;
		Globals.currentWord = Globals.currentDefinition = "";
		Floating.fontSize = 0;
		Floating.ttsReady = false;
		Floating.popupWindow = null;
	}

	/** Launches frmWord; returns the intent of the service it started. */
	static Intent launch() {
		Robolectric.buildActivity(frmWord.class).setup();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	static Floating start(Intent intent) {
		service = Robolectric.buildService(Floating.class, intent).create().startCommand(0, 0);
		idle();
		return service.get();
	}

	static Floating start() {
		return start(launch());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
	}

	/** Waits for a definition to show. */
	static void waitForDefinition() throws InterruptedException {
		waitFor(() -> Floating.definitionLayout.getVisibility() == View.VISIBLE);
	}

	/** Whether the drawable is the one of that resource. */
	static boolean isDrawable(Drawable drawable, int resource) {
		return drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resource).getConstantState();
	}

	static String firstRow(ListView list) {
		return String.valueOf(list.getItemAtPosition(list.getFirstVisiblePosition()));
	}
}
