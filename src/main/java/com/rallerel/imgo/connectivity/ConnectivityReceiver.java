/*
 * Turns connectivity broadcasts into messages on the handler it was given. Message 0 carries the
 * network type in arg1 and a connected or disconnected status in arg2. Wi-Fi transitions add
 * message 1 on connect or 2 on disconnect. The last seen type is kept in a field, so a
 * no-connectivity broadcast is reported under the previously seen type.
 */
package com.rallerel.imgo.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;

/**
 * Listens to connectivity changes
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	/**
	 * Stays TYPE_UNKNOWN until a mobile or Wi-Fi network has been seen, then keeps the last such
	 * type.
	 */
	int networkType = NetworkUtil.TYPE_UNKNOWN;
	int networkStatus = NetworkUtil.STATUS_DISCONNECTED;
	Handler handler;
	ConnectivityManager connectivityManager;

	public ConnectivityReceiver(Context context, Handler handler) {
		this.handler = handler;
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            Logger.debug("ConnReceiver", "noConnection:" + noConnection);
			// The loss is reported with the last known type; neither stored field is updated on
			// this path.
			if (noConnection) {
				handler.obtainMessage(0, networkType, NetworkUtil.STATUS_DISCONNECTED).sendToTarget();
				return;
			}
			
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				Logger.debug("ConnReceiver", "networkInfo is null");
				return;
			}
			int type = networkInfo.getType();
            Logger.debug("ConnReceiver", "Network type:" + type);
			// Only mobile and Wi-Fi networks are reported; any other type returns before a message
			// is sent.
			if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
				switch (type) {
				case ConnectivityManager.TYPE_MOBILE:
					networkType = NetworkUtil.TYPE_MOBILE;
					break;
				case ConnectivityManager.TYPE_WIFI:
					networkType = NetworkUtil.TYPE_WIFI;
					break;
				default:
					break;
				}
			}
			else {
				return;
			}

			NetworkInfo.State networkState = networkInfo.getState();
            Logger.debug("ConnReceiver", "networkState:" + networkState);
			// Transitional states such as CONNECTING fall outside this check and send nothing.
			if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.DISCONNECTED) {
				switch (networkState) {
				case CONNECTED:
					networkStatus = NetworkUtil.STATUS_CONNECTED;
					break;
				case DISCONNECTED:
					networkStatus = NetworkUtil.STATUS_DISCONNECTED;
					break;
				default:
					break;
				}
				handler.obtainMessage(0, networkType, networkStatus).sendToTarget();
					
				// These Wi-Fi messages are queued behind message 0 on the same handler, so the
				// monitor's status is already updated when it checks for a Wi-Fi connection before
				// taking the lock.
				if (networkType == NetworkUtil.TYPE_WIFI) {
					if (networkStatus == NetworkUtil.STATUS_CONNECTED) {
						handler.sendEmptyMessage(1);
					}
					else {
						handler.sendEmptyMessage(2);
					}
				}
			}
		}
	}
}
