/*
 * Checks what can be done inside an open definition: speaking the word, zooming the text, marking
 * characters with a tap, selecting with a long press, dragging and scrolling the selection
 * handles, and the copy, speak and look-up menu. Each test starts fresh on the definition of
 * "book". Touches are computed from the text layout so that they hit exact character offsets, and
 * native graphics mode gives that layout real measurements. Speech works only after ready
 * completes the engine's initialisation and sets a volume.
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** In a definition: speak, zoom, mark, select, copy, look up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeaningTest {
	private Floating floating;
	private MyTextView meaning;

	@Before
	public void setUp() throws InterruptedException {
		Launcher.reset();
		floating = Launcher.start();
		open("book");
		// meaningView is read after the definition opens.
		meaning = Floating.meaningView;
	}

	private void open(String word) throws InterruptedException {
		Floating.wordInput.setText(word);
		Launcher.idle();
		floating.wordList.performItemClick(floating.wordList.getChildAt(0), floating.wordList.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
	}

	private void ready(int volume) {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// Initialisation is completed by calling the engine's listener with success by hand, after
		// US English is marked available.
		shadowOf(Floating.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The music stream volume decides between the mute toast and speaking.
		Floating.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/** A point inside the character at offset, in the view. */
	private static float[] pointAt(TextView view, int offset) {
		// Layout coordinates leave out padding, so the total padding is added; one pixel right of
		// the character's left edge keeps the point inside it, and the middle of its line keeps it
		// off the neighbouring lines.
		Layout layout = view.getLayout();
		int line = layout.getLineForOffset(offset);
		return new float[] {view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1,
				view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f};
	}

	private void touch(int offset, long holdMillis) {
		float[] point = pointAt(meaning, offset);
		long now = SystemClock.uptimeMillis();
		meaning.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		// Virtual time moves on by the hold, so a 1000 ms hold becomes a long press while a 10 ms
		// hold stays a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		meaning.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, point[0], point[1], 0));
		Launcher.idle();
	}

	private int offsetOf(String text) {
		return meaning.getText().toString().indexOf(text);
	}

	private String selection() {
		return meaning.getText().subSequence(meaning.getSelectionStart(), meaning.getSelectionEnd()).toString();
	}

	private void menuOption(int option) {
		Floating.popupWindow.getContentView().findViewById(option).performClick();
		assertFalse(Floating.popupWindow.isShowing());
	}

	private int[] markedRange() {
		Spanned text = (Spanned) meaning.getText();
		// Only spans in the highlighted colour count, so other background spans are ignored; null
		// when there is none.
		int color = floating.getResources().getColor(R.color.highlighted);
		for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
			if (span.getBackgroundColor() == color) {
				return new int[] {text.getSpanStart(span), text.getSpanEnd(span)};
			}
		}
		return null;
	}

	@Test
	public void tappingTheHeaderSpeaksTheWord() {
		// Before the engine is ready, a tap only shows the ttscontent toast.
		floating.rootView.findViewById(R.id.linearWord).performClick();
		assertEquals(floating.getString(R.string.ttscontent), ShadowToast.getTextOfLatestToast());
		// At volume 0 the tap shows the mute toast instead of speaking.
		ready(0);
		floating.rootView.findViewById(R.id.linearWord).performClick();
		assertEquals(floating.getString(R.string.mute), ShadowToast.getTextOfLatestToast());
		ready(5);
		floating.rootView.findViewById(R.id.linearWord).performClick();
		assertEquals("book", shadowOf(Floating.tts).getLastSpokenText());
		// A word that fits the screen width gets the short speaker icon.
		assertEquals(View.VISIBLE, floating.rootView.findViewById(R.id.ivSpeakerShort).getVisibility());
	}

	@Test
	public void aWordWiderThanTheScreenGetsTheLongSpeakerIcon() throws InterruptedException {
		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		// At 150 px wide "water" no longer fits, so the long icon shows.
		Globals.screenWidth = 150;
		open("water");
		assertEquals(View.VISIBLE, floating.rootView.findViewById(R.id.ivSpeakerLong).getVisibility());
		assertEquals(View.GONE, floating.rootView.findViewById(R.id.ivSpeakerShort).getVisibility());
	}

	@Test
	public void zoomChangesTheTextSizeAboveTenAndKeepsIt() throws InterruptedException {
		int size = (int) meaning.getTextSize();
		floating.zoomInButton.performClick();
		assertEquals(size + 2, (int) meaning.getTextSize());
		// Twenty steps out reach the floor: zoom out applies only while the size minus 2 stays
		// above 10, so from 18 it goes 16, 14, 12 and stops, and from an odd size it stops at 11.
		for (int i = 0; i < 20; i++) {
			floating.zoomOutButton.performClick();
		}
		assertTrue(meaning.getTextSize() > 10 && meaning.getTextSize() <= 12);
		floating.zoomInButton.performClick();
		float saved = meaning.getTextSize();
		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		// The size is changed by hand so that opening another word has to put the saved size back.
		meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		open("cat");
		assertEquals(saved, meaning.getTextSize(), 0);
	}

	@Test
	public void aTapMarksFiveCharacters() {
		int read = offsetOf("read");
		touch(read, 10);
		// A tap marks five characters starting at the tapped offset.
		assertEquals(read, markedRange()[0]);
		assertEquals(read + 5, markedRange()[1]);
		// Three characters before the end, the mark stops at the end of the text.
		int last = meaning.getText().length() - 3;
		touch(last, 10);
		assertEquals(last, markedRange()[0]);
		assertEquals(meaning.getText().length(), markedRange()[1]);
	}

	@Test
	public void longPressSelectsAWordBetweenHandlesThatDragAndScroll() throws InterruptedException {
		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		open("water");
		// A 1000 ms hold selects the whole word under the point, "plants", and opens the menu.
		touch(offsetOf("plants") + 1, 1000);
		assertEquals("plants", selection());
		assertTrue(Floating.popupWindow.isShowing());
		TouchModeWatcher watcher = meaning.touchModeListener;
		assertTrue(watcher.startHandle.isShowing() && watcher.endHandle.isShowing());

		// Drag the end handle along the second line onto "flowers".
		int[] onScreen = new int[2];
		meaning.getLocationOnScreen(onScreen);
		// Offset 7 into "flowers " is the space after the word; handle moves are in screen
		// coordinates, so the view's screen location is added to this point.
		float[] point = pointAt(meaning, offsetOf("flowers ") + 7);
		View handle = watcher.endHandle.getContentView();
		long now = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, onScreen[0] + point[0], onScreen[1] + point[1], 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, onScreen[0] + point[0], onScreen[1] + point[1], 0));
		// The selection now runs from plants to the end of flowers, on the next line.
		assertEquals("plants , flowers", selection());
		menuOption(R.id.tvCopy);
		ClipboardManager clipboard = (ClipboardManager) floating.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts exactly the selected text on the clipboard.
		assertEquals("plants , flowers", clipboard.getText().toString());

		// At 60 px the text is tall enough for its parent to scroll.
		meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
		Launcher.idle();
		watcher.showHandles();
		int before = ((android.view.WindowManager.LayoutParams) handle.getRootView().getLayoutParams()).y;
		((View) meaning.getParent()).scrollTo(0, 40);
		Launcher.idle();
		// Scrolling the parent down 40 px moves the handle's window up by the same 40.
		assertEquals(before - 40, ((android.view.WindowManager.LayoutParams) handle.getRootView().getLayoutParams()).y);

		// Leaving touch mode hides the handles and drops the selection.
		meaning.touchModeListener.onTouchModeChanged(false);
		assertFalse(watcher.endHandle.isShowing());
		assertFalse(meaning.hasSelection());
	}

	@Test
	public void menuOptionsSpeakAndLookUpThenClear() throws InterruptedException {
		ready(5);
		touch(offsetOf("read") + 1, 1000);
		menuOption(R.id.tvSpeak);
		assertEquals("read", shadowOf(Floating.tts).getLastSpokenText());
		// Half a second after speaking, the selection is cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(meaning.hasSelection());

		touch(offsetOf("read") + 1, 1000);
		menuOption(R.id.tvLookUp);
		Launcher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// "read" has no entry in the assets, so the look-up only shows a toast.
		assertEquals("not found", ShadowToast.getTextOfLatestToast());

		touch(offsetOf("word") + 1, 1000);
		menuOption(R.id.tvLookUp);
		// "word" has an entry, and the window switches to it.
		Launcher.waitFor(() -> meaning.getText().toString().contains("ពាក្យ"));
		assertEquals(" word ", floating.wordLabel.getText().toString());
	}

	@Test
	public void myTextViewWordBoundsHighlightAndOffsets() {
		MyTextView view = meaning;
		// Offsets: a 0, space 1, good 2 to 5, U+200B at 6, day 7 to 9, comma 10, space 11, fine 12
		// to 15, length 16; the zero-width space ends a word as a space does.
		view.setText("a good\u200Bday, fine", TextView.BufferType.SPANNABLE);
		Launcher.idle();

		// Offset 3 lies in good, which is selected as 2 to 6.
		view.selectWordAt(3, 3);
		assertEquals(2, view.getSelectionStart());
		assertEquals(6, view.getSelectionEnd());
		view.selectWordAt(8, 8);
		assertEquals(7, view.getSelectionStart());
		assertEquals(10, view.getSelectionEnd());
		// The last word reaches the end of the text, the first its start.
		view.selectWordAt(14, 14);
		assertEquals(12, view.getSelectionStart());
		assertEquals(16, view.getSelectionEnd());
		// On a separator nothing is selected.
		view.selectWordAt(10, 10);
		assertFalse(view.hasSelection());

		// A range past the end is not marked; one that reaches the end marks its last character.
		Spanned text = (Spanned) view.getText();
		// Arguments are start and length: 2 and 4 end at 6, 12 and 4 end at 16, the end of the
		// text, and 15 and 5 would end at 20, so nothing is marked.
		view.highlightRange(2, 4);
		assertEquals(6, text.getSpanEnd(spanOf(text)));
		view.clearHighlight();
		view.highlightRange(12, 4);
		assertEquals(16, text.getSpanEnd(spanOf(text)));
		view.clearHighlight();
		view.highlightRange(15, 5);
		assertEquals(null, spanOf(text));

		float[] point = pointAt(view, 8);
		assertEquals(8, view.getOffsetForPosition((int) point[0], (int) point[1]));
		// A view that was never laid out has no layout, so the offset is -1.
		assertEquals(-1, new MyTextView(floating).getOffsetForPosition(5, 5));

		view.setText("good day", TextView.BufferType.SPANNABLE);
		// A word at the very start of the text begins at 0.
		view.selectWordAt(2, 2);
		assertEquals(0, view.getSelectionStart());
		assertEquals(4, view.getSelectionEnd());
	}

	private static BackgroundColorSpan spanOf(Spanned text) {
		BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
		return spans.length == 0 ? null : spans[0];
	}
}
