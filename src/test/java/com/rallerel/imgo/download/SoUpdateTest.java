/*
 * Drives the library-update flow end to end under Robolectric. runUpdate starts MainActivity,
 * waits until MainActivity has started UpdateSoService, then runs that service with the same
 * intent and waits for it to stop itself. The tests then read the stored versions from PrefUtil
 * and the unpacked files under LibManager's lib directory. setUp fetches the server before each
 * test, and a test may change server.data for its own run.
 */
package com.rallerel.imgo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rallerel.downloadsolibrary.LibManager;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.MainActivity;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SoUpdateTest extends ServerTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		// Clears the static LibManager.instance, so that no manager set by an earlier test carries
		// into this one.
		LibManager.instance = null;
	}

	/** The start screen asks /mobile/checkModel with the stored versions and hands the answer to UpdateSoService. */
	private UpdateSoService runUpdate() throws Exception {
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("show_main_ad", false)).setup();
		// The service is started only after the start screen has its server answer, so the test
		// polls until some started-service intent names UpdateSoService.
		assertTrue(TestServer.waitFor(() -> started().stream().anyMatch(SoUpdateTest::isUpdate)));
		Intent intent = started().stream().filter(SoUpdateTest::isUpdate).findFirst().get();
		// The service is built from the very intent MainActivity sent, so it sees the server's
		// answer as the app passed it. startCommand(0, 1) runs onStartCommand with no flags and
		// start id 1.
		UpdateSoService service = Robolectric.buildService(UpdateSoService.class, intent).create().startCommand(0, 1).get();
		// The method returns only once the service has stopped itself, so the downloads, MD5
		// checks and unpacking are done before any assertion reads files or preferences.
		assertTrue(TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf()));
		return service;
	}

	private static List<Intent> started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
	}

	private static boolean isUpdate(Intent intent) {
		// Compares the explicit component's class name with UpdateSoService's, so the other
		// services MainActivity starts are ignored.
		return UpdateSoService.class.getName().equals(intent.getComponent().getClassName());
	}

	/** Both libraries newer than the stored versions are fetched, their MD5 checked, unpacked (player files under the names it loads) and their versions stored. */
	@Test
	public void updatesLibrariesAndStoresVersions() throws Exception {
		UpdateSoService service = runUpdate();

		// Versions are read with a default of 0, which is also what refusesWrongMd5 expects when
		// nothing was stored.
		assertEquals(3, PrefUtil.getInt("yfP2P", 0));
		assertEquals(5, PrefUtil.getInt("arcPlayer", 0));
		String libDir = LibManager.getInstance(service).getLibDir();
		assertTrue(new File(libDir + "/yfP2P/3/yfP2P/libp2p.so").exists());
		// The player's folder is also stored under arcplayerlibpath. Its path is libDir, then the
		// library name, the version 5, then arcPlayerlib, and libplayer.so must sit inside it.
		assertEquals(libDir + "/arcPlayer/5/arcPlayerlib", PrefUtil.getString("arcplayerlibpath", ""));
		assertTrue(new File(libDir + "/arcPlayer/5/arcPlayerlib/libplayer.so").exists());
	}

	/** A zip whose MD5 differs from the one announced is refused: no version is stored, nothing is kept. */
	@Test
	public void refusesWrongMd5() throws Exception {
		// Takes the first entry of download.libs in the server data and overwrites its announced
		// md5 for this run.
		JSONObject lib = server.data.object("download").getJSONArray("libs").getJSONObject(0);
		lib.put("md5", "00000000000000000000000000000000");
		try {
			UpdateSoService service = runUpdate();

			// Both versions stay at the default 0, so a refused first library leaves the second
			// unrecorded too, and no yfP2P version-3 folder remains.
			assertEquals(0, PrefUtil.getInt("yfP2P", 0));
			assertEquals(0, PrefUtil.getInt("arcPlayer", 0));
			assertFalse(new File(LibManager.getInstance(service).getLibDir() + "/yfP2P/3").exists());
		} finally {
			// Takes the key out again so that the changed value does not stay in server.data after
			// this test.
			lib.remove("md5");
		}
	}
}
