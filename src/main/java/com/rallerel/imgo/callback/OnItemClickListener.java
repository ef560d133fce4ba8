package com.rallerel.imgo.callback;

/**
 * 列表项点击回调，position 为被点击项的位置
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
