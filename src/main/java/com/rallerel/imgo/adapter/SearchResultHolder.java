/*
 * Plain holder for a search-result row's views. A row fills only the fields its layout has, so the
 * others stay null.
 */
package com.rallerel.imgo.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of either row kind; only a head row sets startPlayLayout.
 */
class SearchResultHolder {
	TextView name;
	ImageView image;
	TextView playCount;
	TextView viewAll;
	TextView updateDesc;
	RelativeLayout startPlayLayout;
	RelativeLayout imageLayout;
	RelativeLayout headNormalItemLayout;
	GridView gridView;
	ListView listView;
}
