/*
 * Holder for the name, image and play-count views of one result item.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchResultViewHolder {
	TextView name;
	ImageView image;
	TextView playCount;
}
