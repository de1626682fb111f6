/*
 * Drives the dictionary menu through the real launcher and checks that each of the three
 * dictionaries shows its own list and icon and keeps its own search text and row across switches.
 * The Khmer-Khmer switch loads its list in the background behind a loading indicator, so those
 * steps step or poll the looper instead of idling once. The chosen type is saved in preferences,
 * which reset does not clear, so a second start in the same test picks it up.
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switch dictionary: EK, KE, KK. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	private Floating floating;

	@Before
	public void setUp() {
		// Statics survive between tests in one run; reset returns them to a first start.
		Launcher.reset();
	}

	private void type(String text) {
		Floating.wordInput.setText(text);
		Launcher.idle();
	}

	private View openMenu() {
		floating.wordView.performClick();
		assertTrue(floating.menuWindow.isShowing());
		return floating.menuWindow.getContentView();
	}

	private void choose(int row) {
		openMenu().findViewById(row).performClick();
		Launcher.idle();
		assertFalse(floating.menuWindow.isShowing());
	}

	private boolean icon(int drawable) {
		return Launcher.isDrawable(Floating.wordInput.getCompoundDrawables()[2], drawable);
	}

	private String firstRow() {
		return Launcher.firstRow(floating.wordList);
	}

	@Test
	public void switchingRoundKeepsEachListsTextAndRow() throws InterruptedException {
		floating = Launcher.start();
		type("bo");
		// The new dictionary starts with an empty box, so its list shows its first Khmer row.
		choose(R.id.relativeKEChangeDic);
		assertTrue(icon(R.drawable.ke));
		assertEquals("", Floating.wordInput.getText().toString());
		assertEquals("កាហ្វេ", firstRow());
		type("ស");
		assertEquals("សៀវភៅ", firstRow());

		openMenu().findViewById(R.id.relativeKKChangeDic).performClick();
		View loading = floating.rootView.findViewById(R.id.ivLoading);
		// Running one task at a time stops as soon as the indicator appears, so it can be seen
		// before the load finishes and hides it; the kkMode check keeps the loop from running
		// forever.
		while (loading.getVisibility() != View.VISIBLE && !frmWord.kkMode) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, loading.getVisibility());
		// waitFor polls up to 500 times, 10 ms apart, idling the main looper each time.
		Launcher.waitFor(() -> frmWord.kkMode);
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(icon(R.drawable.kk));
		assertEquals(frmWord.kkFontAdapter, floating.wordList.getAdapter());
		assertEquals("កាហ្វេ", firstRow());
		type("គ");
		assertEquals("គ្រូ", firstRow());

		choose(R.id.relativeEKChangeDic);
		assertTrue(icon(R.drawable.ek));
		// English-Khmer gets back its own earlier text, not what was typed last under Khmer-Khmer.
		assertEquals("bo", Floating.wordInput.getText().toString());
		assertEquals("book", firstRow());

		choose(R.id.relativeKEChangeDic);
		assertEquals("ស", Floating.wordInput.getText().toString());
		assertEquals("សៀវភៅ", firstRow());
	}

	@Test
	public void theChoiceIsSavedForTheNextStart() throws InterruptedException {
		floating = Launcher.start();
		choose(R.id.relativeKKChangeDic);
		Launcher.waitFor(() -> frmWord.kkMode);
		// Destroying the service ends the first run; reset then clears the statics but not the
		// saved type.
		Launcher.service.destroy();

		Launcher.reset();
		floating = Launcher.start();
		assertTrue(frmWord.kkMode);
		assertTrue(icon(R.drawable.kk));
		type("គ");
		floating.wordList.performItemClick(floating.wordList.getChildAt(0), floating.wordList.getFirstVisiblePosition(), 0);
		Launcher.waitForDefinition();
		assertEquals("គ្រូ", Globals.currentWord);
		assertTrue(Floating.meaningView.getText().toString().contains("អ្នកបង្រៀន"));
	}

	@Test
	public void startedWithKeTheMenuChecksKeAndEkShowsTheEnglishRows() {
		// Committed before start so that onCreate reads type 1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Globals.strings[39], "1").commit();
		floating = Launcher.start();
		assertTrue(icon(R.drawable.ke));
		assertEquals("កាហ្វេ", firstRow());

		View menu = openMenu();
		int[] radios = {R.id.radioEKChangeDic, R.id.radioKEChangeDic, R.id.radioKKChangeDic};
		for (int i = 0; i < 3; i++) {
			RadioButton radio = (RadioButton) menu.findViewById(radios[i]);
			assertEquals(i == 1, radio.isChecked());
			// The radio buttons only show the state; clicks go to their rows.
			assertFalse(radio.isClickable());
		}
		menu.findViewById(R.id.relativeEKChangeDic).performClick();
		Launcher.idle();
		assertTrue(icon(R.drawable.ek));
		// With an empty box English-Khmer starts at its first English row, while Khmer-English
		// started at the Khmer rows of the same list.
		assertEquals("apple", firstRow());
	}
}
