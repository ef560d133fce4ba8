/*
 * Holds the text and divider views of one suggestion row, kept as the row's tag, together with its
 * adapter.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.TextView;

class AutoCompleteViewHolder {

	final AutoCompleteAdapter adapter;
	
	TextView text;
	View divider;
	
	AutoCompleteViewHolder(AutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}
}
