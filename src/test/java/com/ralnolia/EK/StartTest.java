/*
 * Checks that launching the app starts the floating-window service, that its window 0 opens, and
 * that the word list holds the English words followed by the Khmer ones, in that order. It also
 * prints which dictionary list the window is showing.
 */
package com.ralnolia.EK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		// Resets the launcher's shared state so that state left by an earlier test does not carry
		// into this one.
		Launcher.reset();
	}

	@Test
	public void launcherOpensWindowWithTheEnglishList() {
		Intent intent = Launcher.launch();
		// The launch intent must target the Floating service itself.
		assertEquals(Floating.class.getName(), intent.getComponent().getClassName());
		Floating floating = Launcher.start(intent);
		assertTrue(floating.i(0));
		ListAdapter adapter = floating.wordList.getAdapter();
		List<Object> words = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(adapter.getItem(i));
		}
		// All eight English words come first, then all ten Khmer words, so any change to the
		// loaded data or its sorting fails here.
		assertEquals(List.of("apple", "arm", "bank", "book", "cat", "moon", "water", "word",
				"កាហ្វេ", "ក្រដាស", "ខ្មែរ", "ទឹក", "សៀវភៅ", "សេះ", "អាហារ", "អ្នក", "ឥឡូវ", "ឱកាស"), words);
		assertEquals("apple", Launcher.firstRow(floating.wordList));
		// What the window shows, for the README's start command.
		System.out.println("Window 0 shows the " + new String[] {"EK", "KE", "KK"}[frmWord.activeDictionaryType]
				+ " list; its first rows: " + words.subList(0, 5));
	}
}
