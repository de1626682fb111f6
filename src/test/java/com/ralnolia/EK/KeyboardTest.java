/*
 * Exercises the window's own keyboards, an English, a Khmer and a shifted Khmer one, which the
 * search box shows in place of the system keyboard. Each test starts a fresh window through
 * Launcher and drives views with real touch and click events, idling the main looper so that
 * posted work runs. It also covers pasting by long press and the case of an enabled Khmer input
 * method, where the built-in keyboards are not shown and a key seen before the input method closes
 * the text menu.
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Built-in keyboards, paste, pre-IME key. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	private Floating floating;

	@Before
	public void setUp() {
		// reset comes before start, or the previous test's statics would carry over.
		Launcher.reset();
		floating = Launcher.start();
	}

	private void touchSearchBox() {
		long now = SystemClock.uptimeMillis();
		Floating.wordInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Floating.wordInput.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Virtual time moves on 250 ms, so anything the touch schedules within that time runs
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	private boolean shown(View keyboard) {
		return keyboard.getVisibility() == View.VISIBLE;
	}

	/** The key of a keyboard that types the text. */
	private Button key(LinearLayout keyboard, String text) {
		// Every child of a keyboard is cast to a row layout, and only Button children are compared
		// by text, so other views in a row are skipped.
		for (int row = 0; row < keyboard.getChildCount(); row++) {
			LinearLayout keys = (LinearLayout) keyboard.getChildAt(row);
			for (int i = 0; i < keys.getChildCount(); i++) {
				if (keys.getChildAt(i) instanceof Button && ((Button) keys.getChildAt(i)).getText().toString().equals(text)) {
					return (Button) keys.getChildAt(i);
				}
			}
		}
		// A missing key fails the test, naming the text it looked for.
		throw new AssertionError(text);
	}

	@Test
	public void touchingTheSearchBoxShowsTheListsKeyboard() {
		Floating.wordInput.setText("moon");
		InputMethodManager imm = (InputMethodManager) floating.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system keyboard is shown first so the touch can be seen to hide it.
		imm.showSoftInput(Floating.wordInput, 0);
		touchSearchBox();
		assertTrue(shown(floating.enKeyboard));
		assertFalse(shown(floating.khKeyboard));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// The touch selects the whole text, 0 to 4 for "moon", so the next key replaces it.
		assertEquals(0, Floating.wordInput.getSelectionStart());
		assertEquals(4, Floating.wordInput.getSelectionEnd());

		frmWord.dictionaryType = 1;
		// Under type 1 the search box brings up the Khmer keyboard instead.
		Floating.applyDictionaryType(floating);
		Launcher.idle();
		touchSearchBox();
		assertTrue(shown(floating.khKeyboard));
		assertFalse(shown(floating.enKeyboard));
	}

	@Test
	public void keysTypeDeleteShiftAndSwitchKeyboards() {
		Floating.wordInput.setText("cat");
		touchSearchBox();
		// "cat" is fully selected by the touch, so b replaces it and o is appended, giving "bo".
		key(floating.enKeyboard, "b").performClick();
		key(floating.enKeyboard, "o").performClick();
		Launcher.idle();
		assertEquals("bo", Floating.wordInput.getText().toString());
		assertEquals("book", Launcher.firstRow(floating.wordList));
		floating.enKeyboard.findViewById(R.id.btnDelete).performClick();
		assertEquals("b", Floating.wordInput.getText().toString());
		key(floating.enKeyboard, "a").performClick();
		Floating.wordInput.setSelection(0, 1);
		// With a selection, delete removes only that range: "ba" with 0 to 1 selected becomes "a";
		// without one it removed the last character, turning "bo" into "b".
		floating.enKeyboard.findViewById(R.id.btnDelete).performClick();
		assertEquals("a", Floating.wordInput.getText().toString());
		// A long press on delete empties the box.
		floating.enKeyboard.findViewById(R.id.btnDelete).performLongClick();
		assertEquals("", Floating.wordInput.getText().toString());

		floating.enKeyboard.findViewById(R.id.btnKH).performClick();
		assertFalse(shown(floating.enKeyboard));
		assertTrue(shown(floating.khKeyboard));
		key(floating.khKeyboard, "ទ").performClick();
		// Shift swaps the Khmer keyboard for the shifted one, and shift there swaps back.
		floating.khKeyboard.findViewById(R.id.btnShift).performClick();
		assertTrue(shown(floating.khShiftKeyboard));
		assertFalse(shown(floating.khKeyboard));
		key(floating.khShiftKeyboard, "ឹ").performClick();
		Launcher.idle();
		assertEquals("ទឹ", Floating.wordInput.getText().toString());
		assertEquals("ទឹក", Launcher.firstRow(floating.wordList));
		floating.khShiftKeyboard.findViewById(R.id.btnShift).performClick();
		assertTrue(shown(floating.khKeyboard));
		floating.khKeyboard.findViewById(R.id.btnEN).performClick();
		assertTrue(shown(floating.enKeyboard));
		assertFalse(shown(floating.khKeyboard));

		// A click on the keyboard itself rather than on a key hides it.
		floating.enKeyboard.performClick();
		assertFalse(shown(floating.enKeyboard));
	}

	@Test
	public void scrollingTheListHidesTheKeyboards() {
		touchSearchBox();
		long now = SystemClock.uptimeMillis();
		floating.wordList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
		floating.wordList.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
		// An upward drag of 130 px over the list hides the keyboard.
		floating.wordList.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 50, 20, 0));
		assertFalse(shown(floating.enKeyboard));
	}

	@Test
	public void longPressPastesTheClipboard() {
		ClipboardManager clipboard = (ClipboardManager) floating.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText("water");
		// A long press pastes the clipboard text into the box, and the list follows it.
		Floating.wordInput.performLongClick();
		Launcher.idle();
		assertEquals("water", Floating.wordInput.getText().toString());
		assertEquals("water", Launcher.firstRow(floating.wordList));

		clipboard.setText("https://example.org");
		Floating.wordInput.performLongClick();
		clipboard.setText("");
		Floating.wordInput.performLongClick();
		// Neither a link nor an empty clipboard changes the box.
		assertEquals("water", Floating.wordInput.getText().toString());
	}

	@Test
	public void withAKhmerInputMethodAKeyBeforeItClosesTheTextMenu() throws InterruptedException {
		InputMethodSubtype khmer = new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("km_KH").build();
		InputMethodManager imm = (InputMethodManager) floating.getSystemService(Context.INPUT_METHOD_SERVICE);
		// An enabled input method with a km_KH subtype is what the window checks for.
		shadowOf(imm).setEnabledInputMethodInfoList(List.of(new InputMethodInfo(
				new InputMethodInfo("org.example.ime", "KhmerIme", "Khmer", null), List.of(khmer))));
		touchSearchBox();
		// With it, touching the search box shows neither built-in keyboard.
		assertFalse(shown(floating.enKeyboard) || shown(floating.khKeyboard));

		Floating.wordInput.setText("cat");
		floating.wordList.performItemClick(floating.wordList.getChildAt(0), floating.wordList.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
		// Long-pressing the definition text opens the text menu in popupWindow.
		Floating.meaningView.performLongClick();
		assertTrue(Floating.popupWindow.isShowing());
		// The key is dispatched pre-IME, not as a normal key event, and its arrival alone closes
		// the menu.
		floating.j(0).getChildAt(0).dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(Floating.popupWindow.isShowing());
	}
}
