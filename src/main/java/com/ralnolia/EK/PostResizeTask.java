package com.ralnolia.EK;

/**
 * Brings window 0 to the front after a resize.
 */
final class PostResizeTask implements Runnable {
	private final Floating floating;

	PostResizeTask(Floating floating) {
		this.floating = floating;
	}

	public void run() {
		try {
			floating.b(floating.j(0));
		} catch (Exception err) {
		}
	}
}
