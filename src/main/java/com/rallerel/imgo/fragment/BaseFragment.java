/*
 * Keeps the attached context and host activity in fields for subclasses. Both are set only in
 * onAttach, and nothing here clears them.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 应用中所有页面Fragment的基类。
 */
public class BaseFragment extends Fragment {
	/** 所在的Activity，onAttach 时设置 */
	protected Activity activity;
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		this.activity = getActivity();
	}
}
