/*
 * Holder for the single name view of a hot-word row.
 */
package com.rallerel.imgo.adapter;

import android.widget.TextView;

class HotwordViewHolder {
	TextView name;
}
