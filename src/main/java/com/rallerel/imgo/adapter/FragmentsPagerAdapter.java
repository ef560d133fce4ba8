/*
 * Pager adapter over a list of fragments that can be replaced. Item ids come from each fragment
 * object's identity. getItemPosition reports fragments no longer in the list as POSITION_NONE, so
 * notifyDataSetChanged after setFragments drops them.
 */
package com.rallerel.imgo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * 替换页面列表，调用者随后 notifyDataSetChanged
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (fragments == null || fragments.size() == 0) ? null : fragments
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An identity-based id lets a fragment keep its id when the list is reordered or replaced.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}
}
