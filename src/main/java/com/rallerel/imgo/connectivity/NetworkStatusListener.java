/*
 * Receives NetworkMonitor's type and status codes on each reported change.
 */
package com.rallerel.imgo.connectivity;

public interface NetworkStatusListener {
	public void onNetworkChanged(int type, int status);
}
