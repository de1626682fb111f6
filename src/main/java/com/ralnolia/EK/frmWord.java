/*
 * Starts the dictionary: it records the screen size and the saved dictionary type, loads the word
 * list that type needs into static adapters, then starts the Floating service and finishes at
 * once. Each loader reads an asset of one word per row and records, for each initial letter, the
 * first row at or past that letter. The English-Khmer file also carries the Khmer-English rows
 * after the English ones, so types 0 and 1 share one list and only type 2 reads its own file.
 * Every list gets a second adapter that draws rows in the Khmer typeface and, in legacy mode,
 * reorders pre-base vowels with toLegacyText. The static fields outlive this short-lived activity
 * and are the state the window reads and changes.
 */
package com.ralnolia.EK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;

/**
 * The launcher: sets up the shared state, loads the list the saved dictionary type shows, starts
 * the floating window and finishes. Its static fields are the state the window and its helpers
 * share.
 */
public class frmWord extends Activity {

	/**
	 * The dictionary in use: 0 English-Khmer, 1 Khmer-English, 2 Khmer-Khmer; onCreate reads it
	 * from the saved preference and falls back to 0.
	 */
	static int dictionaryType;
	static int activeDictionaryType;
	/**
	 * True only for type 2 at start, where it picks which of the two lists onCreate loads.
	 */
	static boolean kkMode;
	static boolean keMode;
	static boolean switching;
	static boolean skipKeyboard;
	static boolean menuShown;
	/**
	 * Each loader sets its flag last, after its adapters and all its start rows are assigned, so
	 * true means the whole list is ready.
	 */
	static boolean ekLoaded;
	static boolean kkLoaded;
	static boolean queryDone;
	static String queryResult;
	/**
	 * Kept per dictionary rather than shared, so each of the three keeps its own search text and
	 * list row; all start empty and at row 0.
	 */
	static String ekText = "";
	static String keText = "";
	static String kkText = "";
	static int ekPosition;
	static int kePosition;
	static int kkPosition;
	static ArrayAdapter<String> ekAdapter;
	static ArrayAdapter<String> kkAdapter;
	static ArrayAdapter<String> ekFontAdapter;
	static ArrayAdapter<String> kkFontAdapter;
	static Typeface khmerTypeface;
	static Typeface legacyTypeface;
	static final String desKey = "EKdict08";
	static int sdkVersion;

