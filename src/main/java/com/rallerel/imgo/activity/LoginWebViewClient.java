/*
 * Watches the login web page's navigation. The progress indicator is hidden when a page finishes
 * or fails to load, and it is shown before any other load continues. A URL containing ticket
 * raises the activity's retryCount. On the second such URL, or on one that also contains Success,
 * the count is reset, loading stops, the ticket query parameter is stored and user info is
 * fetched, and that load is consumed.
 */
package com.rallerel.imgo.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;

/**
 * QQ 登录页的 WebViewClient：登录页跳回带 ticket 的地址时保存 ticket 并获取用户信息
 */
final class LoginWebViewClient extends WebViewClient {

    final QQLoginActivity activity;

    LoginWebViewClient(QQLoginActivity qqLoginActivity)
    {
        activity = qqLoginActivity;
    }

    public void onPageFinished(WebView webView, String url)
    {
        super.onPageFinished(webView, url);
        activity.hideProgress();
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.hideProgress();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("QQLoginActivity", url);
        // Same rule as WebViewLoginClient: the ticket is taken on the second ticket URL, or at once
        // when "Success" appears.
        if (url.indexOf("ticket") > 0) {
            activity.retryCount++;
            if (activity.retryCount == 2 || url.indexOf("Success") > 0) {
                activity.retryCount = 0;
                activity.ready = true;
                view.stopLoading();
                PrefUtil.putString("ticket", Uri.parse(url).getQueryParameter("ticket"));
                activity.fetchUserInfo();
                return true;
            }
        }
        activity.showProgress();
        return super.shouldOverrideUrlLoading(view, url);
    }
}
