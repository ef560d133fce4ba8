/*
 * Receives results from HeartBeatController; the type is 1 for start or 3 for offline, and data is
 * always null.
 */
package com.rallerel.imgo.net.heartbeat;

public interface HeartBeatListener {

    public void onSuccess(int heartBeatType, String data);

    public void onFailure(int heartBeatType, String errMsg);

}
