/*
 * Three calls with no arguments or results; an implementer decides what each state looks like.
 */
package com.rallerel.imgo.net.loading;

/**
 * 数据加载状态的显示：加载中、加载失败、隐藏
 */
public interface DataCallback {
	void showLoading();

	void showFailure();

	void hide();
}
