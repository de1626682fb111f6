package com.ralnolia.EK;

import java.util.Locale;

/**
 * Writes to frmWord.queryResult the text as a list word: the separators of MyTextView trimmed off
 * both ends, Latin lower-cased.
 */
final class QueryTask implements Runnable {
	private final String queryText;

	QueryTask(Floating floating, String queryText) {
		this.queryText = queryText;
	}

	public void run() {
		int start = 0;
		int end = queryText.length();
		while (start < end && isSeparator(queryText.charAt(start))) {
			start++;
		}
		while (end > start && isSeparator(queryText.charAt(end - 1))) {
			end--;
		}
		frmWord.queryResult = queryText.substring(start, end).toLowerCase(Locale.ENGLISH);
		frmWord.queryDone = true;
	}

	private static boolean isSeparator(char c) {
		return c >= 32 && c <= 47 || c >= 58 && c <= 63 || c == 8203;
	}
}
