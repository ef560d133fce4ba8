/*
 * Signs a user in with an account name and a password that is encrypted before it is sent. A tap
 * on the login view hides the keyboard and checks the network and both fields. Unless a login is
 * already in progress, it then sets isLogging and calls startLogin. startLogin uses the RSA key
 * cached in preferences or requests one through RsaKeyResponseHandler. encryptAndLogin
 * RSA-encrypts and Base64-encodes the password, then posts it to /user/login with LoginCallback.
 * onLoginFailed clears the in-progress state, and a RESULT_OK from registration (request code 4)
 * closes this screen with RESULT_OK.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Base64Util;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.RsaUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;

public class MogoLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True from the start of a login until onLoginFailed clears it; while it is set, further login
     * taps start nothing.
     */
    boolean isLogging = false;
	private TextView loginText;
	/**
	 * encryptedPassword starts empty and holds the latest Base64-encoded result.
	 */
	private String account, password,encryptedPassword = "";
	private EditText accountInput, passwordInput;
	private View loginButton;
	ProgressBar progressBar;

	private void initViews() {
		((TextView)findViewById(R.id.txtCenterTitle)).setText(R.string.mogoLogin_str);
		findViewById(R.id.llBackView).setOnClickListener(this);

		LinearLayout infoView = (LinearLayout) findViewById(R.id.llInfoView);
		RelativeLayout.LayoutParams mLayoutParams =(RelativeLayout.LayoutParams) infoView.getLayoutParams();
		// The info block height is 5/16 of the screen width: 1080 gives 5400 / 16 = 337 after
		// integer division.
		mLayoutParams.height = ScreenUtils.getScreenWidth() * 5 / 16;
		infoView.setLayoutParams(mLayoutParams);

		accountInput = (EditText) findViewById(R.id.editAccountName);
		passwordInput = (EditText) findViewById(R.id.editPassword);
		findViewById(R.id.rlLoginView).setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.txtLoginStr);
		findViewById(R.id.btnRegiter).setOnClickListener(this);
		findViewById(R.id.txtForgotPwd).setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		loginButton = findViewById(R.id.view);
		// The login and register buttons share this height, (width - 40) * 2 / 15, so a width of
		// 1080 gives 2080 / 15 = 138.
		int height = (ScreenUtils.getScreenWidth() - 40) * 2 / 15;

		RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams)loginButton.getLayoutParams();
		mLayoutParams2.height = height;
		loginButton.setLayoutParams(mLayoutParams2);

		RelativeLayout.LayoutParams mLayoutParams3 = (RelativeLayout.LayoutParams)findViewById(R.id.btnRegiter).getLayoutParams();
		mLayoutParams3.height = height;
		findViewById(R.id.btnRegiter).setLayoutParams(mLayoutParams3);
	}
	
	/**
	 * 开始登录,先获取RSA密钥
	 */
	private void startLogin() {
        // Only onLoginFailed hides the progress bar again.
        progressBar.setVisibility(View.VISIBLE);
        String rsakey = PrefUtil.getString("rsaKey", "");
        // An empty cached key means none is stored yet, so one is fetched first; otherwise
        // encryption starts at once.
        if (TextUtils.isEmpty(rsakey)){
        	ApiRequest.request("/mobile/getRsaKey", new RsaKeyResponseHandler(this));
        }else{
        	encryptAndLogin(rsakey);
        }
	}

    /**
     * 加密后请求登录
     */
    final void encryptAndLogin(String rsaKey) {

        try{
            // password.getBytes() uses the platform default charset. Any exception from encryption
            // or encoding ends the attempt with the server-busy message, and no login request is
            // sent.
            byte[] data = RsaUtil.encrypt(password.getBytes(), rsaKey);
            encryptedPassword = Base64Util.encode(data);
        }catch (Exception e){
            onLoginFailed(getResources().getString(R.string.server_busy_str));
            return;
        }

        RequestParams2 params = new RequestParams2();
        params.put("username", account);
        params.put("password", encryptedPassword);
        params.put("osType", "android");
        params.put("device", Build.MODEL);
        // The login is sent as a POST; LoginCallback receives this activity.
        ApiClient.post("/user/login", params.build(), UserData.class, new LoginCallback(this));
    }
    
	/**
	 * Undoes the in-progress state set by onClick: it hides the progress bar, clears isLogging and
	 * restores the login label and button selection.
	 */
	protected void onLoginFailed(String str) {
		ToastUtils.showToast(str);
		progressBar.setVisibility(View.GONE);
		isLogging = false;
	    loginText.setText(R.string.login_str);
	    loginButton.setSelected(false);
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(LoginActivity.class,"requestCode="+requestCode+",resultCode="+resultCode);
        // Only RESULT_OK from request code 4, the register screen, finishes this screen; other
        // results leave it open.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case 4:
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
	public void onClick(View v) {
        // Fast repeated taps are dropped for every button on this screen.
        if(AppInfo.isFastDoubleClick()){
            return;
        }
		switch (v.getId()) {
		case R.id.rlLoginView: //校验合法性  
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The checks run in order: network, then account, then password; the first failure
			// shows a toast and stops.
			if(!NetworkUtil.isNetworkAvailable()){
				ToastUtils.showToast(R.string.network_unavaiLable);
				return;
			}
			account = accountInput.getText().toString();
			password = passwordInput.getText().toString();
	    	if(TextUtils.isEmpty(account)){
	    		ToastUtils.showToast(R.string.toast_empty_accout);
	    		return;
	    	}
	    	if(TextUtils.isEmpty(password)){
	    		ToastUtils.showToast(R.string.toast_empty_pwd);
	    		return;
	    	}
	    	// A tap during an active login passes the checks but starts nothing.
	    	if(!isLogging){
	    		loginText.setText(R.string.logining_str);
	    		loginButton.setSelected(true);
	    		isLogging = true;
		    	startLogin();
	    	}
	    	break;
		case R.id.llBackView:
			finish();
			break;
		case R.id.btnRegiter:// 注册
			startActivityForResult(new Intent(this, RegisterActivity.class), 4);
			break;
		case R.id.txtForgotPwd:// 忘记密码
			// Forgot password opens the server page in an external viewer through ACTION_VIEW.
			Intent intent= new Intent();        
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse(AppConfig.baseUrl + "/user/forgotPassword");   
			intent.setData(content_url);  
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mogo);
		initViews();
	}

}
