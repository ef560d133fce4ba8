package com.rallerel.imgo.c;

/**
 * 摇一摇
 */
public interface ShakeListener {
	/** 摇动处理事件 */
	public void onShake();
}
