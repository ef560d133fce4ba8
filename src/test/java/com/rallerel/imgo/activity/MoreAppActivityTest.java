/*
 * Opens MoreAppActivity with external storage reported as mounted, waits for the two apps from the
 * server, and taps the first one's button. After the confirming dialog, exactly one request must
 * reach the system DownloadManager, with the APK URL on the test server.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest extends ServerTest {

	/** The apps of /mobile/links are listed; off Wi-Fi a confirmed download is handed to the system downloader. */
	@Test
	public void listsAppsAndDownloadsOne() throws Exception {
		String server = TestServer.get().url();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.moreapp_list);
		// The wait result is not asserted; if the list never loads, the count assertion below
		// fails instead.
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Makes the ListView create its row views, so getChildAt(0) returns the first row and not
		// null.
		shadowOf(list).populateItems();
		View first = list.getChildAt(0);
		assertEquals("天气小助手", ((TextView) first.findViewById(R.id.moreapp_name)).getText().toString());

		first.findViewById(R.id.moreapp_button).performClick();
		// The dialog's right button is the confirm choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // not on Wi-Fi: download anyway
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		assertEquals(server + "/apps/weather.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
	}
}
