/*
 * Process-wide singleton that tracks the current network type and status and passes changes to
 * NetworkStatusListeners. register subscribes its ConnectivityReceiver to connectivity broadcasts;
 * the receiver posts messages to a NetworkHandler, which calls dispatchStatus and the Wi-Fi lock
 * methods on that handler's thread. Listeners are accepted only while registered, and unregister
 * drops them along with pending messages and a held Wi-Fi lock.
 */
package com.rallerel.imgo.connectivity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;

import java.util.ArrayList;

/**
 * Monitors Internet connections.
 */
public class NetworkMonitor {
	private static NetworkMonitor instance;
	boolean wakeLockEnabled;
    private Context context = null;
    private boolean registered;
	private ArrayList<NetworkStatusListener> listeners = new ArrayList<NetworkStatusListener>();
    private ConnectivityReceiver receiver;
	private WifiManager.WifiLock wifiLock;
	private boolean hasWakeLockPermission;
	private int networkType = NetworkUtil.TYPE_UNKNOWN;
	private int networkStatus = NetworkUtil.STATUS_DISCONNECTED;
	private Object statusLock = new Object();
	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * receiver is created with it. The no-argument Handler constructor binds to the looper of the
	 * thread that builds the monitor.
	 */
	private Handler handler = new NetworkHandler(this);
	private int previousNetworkType = NetworkUtil.TYPE_UNKNOWN;
	private int previousNetworkStatus = NetworkUtil.STATUS_DISCONNECTED;

	private NetworkMonitor(Context context) {
        Logger.debug("ConnectivityMgr", "ConnectionManager Construct");
		this.context = context;
    	receiver = new ConnectivityReceiver(this.context, handler);
		// Full-mode Wi-Fi lock, acquired only while Wi-Fi is reported connected.
		wifiLock = ((WifiManager)(this.context.getSystemService(Context.WIFI_SERVICE))).createWifiLock(WifiManager.WIFI_MODE_FULL, "rallerel");
		if (context.getPackageManager().checkPermission(android.Manifest.permission.WAKE_LOCK, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			hasWakeLockPermission = true;
		} else {
			hasWakeLockPermission = false;
		}
	}
    
    /**
     * Only the context passed on the first call is kept; later arguments are ignored.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
    	if (instance == null) {
    		instance = new NetworkMonitor(context);
    	}
    	return instance;
    }
    
    final void dispatchStatus(int type, int status) {
    	synchronized (statusLock) {
    		networkType = type;
    		networkStatus = status;
            Logger.debug("ConnectivityMgr", "dispatchConnecvitivyStatus, mPreviousNetworkType:" + previousNetworkType + ", mPreviousNetworkStatus:" + previousNetworkStatus + ", mNetworkType:" + this.networkType + ", mNetworkStatus:" + this.networkStatus);
    		// Listeners hear only changes: two Wi-Fi connected reports in a row notify once, while
    		// Wi-Fi connected then mobile connected notifies twice.
    		if (previousNetworkType != networkType || previousNetworkStatus != networkStatus) {
    			previousNetworkType = networkType;
    			previousNetworkStatus = networkStatus;
    			
    			int i = 0;
    			for (NetworkStatusListener listener : listeners) {
					listener.onNetworkChanged(networkType, networkStatus);
					Logger.debug("hjs", "dispatch:" + i++);
				}
    		}
		}
    }
    
    final void acquireWifiLock() {
    	if (hasWakeLockPermission && isWifiConnected()) {
			// Wi-Fi locks are reference counted by default, so the isHeld check keeps repeated
			// connect messages from stacking acquisitions that one release would not undo.
			if (wifiLock.isHeld() == false) {
				wifiLock.acquire();
			}
		}
    }
    
	final void releaseWifiLock() {
		if (hasWakeLockPermission && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
    
	public void register() {
		if (!registered) {
			registered = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	public void addListener(NetworkStatusListener listener) {
		// Listeners added before register are dropped; an accepted listener is called at once with
		// the current type and status.
		if (!registered) return;
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			listener.onNetworkChanged(networkType, networkStatus);
		}
	}

	 public void unregister() {
		 if (registered) {
			 registered = false;
			 listeners.clear();
			 // Queued messages are removed before the lock is released, so a pending connect
			 // message cannot take it again afterwards.
			 handler.removeCallbacksAndMessages(null);
			 releaseWifiLock();
			 context.unregisterReceiver(receiver);
		 }
	}
	 
	public boolean isWifiConnected() {
		synchronized (statusLock) {
			return networkType == NetworkUtil.TYPE_WIFI && networkStatus == NetworkUtil.STATUS_CONNECTED;
		}
	}
}
