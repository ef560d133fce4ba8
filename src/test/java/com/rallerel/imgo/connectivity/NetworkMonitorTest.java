/*
 * Registers the NetworkMonitor singleton's receiver, makes Wi-Fi the active network on the shadow
 * connectivity manager and sends connectivity broadcasts, recording each dispatched change as
 * "type/status". Delivery is awaited by polling. The monitor is unregistered at the end so its
 * receiver does not outlive the test.
 */
package com.rallerel.imgo.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

	/** Connectivity broadcasts reach the listeners as type/status changes; a repeat is not dispatched. */
	@Test
	public void changesReachTheListeners() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<String> heard = new ArrayList<String>();
		NetworkMonitor monitor = NetworkMonitor.getInstance(context);
		monitor.register();
		monitor.addListener((type, status) -> heard.add(type + "/" + status));

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// This second broadcast sees the same connected Wi-Fi and must add nothing.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		// The wait stops at three entries, so a dispatched repeat would show up as a wrong third
		// entry in the check below.
		TestServer.waitFor(() -> heard.size() >= 3);

		// The first entry, -1/0, comes before the Wi-Fi entries (type 1) and reports no network.
		// The third broadcast keeps type 1, but the no-connectivity extra turns its status to 0.
		assertEquals("[-1/0, 1/1, 1/0]", heard.toString());
		monitor.unregister();
	}
}
