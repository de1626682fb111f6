/*
 * Looks words up in the English-Khmer list as a user would: typing moves the list, a tap or Enter
 * opens a definition full screen, page dots switch between pages, and back returns the window to
 * where it was. Every test starts a fresh window on the app's assets. The last test checks those
 * assets' start rows and definition files directly, and reaches the private hash helper through
 * reflection.
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;

/** Look a word up: type, open, page through, go back. */
@RunWith(RobolectricTestRunner.class)
public class LookUpTest {
	private Floating floating;
	private ListView list;

	@Before
	public void setUp() {
		// reset first, so no text, row or font size from another test carries over.
		Launcher.reset();
		floating = Launcher.start();
		list = floating.wordList;
	}

	private String type(String text) {
		Floating.wordInput.setText(text);
		Launcher.idle();
		// The first visible row is the row the list moved to for the text.
		return Launcher.firstRow(list);
	}

	private void tapRow(String word) throws InterruptedException {
		type(word);
		// Clicks the first visible row, the one the typed text moved to.
		list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
	}

	@Test
	public void typingMovesTheListToTheFirstRowAtOrAfterTheText() {
		assertEquals("bank", type("b"));
		// Case is ignored, so "BO" reaches book; nothing starts with "bz", so the list stops at
		// the next row, cat; an empty box leaves the list where it was.
		assertEquals("book", type("BO"));
		assertEquals("cat", type("bz"));
		assertEquals("ទឹក", type("ទ"));
		assertEquals("ទឹក", type(""));
	}

	@Test
	public void tappingARowOpensItsDefinitionFullScreen() throws InterruptedException {
		tapRow("book");
		// The list part is hidden while a definition is open.
		assertEquals(View.GONE, Floating.listWordLayout.getVisibility());
		// The label pads the word with a space on each side.
		assertEquals(" book ", floating.wordLabel.getText().toString());
		// The shown text has no markup; each sense keeps its number and ends with a space.
		assertEquals("1. noun សៀវភៅ read a book \n2. verb កក់ (a room, a seat ) \n3. see also word ",
				Floating.meaningView.getText().toString());
		DisplayMetrics metrics = floating.getResources().getDisplayMetrics();
		assertEquals(Globals.screenWidth, floating.windowParams.width);
		// Full screen less 25 density-scaled pixels: at density 1.5, (int) 37.5 takes 37 px off
		// the height.
		assertEquals(Globals.screenHeight - (int) (metrics.density * 25), floating.windowParams.height);
	}

	@Test
	public void enterOpensTheRowTheListShowsFirst() throws InterruptedException {
		type("wa");
		// Enter opens the first visible row, "water" for "wa", just as a tap would.
		Floating.wordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Launcher.waitForDefinition();
		assertEquals("water", Globals.currentWord);
		assertTrue(Floating.meaningView.getText().toString().startsWith("1. noun ទឹក a glass of water"));
	}

	@Test
	public void pageIndicatorsShowOnePageEach() throws InterruptedException {
		tapRow("bank");
		assertEquals(View.VISIBLE, floating.horizontalLayout.getVisibility());
		// One indicator per page; bank has three, and the first is selected.
		assertEquals(3, floating.pageIndicatorLayout.getChildCount());
		ImageView first = indicator(0);
		ImageView second = indicator(1);
		assertTrue(Launcher.isDrawable(first.getDrawable(), R.drawable.round_selected));
		assertTrue(Launcher.isDrawable(second.getDrawable(), R.drawable.round));
		assertTrue(Floating.meaningView.getText().toString().contains("ធនាគារ"));

		// Tapping a dot selects that dot alone and shows only its page's text.
		second.performClick();
		assertTrue(Launcher.isDrawable(first.getDrawable(), R.drawable.round));
		assertTrue(Launcher.isDrawable(second.getDrawable(), R.drawable.round_selected));
		assertTrue(Launcher.isDrawable(indicator(2).getDrawable(), R.drawable.round));
		assertTrue(Floating.meaningView.getText().toString().contains("ច្រាំងទន្លេ"));
		assertFalse(Floating.meaningView.getText().toString().contains("ធនាគារ"));

		// After going back, a word with one page hides the indicator row.
		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		tapRow("cat");
		assertEquals(View.GONE, floating.horizontalLayout.getVisibility());
	}

	private ImageView indicator(int page) {
		return (ImageView) ((RelativeLayout) floating.pageIndicatorLayout.getChildAt(page)).getChildAt(0);
	}

	@Test
	public void backReturnsToTheListWhereTheWindowWas() throws InterruptedException {
		// Position and width are taken before the definition opens full screen.
		int x = floating.windowParams.x;
		int y = floating.windowParams.y;
		int width = floating.windowParams.width;
		tapRow("moon");
		floating.rootView.findViewById(R.id.linearBackDefinition).performClick();
		Launcher.idle();
		assertEquals(View.GONE, Floating.definitionLayout.getVisibility());
		assertEquals(View.VISIBLE, Floating.listWordLayout.getVisibility());
		// Back also focuses the box and selects all of "moon", so typing replaces it.
		assertTrue(Floating.wordInput.isFocused());
		assertEquals(0, Floating.wordInput.getSelectionStart());
		assertEquals("moon".length(), Floating.wordInput.getSelectionEnd());
		StandOutWindow.StandOutLayoutParams params = (StandOutWindow.StandOutLayoutParams) floating.j(0).getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(x, params.x);
		assertEquals(y, params.y);
	}

	@Test
	public void listStartsAndDefinitionFiles() throws Exception {
		assertEquals(0, frmWord.ekStartA);
		// a has rows 0 and 1 in the assets, so b starts at 2.
		assertEquals(2, frmWord.ekStartB);
		// Letters with no words start where the next letter does.
		assertEquals(5, frmWord.ekStartD);
		assertEquals(8, frmWord.ekStartZ);
		assertEquals(8, frmWord.keStart1780);
		assertEquals(11, frmWord.keStart1782);
		assertEquals(18, frmWord.keStart17DB);

		// EK: the row's line in its letter's file; KE: the Khmer letter's file of the EK list.
		assertTrue(Floating.loadDefinitionFor(floating, "arm", 1).startsWith("<e>1. noun</e> <k>ដៃ</k>"));
		assertTrue(Floating.loadDefinitionFor(floating, "ខ្មែរ", 10).startsWith("<e>1. adjective</e> Khmer"));
		// Arguments are context, word and row: arm sits at row 1, while row 7 is past ekStartB,
		// outside the a rows, and gives an empty string.
		assertEquals("", Floating.loadDefinitionFor(floating, "arm", 7));
		// KK: the same letter's own file of the KK list.
		frmWord.loadKkList(floating);
		// loadKkList alone doesn't change the dictionary, so kkMode is set too before the
		// Khmer-Khmer lookup.
		frmWord.kkMode = true;
		assertEquals(2, frmWord.kkStart1781);
		assertTrue(Floating.loadDefinitionFor(floating, "ខ្មែរ", 2).startsWith("<e>១. នាម</e> ជនជាតិខ្មែរ <br/>២."));

		// Each byte of the digest in hex, unpadded.
		Method hashHex = Floating.class.getDeclaredMethod("hashHex", String.class);
		// hashHex is private, so it is reached through reflection and made accessible.
		hashHex.setAccessible(true);
		// Unpadded, a byte can give a single digit, so the result can be shorter than two digits
		// per byte; this one has 29 characters.
		assertEquals("a2fe8c5877ec78629dd145c3385cd", hashHex.invoke(null, "9797"));
	}
}
