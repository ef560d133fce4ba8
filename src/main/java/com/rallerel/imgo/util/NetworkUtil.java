/*
 * Reads ConnectivityManager's active network through the application context and maps it onto
 * three sets of int constants. getNetworkState checks Wi-Fi first, so any other connected network
 * counts as mobile, and getNetworkType spells that state as text. Listeners are kept per context
 * in a static map together with their receivers. register replaces an earlier entry for the same
 * context, and unregister removes it.
 */
package com.rallerel.imgo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.global.ImgoApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态
 */
public class NetworkUtil {

	/** ConnectivityReceiver / NetworkMonitor 的网络类型 */
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_MOBILE = 0;
	public static final int TYPE_WIFI = 1;

	/** ConnectivityReceiver / NetworkMonitor 的连接状态 */
	public static final int STATUS_DISCONNECTED = 0;
	public static final int STATUS_CONNECTED = 1;

	/** NetworkStateListener 的状态 */
	public static final int STATE_MOBILE = 0;
	public static final int STATE_WIFI = 1;
	public static final int STATE_NONE = 2;

	/**
	 * Keyed by the context passed in, so unregister needs the same instance; each entry keeps its
	 * context reachable until it is removed.
	 */
	private static final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) ImgoApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No service and no active network both give null, which every caller reads as
		// disconnected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Connected through anything but Wi-Fi.
	 */
	public static boolean isMobileNetwork() {
		NetworkInfo info = activeNetwork();
		// For example, an Ethernet connection also counts as mobile here.
		return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * "WIFI", "MOBILE" or "NONE". The values are literals, so callers may compare them with ==.
	 */
	public static String getNetworkType() {
		switch (getNetworkState()) {
		case STATE_WIFI:
			return "WIFI";
		case STATE_MOBILE:
			return "MOBILE";
		default:
			return "NONE";
		}
	}

	/**
	 * STATE_MOBILE, STATE_WIFI or STATE_NONE.
	 */
	public static int getNetworkState() {
		// Wi-Fi is checked first, so isNetworkAvailable then stands for every other connected
		// type.
		if (isWifi()) {
			return STATE_WIFI;
		}
		if (isNetworkAvailable()) {
			return STATE_MOBILE;
		}
		return STATE_NONE;
	}

	/**
	 * 本机 IPv4 地址，取不到时为 ""
	 */
	public static String getClientId() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes mean IPv4; the first non-loopback one wins, in the order
					// the interfaces are listed.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// A null interface list also ends here, since Collections.list throws on it, and "" is
			// returned.
			Logger.log(NetworkUtil.class, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * One listener per context; it hears every connectivity change until unregisterNetworkListener.
	 */
	public static void registerNetworkListener(Context context, NetworkStateListener listener) {
		// Removing the old entry first keeps one receiver per context, so registering twice never
		// delivers each change twice.
		unregisterNetworkListener(context);
		BroadcastReceiver receiver = new NetworkStateReceiver(listener);
		receivers.put(context, receiver);
		// CONNECTIVITY_ACTION is a sticky broadcast, so the current state also arrives right after
		// registering.
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregisterNetworkListener(Context context) {
		// With no registration for this context, nothing happens.
		BroadcastReceiver receiver = receivers.remove(context);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
