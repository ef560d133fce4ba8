/*
 * Checks how P2pManager.init2 turns stored switches and free storage into the static AppConstants
 * flags, and how P2pTaskManager then picks a play URL. launch writes the two preference switches
 * as an earlier launch would have saved them, registers fake free space for the files dir, and
 * then runs init2. The @After method resets the flags as a new process would. Switches sent by the
 * server only reach the preferences, so a second init2 is needed before they take effect.
 */
package com.rallerel.imgo.net.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.p2p.YFP2pMgr;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class P2pManagerTest extends ServerTest {

	/** The switches as an earlier launch stored them from the server, and the free space of the app's storage in 4 KB blocks. */
	public static void launch(boolean proxy, boolean p2p, int freeBlocks) {
		PrefUtil.putBoolean("TAG_YFPROXY", proxy);
		PrefUtil.putBoolean("TAG_YFP2P", p2p);
		// ShadowStatFs blocks are 4096 bytes, so 1000000 blocks is about 3.8 GB and 20000 about 78
		// MB; the same count is used for total, free and available.
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), freeBlocks, freeBlocks, freeBlocks);
		P2pManager.getInstance().init2(RuntimeEnvironment.getApplication());
	}

	@After
	public void newProcess() {
		// These flags are static, so without this reset one test's switches would carry over into
		// the next.
		AppConstants.yfProxyOpen = false;
		AppConstants.p2pEnabled = false;
		AppConstants.enableP2pUpload = false;
	}

	/** With the proxy and P2P on, the play URL is the engine's local one (played: VideoPlayerActivityTest). */
	@Test
	public void p2pOnGivesTheLocalEnginesUrl() throws Exception {
		ApiServer server = TestServer.get();
		launch(true, true, 1000000);
		assertTrue(AppConstants.yfProxyOpen);
		assertTrue(AppConstants.p2pEnabled);

		P2pTaskManager tasks = new P2pTaskManager();
		String playlist = server.url() + "/hls/30/v150_1.m3u8";
		String source = playlist + "?uuid=u150";
		// The task is started with the same source and ids that getPlayUrl is asked about next.
		tasks.startPlayTask(source, "0", "150");
		String url = tasks.getPlayUrl(source, "0", "150");
		// The engine serves on loopback at its own HTTP port under /yfhttpagent/; the URL is
		// passed as the assert message so that a failure shows it.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + YFP2pMgr.getInstance().getHttpport() + "/yfhttpagent/"));
		// a bare playlist is never proxied
		assertEquals(playlist, tasks.getPlayUrl(playlist, "0", "150"));
		tasks.release();
	}

	/** The server's switches are stored for the next launch; this one keeps what was stored. */
	@Test
	public void serverSwitchesApplyAtTheNextLaunch() throws Exception {
		ApiServer server = TestServer.get();
		// The test server's player data is edited in place to turn both switches off; finally sets
		// them back to 1 so that later tests see them on.
		JSONObject details = server.data.object("player").getJSONObject("p2pSwitch").getJSONObject("p2pDetails");
		details.put("status", 0);
		details.put("proxystatus", 0);
		try {
			launch(true, true, 1000000);
			// This launch still reads the stored switches, which are on, so P2P is enabled
			// whatever the server says.
			assertTrue(AppConstants.p2pEnabled);
			// The server's zeros are written to the preferences in the background; with a default
			// of true, the wait only succeeds once both are stored as false.
			assertTrue(TestServer.waitFor(() -> !PrefUtil.getBoolean("TAG_YFPROXY", true)
					&& !PrefUtil.getBoolean("TAG_YFP2P", true)));

			// Resetting the statics and running init2 again acts as the next launch, which now
			// reads the stored false values.
			newProcess();
			P2pManager.getInstance().init2(RuntimeEnvironment.getApplication());
			assertFalse(AppConstants.yfProxyOpen);
			String source = server.url() + "/hls/30/v150_1.m3u8?uuid=u150";
			// With the proxy off, getPlayUrl returns the source unchanged.
			assertEquals(source, new P2pTaskManager().getPlayUrl(source, "0", "150"));
		} finally {
			details.put("status", 1);
			details.put("proxystatus", 1);
		}
	}

	/** Under 100 MB free the proxy stays off whatever was stored. */
	@Test
	public void lowSpaceKeepsTheProxyOff() throws Exception {
		TestServer.get();
		// 20000 blocks is about 78 MB, under the 100 MB floor, so both flags stay false even
		// though both switches are stored on.
		launch(true, true, 20000);
		assertFalse(AppConstants.yfProxyOpen);
		assertFalse(AppConstants.p2pEnabled);
	}
}
