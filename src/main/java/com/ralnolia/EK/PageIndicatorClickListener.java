/*
 * Each page indicator of a definition owns one HTML page; a tap clears the indicators' marks
 * through Floating.resetPageIndicators, marks its own image and renders its page into the shared
 * meaningView.
 */
package com.ralnolia.EK;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one page of a definition and marks its indicator.
 */
final class PageIndicatorClickListener implements View.OnClickListener {
	private final Floating floating;
	private final ImageView image;
	private final String part;

	PageIndicatorClickListener(Floating floating, ImageView image, String part) {
		this.floating = floating;
		this.image = image;
		this.part = part;
	}

	public void onClick(View v) {
		Floating.resetPageIndicators(floating);
		image.setImageResource(R.drawable.round_selected);
		Floating.meaningView.setText(Html.fromHtml(part));
	}
}
