/*
 * Callback that hands a single int value to its implementer.
 */
package com.rallerel.imgo.c;

/***
 * 事件通知---int数值回调
 */
public interface IntListener {
	void onValue(int value);
}
