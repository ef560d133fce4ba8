/*
 * One receiver is created per registration by NetworkUtil.registerNetworkListener. onReceive
 * ignores the intent's extras and asks NetworkUtil for the state at that moment.
 */
package com.rallerel.imgo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each connectivity broadcast to the registered listener as a NetworkUtil state.
 */
class NetworkStateReceiver extends BroadcastReceiver {
	final NetworkStateListener listener;

	NetworkStateReceiver(NetworkStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onNetworkStateChanged(NetworkUtil.getNetworkState());
	}
}
