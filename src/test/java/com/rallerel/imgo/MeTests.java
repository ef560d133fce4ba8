/*
 * Builds the account tests' state directly instead of through the login screens. newUser adds a
 * user record to the server's data, then writes the same JSON into the device's user info and
 * login flag. tap and toast clear private static debounce fields by reflection, without which a
 * repeated tap or toast within one test would silently do nothing.
 */
package com.rallerel.imgo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.MainActivity;
import com.rallerel.imgo.fragment.MeFragment;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** Shared steps of the account screens' tests: a fresh signed-in user, a saved play record, taps, the toast shown. */
public final class MeTests {

	/**
	 * Shared by every test in the JVM, so each new user gets a distinct uid, username and ticket
	 * even after the server data is reset.
	 */
	private static final AtomicInteger users = new AtomicInteger();

	private MeTests() {
	}

	/** The app as it opens (without the splash), the Me tab tapped: the tab's fragment. */
	public static MeFragment openMeTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_main_ad", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		// Idling runs the work the tab click posted, so the fragment can be found by its tag
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("userCenter");
	}

	/** A new user on the server, signed in on the device the way the login screens leave it. */
	public static JSONObject newUser(ApiServer server, String nickname) {
		int n = users.incrementAndGet();
		JSONObject user = JSON.parseObject("{\"uid\":\"" + (20000 + n) + "\",\"username\":\"me" + n
				+ "@test.com\",\"password\":\"secret1\",\"nickname\":\"" + nickname + "\",\"avatar\":\"\","
				+ "\"gender\":1,\"birthday\":\"\",\"isVip\":0,\"vipExpiretime\":\"\",\"isRenew\":0,"
				+ "\"ticket\":\"t-me-" + n + "\",\"favorites\":[],\"playHistory\":[],\"coupons\":[],\"orders\":[]}");
		// The same JSONObject stays in the server's list, so tests read whatever the server later
		// writes into it, as the profile editor tests do.
		server.data.array("users").add(user);
		signIn(user);
		return user;
	}

	/** Signs in on the device as this server user. */
	public static void signIn(JSONObject user) {
		// Parsed from the JSON text, so the device's UserInfo holds no reference to the server's
		// JSONObject.
		AppInfo.setUserInfo(JSON.parseObject(user.toJSONString(), UserData.UserInfo.class));
		PrefUtil.putBoolean("user_login", true);
	}

	/** A user's tap: the app drops taps under 500 ms apart, so the last tap time is cleared first. */
	public static void tap(View view) {
		set(AppInfo.class, "lastClickTime", 0L);
		view.performClick();
	}

	/** The text of the latest toast (ToastUtils shows it in its own layout), then forgets it. */
	public static String toast() {
		// Null when no toast has been shown since the last reset.
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
		// Clearing Robolectric's recorded toasts makes the next call return null until a new toast
		// appears.
		ShadowToast.reset();
		// ToastUtils drops a repeat of the last text for 2 s; each test starts afresh
		set(ToastUtils.class, "lastToastText", null);
		return text;
	}

	/** What the player saves when a signed-out user leaves a video. */
	public static void record(int videoId, String title, int watchTime, int time, long createTime) {
		PlayRecord record = new PlayRecord(videoId);
		record.title = title;
		record.watchTime = watchTime;
		record.time = time;
		record.createTime = createTime;
		CacheManager.addPlayRecord(record);
	}

	/**
	 * Only static fields work here, because the target is null; a missing field becomes an
	 * IllegalStateException that fails the test.
	 */
	private static void set(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
