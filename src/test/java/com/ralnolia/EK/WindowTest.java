/*
 * Tests the floating window through Robolectric. They cover where it first appears and how big it
 * is, its notification, and bringing it back to the front. They also cover closing it, resizing it
 * when the screen turns, and closing the menu and keyboards on a touch outside it. Finally they
 * check legacy Khmer text and switching to the KK dictionary. Each test starts from the reset
 * state in setUp and reads the window through j(0).
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.StandOutWindow;

/** The window itself, and legacy Khmer rendering. */
@RunWith(RobolectricTestRunner.class)
public class WindowTest {
	@Before
	public void setUp() {
		Launcher.reset();
	}

	/**
	 * Gets every view added to the shadow WindowManager, in the order it was added, so the last
	 * entry is the topmost window.
	 */
	private static List<View> windows(Context context) {
		return ((ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private static StandOutWindow.StandOutLayoutParams params(Floating floating) {
		return (StandOutWindow.StandOutLayoutParams) floating.j(0).getLayoutParams();
	}

	/**
	 * Goes through create and onStartCommand one step at a time, instead of using Launcher.start,
	 * so the show animation can be checked before the looper runs it.
	 */
	@Test
	public void windowOpensCentredWithItsNotificationAndCloses() {
		Launcher.service = Robolectric.buildService(Floating.class, Launcher.launch()).create();
		Floating floating = Launcher.service.get();
		floating.onStartCommand(Launcher.service.getIntent(), 0, 0);
		assertNotNull(floating.j(0).getChildAt(0).getAnimation());
		Launcher.idle();
		StandOutWindow.StandOutLayoutParams params = params(floating);
		// For example, with a 1080-wide screen the width is 1080 / 3 * 2 = 720 and x is (1080 -
		// 720) / 2 = 180, so the window is centred. The height is half the screen height, centred
		// the same way.
		int width = Globals.screenWidth / 3 * 2;
		assertEquals(width, params.width);
		assertEquals(Globals.screenHeight / 2, params.height);
		assertEquals((Globals.screenWidth - width) / 2, params.x);
		assertEquals((Globals.screenHeight - Globals.screenHeight / 2) / 2, params.y);

		NotificationManager notifications = (NotificationManager) floating.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(floating.d(), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(floating.e(), notification.extras.getString(Notification.EXTRA_TEXT));
		floating.wordView.performClick();
		List<View> shown = windows(floating);
		// Tapping the word view puts another window, the menu, on top of the floating window.
		assertTrue(shown.get(shown.size() - 1) != floating.j(0));

		// The notification's intent asks again for id 0. Window 0 already exists, so
		// onStartCommand removes it and adds it back instead of making a new one. That puts it
		// last in the list, and the count check below confirms there is still only one window
		// frame.
		floating.onStartCommand(shadowOf(notification.contentIntent).getSavedIntent(), 0, 0);
		shown = windows(floating);
		assertEquals(floating.j(0), shown.get(shown.size() - 1));
		assertEquals(1, shown.stream().filter(view -> view instanceof wei.mark.standout.b.b).count());

		View content = floating.j(0).getChildAt(0);
		View window = floating.j(0);
		// onDestroy starts the close animation on the content view and then removes the window, so
		// the content keeps the animation after the window is gone.
		floating.onDestroy();
		assertNotNull(content.getAnimation());
		assertFalse(windows(floating).contains(window));
	}

	@Test
	public void turningTheScreenResizesTheWindow() {
		Floating floating = Launcher.start();
		// In landscape, the expected width is two-thirds of Globals.screenHeight and the expected
		// height is half of Globals.screenWidth, so the two values swap roles.
		RuntimeEnvironment.setQualifiers("+land");
		floating.onConfigurationChanged(floating.getResources().getConfiguration());
		assertEquals(Globals.screenHeight / 3 * 2, params(floating).width);
		assertEquals(Globals.screenWidth / 2, params(floating).height);
		RuntimeEnvironment.setQualifiers("+port");
		floating.onConfigurationChanged(floating.getResources().getConfiguration());
		assertEquals(Globals.screenWidth / 3 * 2, params(floating).width);
		assertEquals(View.VISIBLE, Floating.listWordLayout.getVisibility());
		assertEquals("apple", Launcher.firstRow(floating.wordList));
	}

	@Test
	public void aTouchOutsideClosesTheMenuAndHidesTheKeyboards() {
		Floating floating = Launcher.start();
		floating.showEnKeyboard();
		floating.wordView.performClick();
		long now = SystemClock.uptimeMillis();
		// The frame passes ACTION_OUTSIDE straight to the window's g() and does not send it to its
		// child views.
		floating.j(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(floating.menuWindow.isShowing());
		assertEquals(View.GONE, floating.enKeyboard.getVisibility());
	}

	@Test
	public void legacyKhmerIsReorderedAndRowsOpenTheirOwnDefinitions() throws InterruptedException {
		assertEquals("េសះ", frmWord.toLegacyText("សេះ"));
		assertEquals("ែខ្មរ េមឃ", frmWord.toLegacyText("ខ្មែរ មេឃ"));
		assertEquals("េស៊", frmWord.toLegacyText("ស៊េ"));

		android.content.Intent intent = Launcher.launch();
		// This must be set before the window starts, because the assertion after start expects
		// legacy Khmer to be turned on.
		frmWord.sdkVersion = 15;
		Floating floating = Launcher.start(intent);
		assertTrue(Globals.legacyKhmer);
		ListView list = floating.wordList;
		Floating.wordInput.setText("ខ");
		Launcher.idle();
		TextView row = (TextView) list.getChildAt(0);
		assertEquals("ែខ្មរ", row.getText().toString());
		assertEquals(frmWord.legacyTypeface, row.getTypeface());
		// The row is child 0, so its adapter position is the first visible position.
		list.performItemClick(row, list.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
		assertTrue(Floating.meaningView.getText().toString().contains("Khmer"));

		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		floating.wordView.performClick();
		TextView label = (TextView) floating.menuWindow.getContentView().findViewById(R.id.tvKKChange);
		assertEquals(frmWord.toLegacyText(floating.getString(R.string.kk)), label.getText().toString());
		floating.menuWindow.getContentView().findViewById(R.id.relativeKKChangeDic).performClick();
		// Waits until the dictionary switch has set kkMode, and only then types the next query.
		Launcher.waitFor(() -> frmWord.kkMode);
		Floating.wordInput.setText("ម");
		Launcher.idle();
		row = (TextView) list.getChildAt(0);
		assertEquals("េមឃ", row.getText().toString());
		list.performItemClick(row, list.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
		assertTrue(Floating.meaningView.getText().toString().contains("ផ្ទៃខាងលើ"));
	}
}
