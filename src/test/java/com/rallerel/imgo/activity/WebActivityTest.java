/*
 * Drives WebActivity under Robolectric against the local test server. The intent's extras set the
 * title and the URL the WebView loads. The shadow WebView never fetches the page, so the test
 * calls the WebViewClient callbacks itself to move the activity through its loaded and failed
 * states.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends ServerTest {

	/** The page named by the intent loads under its title; a player link opens the player; a load error shows the error view. */
	@Test
	public void loadsThePage() throws Exception {
		// The query string is part of the URL checked below, so the loaded URL must match it
		// exactly, parameters included.
		String url = TestServer.get().url() + "/help/android?osType=android";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", url).putExtra("name", "新手帮助");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("新手帮助", ((TextView) activity.findViewById(R.id.txtCenterTitle)).getText().toString());
		assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());

		// The page is finished first, so the loading bar checked after the player link shows only
		// what openUrl did.
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
		activity.openUrl("imgotv://player?videoId=101.0");
		assertEquals(VideoPlayerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, activity.loadingBar.getVisibility()); // no page loads behind the player

		// -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page's own URL, which is
		// expected to bring up the error layout.
		shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", url);
		assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
	}
}
