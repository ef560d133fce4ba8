/*
 * Registers two mounted volumes with the shadow system StorageManager, the primary external
 * storage and a removable directory under the cache dir. It gives each volume fake free space,
 * then checks the display names the app's StorageManager gives them and which volume it picks for
 * downloads.
 */
package com.rallerel.imgo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;

import com.rallerel.imgo.vo.StorageDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	/** Mounted volumes are listed with their names; downloads go to the one with most room, the other is the fallback. */
	@Test
	public void listsVolumesAndPicksTheRoomiest() {
		Context context = RuntimeEnvironment.getApplication();
		File internal = Environment.getExternalStorageDirectory();
		File card = new File(context.getCacheDir(), "card");
		// mkdirs gives the removable volume a real directory for its path.
		card.mkdirs();
		android.os.storage.StorageManager system = (android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(system).addStorageVolume(new StorageVolumeBuilder("primary", internal, "内部存储",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
		shadowOf(system).addStorageVolume(new StorageVolumeBuilder("card", card, "SD卡",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		// The arguments are total, free and available blocks; the card has 500 available against
		// 100 on internal storage, so it is the roomiest.
		ShadowStatFs.registerStats(internal, 1000, 100, 100);
		ShadowStatFs.registerStats(card, 1000, 500, 500);

		StorageManager storage = new StorageManager();
		List<StorageDeviceInfo> devices = storage.getStorageDevices();

		assertEquals(2, devices.size());
		// The list shows the app's own names rather than the volume descriptions given above, with
		// the primary volume first.
		assertEquals("内置存储", devices.get(0).displayName);
		assertEquals("外置存储", devices.get(1).displayName);
		assertEquals(card.getPath(), storage.getSdCardPath());
		assertEquals(internal.getPath(), storage.getAlternateSdCardPath());
		// The download dir is the app's package folder Android/data/.../files/Movies on the chosen
		// volume, ending in a slash.
		assertEquals(card.getPath() + "/Android/data/com.rallerel.imgo.activity/files/Movies/", storage.getDownloadDir());
	}
}
