/*
 * Resets the shared state every download test starts from. It empties the static DownloadManager2
 * queue and sets Robolectric's shadows for connectivity, external storage and file-system stats.
 * Each test calls it from @Before, so nothing carries over between tests.
 */
package com.rallerel.imgo.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** What the download tests share: Wi-Fi, one mounted volume with room, and an empty queue. */
final class DownloadSetup {

	private DownloadSetup() {
	}

	static void prepare() {
		// The queue is static and outlives each test. Without this, tasks left by an earlier test
		// would shift the indexes the tests read.
		DownloadManager2.getTasks().clear();
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Active network: connected Wi-Fi, subtype 0, available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One primary volume on the external storage directory, mounted, for the user of uid 0.
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "内部存储",
						UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
		// StatFs for that directory: 100000 blocks in total, 50000 free and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}
}
