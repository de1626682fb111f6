package com.ralnolia.EK;

/**
 * Loads the Khmer-Khmer list, then switches to it.
 */
final class LoadKhmerListTask implements Runnable {
	private final Floating floating;

	LoadKhmerListTask(Floating floating) {
		this.floating = floating;
	}

	public void run() {
		frmWord.loadKkList(floating);
		floating.handler.sendEmptyMessage(9);
	}
}
