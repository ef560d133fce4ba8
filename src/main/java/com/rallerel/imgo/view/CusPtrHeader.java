/*
 * Pull-to-refresh header that keeps the library's classic default header behaviour unchanged. It
 * provides the two constructors so that it can be created both in code and from layout XML.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * 下拉刷新的头部：箭头、下拉/松开/刷新中的提示和上次更新时间。
 */
public class CusPtrHeader extends PtrClassicDefaultHeader {

	public CusPtrHeader(Context context) {
		super(context);
	}

	public CusPtrHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
