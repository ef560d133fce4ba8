/*
 * Login screen offering passport, WeChat, Weibo and QQ login. onCreate sizes the layout, registers
 * clicks and builds the SDK objects. Passport, Weibo and QQ open activities for a result with
 * request codes 3, 5 and 4; a RESULT_OK in onActivityResult logs the source and calls finishLogin.
 * finishLogin sets refresh flags in preferences, returns RESULT_OK and closes the screen. WeChat
 * goes through wxApi and does not come back through onActivityResult here, and onResume closes the
 * screen at once if the user is already logged in.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.global.AppConfig;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 登录界面
 *
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// Created and given the app id in onCreate.
	private com.tencent.mm.sdk.openapi.e wxApi;
	// QQ登录
	public static com.tencent.tauth.c tencentApi;

	// 新浪微博登录api
	private com.sina.weibo.sdk.api.a.g weiboApi;

	// onActivityResult forwards every result to this helper only when it is non-null.
	private com.sina.weibo.sdk.a.a.a weiboAuthHelper;
	private com.sina.weibo.sdk.a.b weiboSsoHandler;
	

	// Built with this activity when the instance is created.
	Handler handler = new LoginHandler(this);

	private void initViews() {
		findViewById(R.id.llBackView).setOnClickListener(this);
		// 设置标题
		((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.login_str);

		LinearLayout thirdLonginView = (LinearLayout) findViewById(R.id.llthirdLonginView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thirdLonginView.getLayoutParams();
		// Heights follow the screen width with integer division: at 1080 px the third-party area
		// is 1080 * 15 / 32 = 506 and the passport row 1080 * 5 / 32 = 168.
		params.height = ScreenUtils.getScreenWidth() * 15 / 32;
		thirdLonginView.setLayoutParams(params);

		RelativeLayout mogoLoginView = (RelativeLayout) findViewById(R.id.rlMogoLoginView);
		params = (RelativeLayout.LayoutParams) mogoLoginView.getLayoutParams();
		params.height = ScreenUtils.getScreenWidth() * 5 / 32;
		mogoLoginView.setLayoutParams(params);
		// 通行证登录
		
		mogoLoginView.setOnClickListener(this);
		// 微信登录
		findViewById(R.id.rlWeixinLogin).setOnClickListener(this);
		// 新浪微博登录
		findViewById(R.id.rlXinlangLogin).setOnClickListener(this);
		// QQ登录
		findViewById(R.id.rlQQLogin).setOnClickListener(this);
	}

	// The request code equals the login type, so onActivityResult's switch can tell the source: 5
	// is Weibo and 4 is QQ.
	private void startWebLogin(int type) {
		Intent weixinIntent = new Intent(LoginActivity.this, WebViewLoginActivity.class);
		weixinIntent.putExtra("LOGIN_TYPE", type);
		startActivityForResult(weixinIntent, type);
	}

	// Sets four preference flags, returns RESULT_OK and closes with no transition animation.
	private void finishLogin() {
		PrefUtil.putBoolean("isChangeHead", true);
		PrefUtil.putBoolean("isRetryGetRecords", true);
		PrefUtil.putBoolean("isRetryGetFavorites", true);
		PrefUtil.putBoolean("isRetryGetComments", true);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, 0);
	}

	// 微信登陆
	private void loginWeixin() {
		// The two checks run in order, each showing its own toast and stopping; only when both
		// pass is the request filled with two fixed strings and handed to wxApi.
		if (!wxApi.a()) {
			ToastUtils.showLongToast(R.string.login_wx_not_installed);
		} else if (!wxApi.b()) {
			ToastUtils.showLongToast(R.string.login_wx_not_supported);
		} else {
			// send oauth request
			final com.tencent.mm.sdk.openapi.h req = new com.tencent.mm.sdk.openapi.h();
			req.b = "snsapi_userinfo";
			req.c_3 = "wechat_login";
			wxApi.a(req);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(LoginActivity.class, "requestCode=" + requestCode + ",resultCode=" + resultCode);
		 // Forwarding happens for every result, whatever the resultCode.
		 if(null!=this.weiboAuthHelper) {
			 this.weiboAuthHelper.a(requestCode, resultCode, data);
	        }
		// Any RESULT_OK finishes login; a request code outside 3, 4 and 5 just skips the analytics
		// event.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 5:
				StatisticsEvents.onLogin(this, "微博");
				break;
			case 4:
				StatisticsEvents.onLogin(this, "QQ");
				break;
			case 3:
				StatisticsEvents.onLogin(this, "通行证");
				break;
			}
			finishLogin();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too quickly after the previous one are ignored.
		if (AppInfo.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rlMogoLoginView:
			// 启动通行证登录
			startActivityForResult(new Intent(LoginActivity.this, MogoLoginActivity.class), 3);
			break;
		case R.id.llBackView:
			finish();
			break;
		case R.id.rlWeixinLogin:
			// 启动微信登陆
			loginWeixin();
			break;
		case R.id.rlXinlangLogin:
			startWebLogin(5);
			break;
		case R.id.rlQQLogin:
			startWebLogin(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
		// 新浪微博登录
		weiboApi = com.sina.weibo.sdk.api.a.j.a(this, "YOUR_WEIBO_APP_KEY");

		// Built with the app key, a path under AppConfig.APP_SITE_HOST and the string "all".
		weiboSsoHandler = new com.sina.weibo.sdk.a.b(LoginActivity.this, "YOUR_WEIBO_APP_KEY", AppConfig.APP_SITE_HOST + "/m.aspx", "all");
	

		// 微信登录
		wxApi = com.tencent.mm.sdk.openapi.o.a(this, "YOUR_WX_APP_ID", true);
		// The same app id is passed again after the API object is created.
		wxApi.a("YOUR_WX_APP_ID");
		// QQ登录
		tencentApi = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", LoginActivity.this.getApplicationContext());
	}

	private com.sina.weibo.sdk.net.g weiboRequestListener = new LoginWeiboRequestListener(this);

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static field is cleared so it does not hold a context once the screen is gone.
		tencentApi = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 已登录则直接返回
		if (AppInfo.isLoggedIn()) {
			finishLogin();
		}
	}

}
