/*
 * Callback interface that reports a clicked item by its position alone.
 */
package com.rallerel.imgo.callback;

/**
 * 列表中某一项被点击
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
