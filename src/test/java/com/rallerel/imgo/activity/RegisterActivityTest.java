/*
 * Covers RegisterActivity: a full registration reached from MogoLoginActivity's register button,
 * and the checks made before and after sending /user/reg. fill types the three fields, focuses the
 * nickname field and clicks the register view directly. A name built from System.nanoTime makes
 * each run's e-mail new on the shared server; the newly returned uid must match the last entry of
 * the server's user list.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		// The result is dropped before any action; the tests then compare MeTests.toast() after
		// each step.
		MeTests.toast();
	}

	private static void fill(RegisterActivity register, String email, String password, String nickname) {
		((EditText) register.findViewById(R.id.editEmail)).setText(email);
		((EditText) register.findViewById(R.id.editPwd)).setText(password);
		EditText nicknameInput = (EditText) register.findViewById(R.id.editNickname);
		nicknameInput.setText(nickname);
		shadowOf(register).setCurrentFocus(nicknameInput);
		// Clicks the view directly, not through MeTests.tap.
		register.findViewById(R.id.rlRegisterView).performClick();
	}

	/** From account login: the e-mail is picked from the suggestions, the user is added and signed in. */
	@Test
	public void registerAddsTheUserAndSignsIn() throws Exception {
		MogoLoginActivity mogo = Robolectric.buildActivity(MogoLoginActivity.class).setup().get();
		// The register button starts RegisterActivity for a result, and toRegister keeps the
		// intent so the result can be delivered back later.
		MeTests.tap(mogo.findViewById(R.id.btnRegiter));
		ShadowActivity.IntentForResult toRegister = shadowOf(mogo).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

		String name = "reg" + System.nanoTime();
		((EditText) register.findViewById(R.id.editEmail)).setText(name + "@16");
		ListView suggestions = (ListView) register.findViewById(R.id.lsvAutoCompleteView);
		assertTrue(TestServer.waitFor(() -> suggestions.getAdapter().getCount() > 0));
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		// Walks the suggestions up to the wanted completion; the loop has no bound, so that
		// completion must be in the list.
		int at = 0;
		while (!(name + "@163.com").equals(suggestions.getAdapter().getItem(at))) {
			at++;
		}
		// Choosing a suggestion writes it into the e-mail field and hides the list.
		suggestions.performItemClick(null, at, at);
		assertEquals(View.GONE, suggestions.getVisibility());
		String email = ((EditText) register.findViewById(R.id.editEmail)).getText().toString();
		assertEquals(name + "@163.com", email);

		fill(register, email, "secret1", "新用户");
		assertTrue(TestServer.waitFor(register::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("注册成功", MeTests.toast());
		assertTrue(AppInfo.isLoggedIn());
		assertEquals("新用户", AppInfo.getUserInfo().nickname);
		assertEquals(AppInfo.getUserInfo().uid, server.data.array("users").getJSONObject(
				server.data.array("users").size() - 1).getString("uid"));

		// Delivering RESULT_OK to the account login makes it finish with RESULT_OK as well.
		shadowOf(mogo).receiveResult(toRegister.intent, Activity.RESULT_OK, null);
		assertTrue(mogo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mogo).getResultCode());
	}

	/** Empty fields in the code's order, no request; a refusal shows the server's reason and frees the button. */
	@Test
	public void registerChecks() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		int sent = server.requests("/user/reg").size();
		// The checks run in order: e-mail, then password, then nickname. A password of one space
		// is refused as empty, and none of these attempts adds a /user/reg request.
		fill(register, "", "", "");
		assertEquals("请输入邮箱", MeTests.toast());
		fill(register, "new@qq.com", " ", "昵称");
		assertEquals("请输入密码", MeTests.toast());
		fill(register, "new@qq.com", "secret1", "");
		assertEquals("请输入昵称", MeTests.toast());
		assertEquals(sent, server.requests("/user/reg").size());

		// An e-mail the server already holds is sent, and the label changes while the request is
		// out. The refusal comes back later, so the test polls for its toast, then expects the
		// label restored and no sign-in.
		fill(register, "demo@qq.com", "secret1", "重名");
		assertEquals("正在注册…", ((TextView) register.findViewById(R.id.txtLoginStr)).getText().toString());
		assertTrue(TestServer.waitFor(() -> "该邮箱已注册".equals(MeTests.toast())));
		assertEquals("注册", ((TextView) register.findViewById(R.id.txtLoginStr)).getText().toString());
		assertFalse(register.isFinishing());
		assertFalse(AppInfo.isLoggedIn());
	}
}
