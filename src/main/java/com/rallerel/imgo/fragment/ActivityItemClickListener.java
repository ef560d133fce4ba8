/*
 * Opens WebActivity with the weburl of one activity row's section when that row is tapped, and
 * ignores fast repeated taps. It clears the fragment's shouldRefresh first, so the next MeFragment
 * resume skips one full reload.
 */
package com.rallerel.imgo.fragment;

import android.content.Intent;
import android.view.View;

import com.rallerel.imgo.activity.WebActivity;
import com.rallerel.imgo.net.entity.ActivitiesData.Section;
import com.rallerel.imgo.util.AppInfo;

class ActivityItemClickListener implements View.OnClickListener {
	final MeFragment fragment;
	final Section section;
	
	ActivityItemClickListener(MeFragment fragment, Section section) {
		this.fragment = fragment;
		this.section = section;
	}

	@Override
	public void onClick(View v) {
		if (!AppInfo.isFastDoubleClick()) {
			fragment.shouldRefresh = false;
			Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("url", section.weburl);
			fragment.getActivity().startActivity(intent);
		}
	}
}
