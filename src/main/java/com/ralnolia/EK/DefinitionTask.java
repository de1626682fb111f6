package com.ralnolia.EK;

/**
 * Loads the definition of the word at a list position, then has the window show it.
 */
final class DefinitionTask implements Runnable {
	private final Floating floating;
	private final int position;
	private final String text;

	DefinitionTask(Floating floating, int position, String text) {
		this.floating = floating;
		this.position = position;
		this.text = text;
	}

	public void run() {
		Globals.currentWord = text;
		Globals.currentDefinition = Floating.loadDefinitionFor(floating, text, position);
		floating.handler.sendEmptyMessage(6);
	}
}
