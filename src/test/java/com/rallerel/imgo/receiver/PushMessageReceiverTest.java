/*
 * Follows one pushed message from broadcast to screen. The receiver posts a notification, and the
 * notification's saved intent is replayed through NotificationTempActivity and then
 * NotificationActivity, each built by Robolectric, until VideoPlayerActivity is started. Each hop
 * reads the intent that the previous activity started from that activity's shadow.
 */
package com.rallerel.imgo.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rallerel.imgo.activity.NotificationActivity;
import com.rallerel.imgo.activity.NotificationTempActivity;
import com.rallerel.imgo.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	/** A pushed message shows one notification; its tap goes through NotificationTempActivity to the screen of its type. */
	@Test
	public void pushShowsANotificationThatRoutesByType() {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is limited to the app's own package so that only its receiver gets it; type 1
		// in the JSON is what routes the tap to the player at the end.
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(context.getPackageName())
				.putExtra("message_string", "{\"videoId\":101,\"title\":\"山海之间更新了\",\"content\":\"\",\"type\":1}"));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// notification exists.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		// The title is a fixed string; the message's title field becomes the notification text,
		// and the empty content is not shown.
		assertEquals("影视", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("山海之间更新了", notification.extras.getString(Notification.EXTRA_TEXT));

		// The PendingIntent's saved intent is what a tap would send, and it is replayed here as
		// the first hop.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationTempActivity relay = Robolectric.buildActivity(NotificationTempActivity.class, tapped).setup().get();
		Intent forwarded = shadowOf(relay).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), forwarded.getComponent().getClassName());
		NotificationActivity router = Robolectric.buildActivity(NotificationActivity.class, forwarded).setup().get();
		Intent player = shadowOf(router).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
	}
}
