/*
 * Click handler for one banner page; it reports its fixed index to the adapter's clickListener
 * through onValue.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final int index;

	BannerItemClickListener(BannerPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		adapter.clickListener.onValue(index);
	}
}
