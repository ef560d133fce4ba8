package com.rallerel.imgo.fragment;

import android.support.v4.app.Fragment;

/**
 * 应用中所有页面Fragment的基类。
 */
public class BaseFragment extends Fragment {
}
