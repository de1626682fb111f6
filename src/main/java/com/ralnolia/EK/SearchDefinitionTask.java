package com.ralnolia.EK;

import android.widget.ListAdapter;

/**
 * Looks a text up in the shown list from a row on: opens the definition of the word it finds, or
 * says it was not found.
 */
final class SearchDefinitionTask implements Runnable {
	private final Floating floating;
	private final int position;
	private final String text;

	SearchDefinitionTask(Floating floating, int position, String text) {
		this.floating = floating;
		this.position = position;
		this.text = text;
	}

	public void run() {
		String word = Floating.queryWordFor(floating, text);
		ListAdapter adapter = floating.wordList.getAdapter();
		for (int i = position; i < adapter.getCount(); i++) {
			if (word.equals(adapter.getItem(i))) {
				new DefinitionTask(floating, i, word).run();
				return;
			}
		}
		floating.handler.sendEmptyMessage(7);
	}
}
