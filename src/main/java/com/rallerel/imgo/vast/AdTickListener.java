/*
 * Called by CountDown once for each second it counts down, never while buffering; the receiver may
 * correct the shown time.
 */
package com.rallerel.imgo.vast;

/**
 * 广告倒计时每走一秒回调一次
 */
public interface AdTickListener {

    void onTick();
}
