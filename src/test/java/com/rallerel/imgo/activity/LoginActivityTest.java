/*
 * Drives the login screens against the shared test API server: the account form with a right
 * password, a wrong one and empty fields, and then the WeChat, QQ and Weibo buttons. accountLogin
 * builds a fresh MogoLoginActivity, fills both fields and taps the login view. The answer arrives
 * later, so each test polls with TestServer.waitFor until the activity finishes or stops logging.
 * Outcomes are read from the server's recorded /user/login requests, from the user and ticket
 * AppInfo stores, and from the latest toast. A launching LoginActivity only sees its child's
 * result when the test hands it over with receiveResult.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.wxapi.WXEntryActivity;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

	/**
	 * The shared server from TestServer.get(); its requests(path) log shows what the app actually
	 * sent.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// The result of MeTests.toast() is dropped here, before any action; each test then
		// compares MeTests.toast() with the toast its own action should raise.
		server = TestServer.get();
		MeTests.toast();
	}

	/**
	 * Returns right after the tap; callers must wait on isFinishing or isLogging before checking
	 * the outcome.
	 */
	private MogoLoginActivity accountLogin(String account, String password) throws Exception {
		// Each call builds a new activity, so an earlier one that is still logging or already
		// finished never receives this tap.
		MogoLoginActivity mogo = Robolectric.buildActivity(MogoLoginActivity.class).setup().get();
		((EditText) mogo.findViewById(R.id.editAccountName)).setText(account);
		EditText passwordInput = (EditText) mogo.findViewById(R.id.editPassword);
		passwordInput.setText(password);
		// The password field is given focus before the tap, as it would have if the user had just
		// typed into it.
		shadowOf(mogo).setCurrentFocus(passwordInput);
		MeTests.tap(mogo.findViewById(R.id.rlLoginView));
		return mogo;
	}

	/** The login screen as the Me tab opens it, account login, and back: the user is stored and the tab told. */
	@Test
	public void loginWithTheRightPasswordSignsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Tapping the account row starts MogoLoginActivity for a result, and toAccount keeps that
		// intent so the result can be delivered back at the end.
		MeTests.tap(login.findViewById(R.id.rlMogoLoginView));
		ShadowActivity.IntentForResult toAccount = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(MogoLoginActivity.class.getName(), toAccount.intent.getComponent().getClassName());

		// The test server accepts this account with this password.
		MogoLoginActivity mogo = accountLogin("demo@qq.com", "123456");
		assertTrue(TestServer.waitFor(mogo::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(mogo).getResultCode());
		assertEquals("登录成功", MeTests.toast());
		// Reads the password parameter of the newest /user/login request; it must differ from the
		// typed text, so the app changes the password before sending it.
		String sent = server.requests("/user/login").get(server.requests("/user/login").size() - 1).param("password");
		assertNotEquals("123456", sent);
		assertEquals("看剧小王", AppInfo.getUserInfo().nickname);
		assertEquals("ticket-10001", AppInfo.getTicket());

		// Delivers RESULT_OK for the intent captured above, which is what makes LoginActivity
		// finish with RESULT_OK itself.
		shadowOf(login).receiveResult(toAccount.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		MogoLoginActivity mogo = accountLogin("demo@qq.com", "654321");
		// Right after the tap, the button label switches to the logging-in text; once the refusal
		// arrives it returns to the plain login label.
		assertEquals("正在登录…", ((TextView) mogo.findViewById(R.id.txtLoginStr)).getText().toString());
		assertTrue(TestServer.waitFor(() -> !mogo.isLogging));
		assertEquals("用户名或密码错误", MeTests.toast());
		assertEquals("登录", ((TextView) mogo.findViewById(R.id.txtLoginStr)).getText().toString());
		assertFalse(mogo.isFinishing());
		assertFalse(AppInfo.isLoggedIn());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
		// The server's log may already hold requests, so the count taken before the checks is
		// compared with the count after them.
		int sent = server.requests("/user/login").size();
		// The account is checked before the password; each blank field is refused with its own
		// toast, and neither attempt reaches the server.
		accountLogin("", "123456");
		assertEquals("请输入账号", MeTests.toast());
		accountLogin("demo@qq.com", "");
		assertEquals("请输入密码", MeTests.toast());
		assertEquals(sent, server.requests("/user/login").size());
	}

	/** WeChat through its SDK stand-in (a user's cancel, then a sign-in answer); QQ and Weibo through their web pages. */
	@Test
	public void thirdPartyButtonsRunThroughTheirCallbacks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The WeChat button starts an activity; building WXEntryActivity from that intent
		// unchanged, with no response extras, makes it finish without signing in.
		MeTests.tap(login.findViewById(R.id.rlWeixinLogin));
		Intent cancelled = shadowOf(login).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get().isFinishing());
		assertFalse(AppInfo.isLoggedIn());

		// Same intent with error code 0 and a token: WXEntryActivity now completes a sign-in
		// through the server and stores the returned user.
		Intent answer = new Intent(cancelled).putExtra("_wxapi_baseresp_errcode", 0)
				.putExtra("_wxapi_sendauth_resp_token", "wx-code");
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(TestServer.waitFor(wx::isFinishing));
		assertTrue(AppInfo.isLoggedIn());
		assertEquals("微信用户", AppInfo.getUserInfo().nickname);

		// Clears the stored user_login flag so that the QQ path begins signed out.
		PrefUtil.putBoolean("user_login", false);
		MeTests.tap(login.findViewById(R.id.rlQQLogin));
		ShadowActivity.IntentForResult toQQ = shadowOf(login).getNextStartedActivityForResult();
		// QQ is started with request code 4.
		assertEquals(4, toQQ.requestCode);
		// WebViewLoginActivity loads the server's /user/qqLogin page; the test fetches that page
		// itself and passes its link to the WebView client's shouldOverrideUrlLoading, just as a
		// tap on the link would.
		WebViewLoginActivity qq = Robolectric.buildActivity(WebViewLoginActivity.class, toQQ.intent).setup().get();
		WebView web = (WebView) qq.findViewById(R.id.qqlogin_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page.endsWith("/user/qqLogin"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page));
		assertTrue(TestServer.waitFor(qq::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
		assertEquals("QQ用户", AppInfo.getUserInfo().nickname);

		// Weibo uses the same WebViewLoginActivity with its own title and /user/weiboLogin page;
		// only the loaded URL is checked, not a sign-in.
		MeTests.tap(login.findViewById(R.id.rlXinlangLogin));
		WebViewLoginActivity weibo = Robolectric.buildActivity(WebViewLoginActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("微博登录", ((TextView) weibo.findViewById(R.id.txtCenterTitle)).getText().toString());
		assertTrue(shadowOf((WebView) weibo.findViewById(R.id.qqlogin_webview)).getLastLoadedUrl().endsWith("/user/weiboLogin"));

		// Weibo's SDK stand-in (the share screen's sign-on) ends as a user's cancel
		WeiboLoginActivity share = Robolectric.buildActivity(WeiboLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeiboLoginActivity.class)).setup().get();
		assertTrue(TestServer.waitFor(share::isFinishing));
		// Read with ShadowToast directly, not MeTests.toast().
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
	}

	/** The sign-in link of the server's page, as the user would tap it. */
	private static String link(String page) throws Exception {
		// The "\A" delimiter matches only at the start of input, so next() returns the whole page;
		// the first href value is returned, and the assertion fails if the page has none. For
		// example, <a href="x"> gives "x".
		try (InputStream in = new URL(page).openStream()) {
			Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(m.find());
			return m.group(1);
		}
	}
}
