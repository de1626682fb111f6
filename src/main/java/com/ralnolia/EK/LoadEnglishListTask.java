package com.ralnolia.EK;

/**
 * Loads the English-Khmer list, then switches to it.
 */
final class LoadEnglishListTask implements Runnable {
	private final Floating floating;

	LoadEnglishListTask(Floating floating) {
		this.floating = floating;
	}

	public void run() {
		frmWord.loadEkList(floating);
		floating.handler.sendEmptyMessage(8);
	}
}
