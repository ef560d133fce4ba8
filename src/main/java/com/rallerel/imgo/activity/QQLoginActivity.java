/*
 * Runs a login page in a WebView and then fetches the user's profile. initViews loads
 * AppConfig.baseUrl plus "/user/qqLogin" with JavaScript on, attaching a LoginWebViewClient and a
 * back listener, each given this activity. fetchUserInfo sends the ticket, OS type and app version
 * to "/user/getUserInfo", with the reply going to UserInfoCallback. showProgress is called both
 * while the page loads and during that request, and hideProgress hides it again. WebView timers
 * pause and resume with the activity.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

@Deprecated
public class QQLoginActivity extends BaseActivity {
    private WebView webView;
    private TextView titleText;
    private View backView;
    private View progressView;
    boolean ready = false;
    int retryCount = 0;

    UserData.UserInfo userInfo;

    /**
     * JavaScript is enabled because the login page runs in the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        this.titleText = (TextView) this.findViewById(R.id.txtCenterTitle);
        this.backView = this.findViewById(R.id.llBackView);
        this.webView = (WebView) this.findViewById(R.id.qqlogin_webview);
        this.webView.setWebViewClient(new LoginWebViewClient(this));
        this.progressView = this.findViewById(R.id.progress_wheel);

        this.titleText.setText(R.string.login_qq_title);
        this.backView.setOnClickListener(new QQLoginBackClickListener(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The spinner is shown before the page request starts.
        showProgress();

        loadLoginPage();
    }

    private void loadLoginPage() {
        this.webView.loadUrl(AppConfig.baseUrl + "/user/qqLogin");
    }

    /**
     * Shows the spinner first; the request carries the current ticket from AppInfo.
     */
    final void fetchUserInfo() {
        showProgress();
        RequestParams2 params = new RequestParams2();
        params.put("ticket", AppInfo.getTicket());
        params.put("osType", "android");
        params.put("appVersion", AppInfo.getAppVersion());
        ApiClient.request("/user/getUserInfo", params.build(), UserData.class, null,
                new UserInfoCallback(this));
    }

    final void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqlogin);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers applies to every WebView in the process, so onResume must resume them.
        this.webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.resumeTimers();
    }
}
