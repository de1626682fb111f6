package com.ralnolia.EK;

/**
 * Opens the definition of the word in a row of the shown list.
 */
final class PositionDefinitionTask implements Runnable {
	private final Floating floating;
	private final int position;

	PositionDefinitionTask(Floating floating, int position) {
		this.floating = floating;
		this.position = position;
	}

	public void run() {
		new DefinitionTask(floating, position,
				String.valueOf(floating.wordList.getItemAtPosition(position))).run();
	}
}
