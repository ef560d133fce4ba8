/*
 * Handler that turns ConnectivityReceiver's messages into NetworkMonitor calls. Message 0 passes
 * arg1 as type and arg2 as status to dispatchStatus, message 1 acquires the Wi-Fi lock only when
 * the monitor's wakeLockEnabled flag is set, and message 2 releases it. Other codes are ignored.
 */
package com.rallerel.imgo.connectivity;

import android.os.Handler;
import android.os.Message;

import com.rallerel.imgo.util.Logger;

/**
 * Forwards connectivity messages to the monitor.
 */
class NetworkHandler extends Handler {
    final NetworkMonitor manager;

    NetworkHandler(NetworkMonitor manager) {
    	this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	Logger.debug("ConnectivityMgr", "networkType:" + msg.arg1 + ", status:" + msg.arg2);
            	manager.dispatchStatus(msg.arg1, msg.arg2);
                break;
            case 1:
            	if (manager.wakeLockEnabled) manager.acquireWifiLock();
                break;
            case 2:
            	manager.releaseWifiLock();
                break;
        }
    }
}
