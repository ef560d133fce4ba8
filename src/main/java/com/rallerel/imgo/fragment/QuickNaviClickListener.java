/*
 * Opens ChannelLibraryActivity for the channel a ChannelDetailFragment shows. The fragment's name
 * and libId go as the "name" and "type_id" extras, and the intent is built on the fragment's
 * activity.
 */
package com.rallerel.imgo.fragment;

import android.content.Intent;
import android.view.View;

import com.rallerel.imgo.activity.ChannelLibraryActivity;

/**
 * 点击“去片库”，打开该频道的片库
 */
class QuickNaviClickListener implements View.OnClickListener {

	final ChannelDetailFragment fragment;

	QuickNaviClickListener(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ChannelLibraryActivity.class);
		intent.putExtra("name", fragment.name);
		intent.putExtra("type_id", fragment.libId);
		fragment.startActivity(intent);
	}

}
