/*
 * Holder for a row of two videos side by side, with matching left and right views, plus the
 * VideoPairAdapter given at construction.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoPairHolder {
	ImageView leftImage;
	ImageView leftIcon;
	TextView leftTag;
	TextView leftTitle;
	TextView leftDesc;
	ImageView rightImage;
	ImageView rightIcon;
	TextView rightTag;
	TextView rightTitle;
	TextView rightDesc;

	final VideoPairAdapter adapter;

	VideoPairHolder(VideoPairAdapter adapter) {
		this.adapter = adapter;
	}
}
