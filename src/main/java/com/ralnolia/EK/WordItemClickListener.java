/*
 * Passes the tapped row's position and text to Floating.startDefinitionTask; the cast assumes
 * every row view is a TextView, and the text it shows becomes the word looked up.
 */
package com.ralnolia.EK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * A tapped row opens its word's definition.
 */
final class WordItemClickListener implements AdapterView.OnItemClickListener {
	private final Floating floating;

	WordItemClickListener(Floating floating) {
		this.floating = floating;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Floating.startDefinitionTask(floating, position, ((TextView) view).getText().toString());
	}
}
