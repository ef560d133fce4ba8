package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.auth.AuthStore;
import com.sina.weibo.sdk.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * Checks the send path of the Weibo share screen with a saved, unexpired token. The screen is
 * opened with a title, a description and a PNG-encoded image, the text is replaced, and send is
 * tapped. The screen finishing and the success toast together show that the post went through.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboActivityTest {

	/** With a valid Weibo token the edited text is posted and the screen closes. */
	@Test
	public void sendsThroughTheWeiboApi() throws Exception {
		a_2 token = new a_2();
		token.setToken("weibo-token");
		// The expiry is one hour (3600000 ms) ahead, so the saved token counts as valid.
		token.setExpiresTime(System.currentTimeMillis() + 3600000);
		AuthStore.saveToken(RuntimeEnvironment.getApplication(), token);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The "img" extra is a byte array, so a small 8×8 bitmap is compressed to PNG bytes.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWeiboActivity.class)
				.putExtra("title", "山海之间").putExtra("desc", "一座小城的二十年").putExtra("img", png.toByteArray());
		ShareWeiboActivity activity = Robolectric.buildActivity(ShareWeiboActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.sharewb_content)).setText("推荐一部好剧");
		activity.findViewById(R.id.sharewb_send).performClick();
		// The post is asynchronous, so the test polls until the screen finishes before reading the
		// toast.
		assertTrue(TestServer.waitFor(activity::isFinishing));
		assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}
}
