/*
 * Exercises the profile editor against the server with a fresh signed-in user from MeTests. The
 * user's JSONObject is the one held in the server's data, so the tests read the stored profile
 * straight from it. Choices are made through the latest shown dialog, and any effect that arrives
 * later is awaited with TestServer.waitFor. The avatar test answers the picker and crop intents
 * with receiveResult, then downloads the upload and compares it byte for byte with the local file.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest extends ServerTest {

	private ApiServer server;
	private JSONObject user;
	private EditInfoActivity edit;

	/** The editor as the Me tab opens it, with the stored user. */
	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		// Clears any leftover toast and the repeat filter, so the first toast asserted is this
		// test's own.
		MeTests.toast();
		user = MeTests.newUser(server, "旧昵称");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class)
				.putExtra("user", JSON.parseObject(user.toJSONString(), UserData.UserInfo.class));
		edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
	}

	/** Picks a bottom sheet entry; the choice reaches the screen when the sheet's exit animation ends. */
	private void choose(int row, int button) throws Exception {
		edit.findViewById(row).performClick();
		// The latest dialog is the sheet the row click just opened.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void saveSendsNicknameGenderAndBirthday() throws Exception {
		((EditText) edit.findViewById(R.id.editNickname)).setText("新昵称");
		// The third sheet button sets the gender shown as 女, which the server stores as 2.
		choose(R.id.rlEditSex, R.id.txtThirdBtn);
		assertTrue(TestServer.waitFor(() -> "女".equals(edit.sexText.getText().toString())));
		edit.findViewById(R.id.rlEditBirthay).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March and the screen shows 2001-03-05.
		picker.updateDate(2001, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView birthday = (TextView) edit.findViewById(R.id.txtBirthday);
		assertTrue(TestServer.waitFor(() -> "2001-03-05".equals(birthday.getText().toString())));

		edit.findViewById(R.id.btnRight).performClick();
		// The save is answered asynchronously, so the test waits for the activity to finish rather
		// than checking at once.
		assertTrue(TestServer.waitFor(edit::isFinishing));
		assertEquals("资料修改成功", MeTests.toast());
		assertEquals("新昵称", user.getString("nickname"));
		assertEquals(2, user.getIntValue("gender"));
		assertEquals("2001-03-05", user.getString("birthday"));
		// The device's stored user takes the new nickname as well as the server's copy.
		assertEquals("新昵称", AppInfo.getUserInfo().nickname);
	}

	/** Only a new nickname: the user's gender goes back unchanged. */
	@Test
	public void nicknameOnlySaveKeepsTheGender() throws Exception {
		((EditText) edit.findViewById(R.id.editNickname)).setText("只改昵称");
		edit.findViewById(R.id.btnRight).performClick();
		assertTrue(TestServer.waitFor(edit::isFinishing));
		assertEquals("只改昵称", user.getString("nickname"));
		// Gender 1 is the value newUser created.
		assertEquals(1, user.getIntValue("gender"));
	}

	/** Album, crop, then the upload host stores the picture and the profile takes its URL at once. */
	@Test
	public void croppedAvatarIsUploadedAtOnce() throws Exception {
		choose(R.id.rlHeadView, R.id.txtThirdBtn);
		// The pick is started later, after the sheet has gone, so the test waits for it.
		assertTrue(TestServer.waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// receiveResult runs the handler at once, so the crop intent is already queued when the
		// next line reads it.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

		// A 130 by 130 solid-colour bitmap, returned in the "data" extra as the crop result.
		Bitmap picture = Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// The avatar URL changes only once the upload host has stored the file.
		assertTrue(TestServer.waitFor(() -> user.getString("avatar").contains("/upload/avatar/file/")));
		assertTrue(TestServer.waitFor(() -> "头像修改成功".equals(MeTests.toast())));
		assertEquals(user.getString("avatar"), AppInfo.getUserInfo().avatar);
		Intent result = shadowOf(edit).getResultIntent();
		// The result intent tells the caller the head picture changed.
		assertTrue(result.getBooleanExtra("isChangeHead", false));

		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// Downloads the stored file from the server one byte at a time.
		try (InputStream in = new URL(user.getString("avatar")).openStream()) {
			for (int b; (b = in.read()) >= 0; ) {
				stored.write(b);
			}
		}
		// The local file named in headPathAvatar must match the stored bytes exactly, so the
		// upload sent what was written locally.
		assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(result.getStringExtra("headPathAvatar")).toPath()),
				stored.toByteArray());
	}
}