	// The first row of each letter: that letter's first word, or where the next letter begins.
	static int ekStartA, ekStartB, ekStartC, ekStartD, ekStartE, ekStartF, ekStartG, ekStartH,
			ekStartI, ekStartJ, ekStartK, ekStartL, ekStartM, ekStartN, ekStartO, ekStartP, ekStartQ,
			ekStartR, ekStartS, ekStartT, ekStartU, ekStartV, ekStartW, ekStartX, ekStartY, ekStartZ;
	/**
	 * First rows of the Khmer-English part of the English-Khmer list, named by the code point of
	 * each Khmer initial; each is at least ekStartZ, because the scan for a Khmer letter passes
	 * every row that begins with a Latin letter.
	 */
	static int keStart1780, keStart1781, keStart1782, keStart1783, keStart1784, keStart1785,
			keStart1786, keStart1787, keStart1788, keStart1789, keStart178A, keStart178B, keStart178C,
			keStart178D, keStart178E, keStart178F, keStart1790, keStart1791, keStart1792, keStart1793,
			keStart1794, keStart1795, keStart1796, keStart1797, keStart1798, keStart1799, keStart179A,
			keStart179B, keStart179C, keStart179F, keStart17A0, keStart17A1, keStart17A2, keStart17A5,
			keStart17A7, keStart17AA, keStart17AB, keStart17AC, keStart17AE, keStart17AF, keStart17B0,
			keStart17B1, keStart17D8, keStart17DB;
	/**
	 * The same for the Khmer-Khmer list, over its own set of initials.
	 */
	static int kkStart1780, kkStart1781, kkStart1782, kkStart1783, kkStart1784, kkStart1785,
			kkStart1786, kkStart1787, kkStart1788, kkStart1789, kkStart178A, kkStart178B, kkStart178C,
			kkStart178D, kkStart178E, kkStart178F, kkStart1790, kkStart1791, kkStart1792, kkStart1793,
			kkStart1794, kkStart1795, kkStart1796, kkStart1797, kkStart1798, kkStart1799, kkStart179A,
			kkStart179B, kkStart179C, kkStart179F, kkStart17A0, kkStart17A1, kkStart17A2, kkStart17A5,
			kkStart17A6, kkStart17A7, kkStart17A9, kkStart17AA, kkStart17AB, kkStart17AC, kkStart17AD,
			kkStart17AE, kkStart17AF, kkStart17B0, kkStart17B1, kkStart17B3, kkStart17D4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Kept globally because the window sizes itself from them.
		Globals.screenWidth = metrics.widthPixels;
		Globals.screenHeight = metrics.heightPixels;
		// No Khmer font ships with the app: both are the system's default typeface.
		khmerTypeface = Typeface.DEFAULT;
		legacyTypeface = Typeface.DEFAULT;
		// The preference stores the type as a string, so it is parsed; "0" is used while nothing
		// is saved.
		dictionaryType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Globals.strings[39], "0"));
		kkMode = dictionaryType == 2;
		MyRelativeLayout.setHostActivity(this);
		// Only the list the current type needs is read here; the other stays unloaded and its
		// loaded flag stays false.
		if (kkMode) {
			loadKkList(getApplicationContext());
		} else {
			loadEkList(getApplicationContext());
		}
		// The window runs as a service, so the activity can finish right after starting it while
		// the static state stays.
		startService(StandOutWindow.a(this, Floating.class, 0));
		finish();
	}

	/**
	 * Loads the English-Khmer list, whose Khmer rows at the end are the Khmer-English list.
	 */
	static void loadEkList(Context context) {
		// Starts are computed on the same rows the adapters show, so a start index is also a list
		// position.
		List<String> words = readList(context, "ek.txt");
		ekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, words);
		// A second adapter over the same rows, for display in the Khmer or legacy typeface; the
		// plain adapter keeps the unconverted text.
		ekFontAdapter = fontAdapter(context, words);
		// Latin starts for the English part; for rows apple, arm, bank the scan gives 0 for 'a'
		// and 2 for 'b'.
		ekStartA = startOf(words, 'a');
		ekStartB = startOf(words, 'b');
		ekStartC = startOf(words, 'c');
		ekStartD = startOf(words, 'd');
		ekStartE = startOf(words, 'e');
		ekStartF = startOf(words, 'f');
		ekStartG = startOf(words, 'g');
		ekStartH = startOf(words, 'h');
		ekStartI = startOf(words, 'i');
		ekStartJ = startOf(words, 'j');
		ekStartK = startOf(words, 'k');
		ekStartL = startOf(words, 'l');
		ekStartM = startOf(words, 'm');
		ekStartN = startOf(words, 'n');
		ekStartO = startOf(words, 'o');
		ekStartP = startOf(words, 'p');
		ekStartQ = startOf(words, 'q');
		ekStartR = startOf(words, 'r');
		ekStartS = startOf(words, 's');
		ekStartT = startOf(words, 't');
		ekStartU = startOf(words, 'u');
		ekStartV = startOf(words, 'v');
		ekStartW = startOf(words, 'w');
		ekStartX = startOf(words, 'x');
		ekStartY = startOf(words, 'y');
		ekStartZ = startOf(words, 'z');
		keStart1780 = startOf(words, '\u1780');
		keStart1781 = startOf(words, '\u1781');
		keStart1782 = startOf(words, '\u1782');
		keStart1783 = startOf(words, '\u1783');
		keStart1784 = startOf(words, '\u1784');
		keStart1785 = startOf(words, '\u1785');
		keStart1786 = startOf(words, '\u1786');
		keStart1787 = startOf(words, '\u1787');
		keStart1788 = startOf(words, '\u1788');
		keStart1789 = startOf(words, '\u1789');
		keStart178A = startOf(words, '\u178A');
		keStart178B = startOf(words, '\u178B');
		keStart178C = startOf(words, '\u178C');
		keStart178D = startOf(words, '\u178D');
		keStart178E = startOf(words, '\u178E');
		keStart178F = startOf(words, '\u178F');
		keStart1790 = startOf(words, '\u1790');
		keStart1791 = startOf(words, '\u1791');
		keStart1792 = startOf(words, '\u1792');
		keStart1793 = startOf(words, '\u1793');
		keStart1794 = startOf(words, '\u1794');
		keStart1795 = startOf(words, '\u1795');
		keStart1796 = startOf(words, '\u1796');
		keStart1797 = startOf(words, '\u1797');
		keStart1798 = startOf(words, '\u1798');
		keStart1799 = startOf(words, '\u1799');
		keStart179A = startOf(words, '\u179A');
		keStart179B = startOf(words, '\u179B');
		keStart179C = startOf(words, '\u179C');
		keStart179F = startOf(words, '\u179F');
		keStart17A0 = startOf(words, '\u17A0');
		keStart17A1 = startOf(words, '\u17A1');
		keStart17A2 = startOf(words, '\u17A2');
		keStart17A5 = startOf(words, '\u17A5');
		keStart17A7 = startOf(words, '\u17A7');
		keStart17AA = startOf(words, '\u17AA');
		keStart17AB = startOf(words, '\u17AB');
		keStart17AC = startOf(words, '\u17AC');
		keStart17AE = startOf(words, '\u17AE');
		keStart17AF = startOf(words, '\u17AF');
		keStart17B0 = startOf(words, '\u17B0');
		keStart17B1 = startOf(words, '\u17B1');
		keStart17D8 = startOf(words, '\u17D8');
		keStart17DB = startOf(words, '\u17DB');
		ekLoaded = true;
	}

	static void loadKkList(Context context) {
		// Same one-row-per-line layout as ek.txt, but only Khmer initials are indexed.
		List<String> words = readList(context, "kk.txt");
		kkAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, words);
		kkFontAdapter = fontAdapter(context, words);
		kkStart1780 = startOf(words, '\u1780');
		kkStart1781 = startOf(words, '\u1781');
		kkStart1782 = startOf(words, '\u1782');
		kkStart1783 = startOf(words, '\u1783');
		kkStart1784 = startOf(words, '\u1784');
		kkStart1785 = startOf(words, '\u1785');
		kkStart1786 = startOf(words, '\u1786');
		kkStart1787 = startOf(words, '\u1787');
		kkStart1788 = startOf(words, '\u1788');
		kkStart1789 = startOf(words, '\u1789');
		kkStart178A = startOf(words, '\u178A');
		kkStart178B = startOf(words, '\u178B');
		kkStart178C = startOf(words, '\u178C');
		kkStart178D = startOf(words, '\u178D');
		kkStart178E = startOf(words, '\u178E');
		kkStart178F = startOf(words, '\u178F');
		kkStart1790 = startOf(words, '\u1790');
		kkStart1791 = startOf(words, '\u1791');
		kkStart1792 = startOf(words, '\u1792');
		kkStart1793 = startOf(words, '\u1793');
		kkStart1794 = startOf(words, '\u1794');
		kkStart1795 = startOf(words, '\u1795');
		kkStart1796 = startOf(words, '\u1796');
		kkStart1797 = startOf(words, '\u1797');
		kkStart1798 = startOf(words, '\u1798');
		kkStart1799 = startOf(words, '\u1799');
		kkStart179A = startOf(words, '\u179A');
		kkStart179B = startOf(words, '\u179B');
		kkStart179C = startOf(words, '\u179C');
		kkStart179F = startOf(words, '\u179F');
		kkStart17A0 = startOf(words, '\u17A0');
		kkStart17A1 = startOf(words, '\u17A1');
		kkStart17A2 = startOf(words, '\u17A2');
		kkStart17A5 = startOf(words, '\u17A5');
		kkStart17A6 = startOf(words, '\u17A6');
		kkStart17A7 = startOf(words, '\u17A7');
		kkStart17A9 = startOf(words, '\u17A9');
		kkStart17AA = startOf(words, '\u17AA');
		kkStart17AB = startOf(words, '\u17AB');
		kkStart17AC = startOf(words, '\u17AC');
		kkStart17AD = startOf(words, '\u17AD');
		kkStart17AE = startOf(words, '\u17AE');
		kkStart17AF = startOf(words, '\u17AF');
		kkStart17B0 = startOf(words, '\u17B0');
		kkStart17B1 = startOf(words, '\u17B1');
		kkStart17B3 = startOf(words, '\u17B3');
		kkStart17D4 = startOf(words, '\u17D4');
		kkLoaded = true;
	}

	/**
	 * Reads an asset as UTF-8, one row per line, with line ends dropped and the file's order kept.
	 */
	private static List<String> readList(Context context, String name) {
		List<String> words = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(name), "UTF-8"));
			String row;
			// The start scans rely on this order being sorted by first character.
			while ((row = reader.readLine()) != null) {
				words.add(row);
			}
			reader.close();
		} catch (Exception err) {
		}
		// If opening or reading fails, the rows read until then are returned; for an empty list
		// every start comes out as 0.
		return words;
	}

	/**
	 * The first row whose first character is the letter or one after it; the list's size when
	 * there is none.
	 */
	private static int startOf(List<String> words, char letter) {
		// A linear scan from the top on each call: for rows apple, arm, bank, cat and 'b' it
		// passes 'a' twice and stops at 2; for 'd', which no row starts with, it runs to 4, the
		// list's size, which is where a next letter would begin.
		int row = 0;
		while (row < words.size() && words.get(row).charAt(0) < letter) {
			row++;
		}
		return row;
	}

	/**
	 * The same words, each row in the Khmer typeface; in legacy mode through toLegacyText in the
	 * legacy typeface.
	 */
	private static ArrayAdapter<String> fontAdapter(Context context, List<String> words) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, words) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView sets the text from the item on every call, recycled views
				// included, so the conversion below always starts from the stored row and is never
				// applied twice.
				TextView row = (TextView) super.getView(position, convertView, parent);
				if (Globals.legacyKhmer) {
					// Only the shown text is converted; getItem and the list's items keep the
					// stored row.
					row.setText(toLegacyText(getItem(position)));
					row.setTypeface(legacyTypeface);
				} else {
					row.setTypeface(khmerTypeface);
				}
				return row;
			}
		};
	}

	/**
	 * Khmer in the order a renderer without Khmer shaping draws right: each pre-base vowel
	 * (U+17C1 to U+17C3) moves in front of its consonant cluster, the base consonant with its
	 * subscripts (U+17D2 and a consonant) and register shifters (U+17C9, U+17CA).
	 */
	static String toLegacyText(String text) {
		// Moves one vowel at a time in a copy; after a move the vowel sits before i and position i
		// holds what was at i − 1, so the scan goes on without meeting the same vowel again.
		StringBuilder builder = new StringBuilder(text);
		// Starts at 1, since a vowel at index 0 has nothing before it to move past.
		for (int i = 1; i < builder.length(); i++) {
			char vowel = builder.charAt(i);
			if (vowel >= '\u17C1' && vowel <= '\u17C3') {
				// start walks left over subscript pairs and register shifters: for consonant C1,
				// U+17D2, C2, U+17C1, i is 3 and start is 2; charAt(1) is U+17D2, so start drops
				// by 2 to 0 and the result is U+17C1, C1, U+17D2, C2.
				int start = i - 1;
				while (start > 0 && (builder.charAt(start - 1) == '\u17D2'
						|| builder.charAt(start) == '\u17C9' || builder.charAt(start) == '\u17CA')) {
					start -= builder.charAt(start - 1) == '\u17D2' ? 2 : 1;
				}
				// start can reach −1 when U+17D2 is at index 0: for U+17D2, C, U+17C1 it goes from
				// 1 to −1, and the clamp inserts the vowel at 0.
				builder.deleteCharAt(i).insert(Math.max(start, 0), vowel);
			}
		}
		return builder.toString();
	}

	/**
	 * A key seen before the system keyboard closes the text menu.
	 */
	static void handlePreImeKey() {
		Floating.dismissMenu();
	}
}
