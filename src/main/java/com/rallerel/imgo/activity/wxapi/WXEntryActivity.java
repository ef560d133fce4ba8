/*
 * Handles SDK results that arrive by intent. A successful result of type i carries a code, which
 * is posted to the server's Wechatlogin endpoint; LoginCallback then fills userInfo and
 * loginSuccess and closes this screen. Other results show a toast where needed and finish at once.
 * saveLoginInfo and showUserInfo take parsed JSON from the WXEntryHandler held in handler.
 */
package com.rallerel.imgo.activity.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.auth.AuthInfo;
import com.rallerel.imgo.auth.AuthStore;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.entity.UserData.UserInfo;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.i;
import com.tencent.mm.sdk.openapi.l;
import com.tencent.mm.sdk.openapi.o;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权登录
 */
public class WXEntryActivity extends Activity implements f {
	private e wxApi;
	/**
	 * Filled by LoginCallback on the first successful reply and checked there so later replies are
	 * skipped.
	 */
	UserInfo userInfo;
	/**
	 * Set by LoginCallback and stored under user_login when the request finishes.
	 */
	boolean loginSuccess = false;
	private void requestWechatLogin(String code){
		RequestParams2 params = new RequestParams2();
		params.put("code", code);
		params.put("osType", "android");
		params.put("appVersion", AppInfo.getAppVersion());
		// LoginCallback holds this activity and finishes it on failure or success, so the screen
		// stays open while the request runs.
		ApiClient.request("/wechat/Wechatlogin", params.build(),UserData.class, new LoginCallback(this));
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new WXEntryHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_from_wx);
		wxApi = o.a(this, "YOUR_WECHAT_APP_ID", false);
		// Hands the launching intent to wxApi, with this activity as the listener for the a
		// callbacks below.
		wxApi.a(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when this activity instance is
		// reused.
		setIntent(intent);
		wxApi.a(intent, this);
	}
	
	@Override
	public void a(com.tencent.mm.sdk.openapi.a req) {
		switch (req.a()) {
		default:
			break;
		}
	}
	
	@Override
	public void a(b resp) {
		// resp.a is the result code; only 0 can start a login request, and every other code
		// finishes the activity.
		switch (resp.a) {
		case 0:
			// The two type checks are independent, so a response that is neither l nor i leaves
			// the activity open.
			if(resp instanceof l){
				Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
				this.finish();
			}
			
			if(resp instanceof i){//如果是授权返回
				String code = ((i) resp).e;
				Logger.debug("WeiXin", code);
				if (!TextUtils.isEmpty(code)) {
					requestWechatLogin(code); // 调用登陆
				} else {
					Toast.makeText(this, R.string.unknow_error, Toast.LENGTH_LONG).show();
					this.finish();
				}
			}
			break;
		case -2://用户取消
			this.finish();
			break;
		
		case -4://用户拒绝了授权
			Toast.makeText(this, R.string.share_denied, Toast.LENGTH_LONG).show();
			this.finish();
			break;

		default:
			Toast.makeText(this, R.string.unknow_error, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		}
	}
	
	void saveLoginInfo(JSONObject jObject) {
		String openid = null;
		String token = null;
		String refreshToken = null;
		long expiresIn = 0;

		if(jObject.has("openid")) {
			try {
				openid = jObject.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("access_token")) {
			try {
				token = jObject.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("refresh_token")) {
			try {
				refreshToken = jObject.getString("refresh_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("expires_in")) {
			try {
				expiresIn = jObject.getLong("expires_in");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Tokens are saved only when openid, access_token and a non-zero expires_in were all read;
		// refresh_token may still be null.
		if(openid != null && token != null && expiresIn != 0) {
			AuthInfo info = new AuthInfo();
			info.accessToken = token;
			info.openId = openid;
			// expires_in is in seconds, so a value of 7200 gives an expiry 7,200,000 ms after now.
			info.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
			// The L suffix keeps this in long arithmetic: 30 days is 2,592,000,000 ms, which is
			// above the int maximum of 2,147,483,647.
			info.refreshExpiresAt = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
			info.refreshToken = refreshToken;
			AuthStore.save(this, info);
		}
	}

	/**
	 * 解析并显示用户信息
	 */
	final void showUserInfo(JSONObject jObject) {
		String nickname = null;
		String openId = null;
		String unionId = null;
		// sex keeps 1 when the key is absent or cannot be read.
		int sex = 1;
		if(jObject.has("nickname")) {
			try {
				nickname = jObject.getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("openid")) {
			try {
				openId = jObject.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("unionid")) {
			try {
				unionId = jObject.getString("unionid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jObject.has("sex")) {
			try {
				sex = jObject.getInt("sex");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Missing fields show as null in the toast, because string concatenation prints null
		// references that way.
		Toast.makeText(getBaseContext(), "nickname:" + nickname + ",unionid:" + unionId, Toast.LENGTH_SHORT).show();
		finish();
		return;
	}

}
