/*
 * Watches the login WebView's navigation to catch the ticket that the login page passes in a URL.
 * It stores the ticket in PrefUtil and asks WebViewLoginActivity for user info. The progress
 * indicator is shown for each load it lets through and hidden when a page finishes or fails.
 */
package com.rallerel.imgo.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;

final class WebViewLoginClient extends WebViewClient {

    final WebViewLoginActivity activity;

    WebViewLoginClient(WebViewLoginActivity webViewLoginActivity)
    {
        activity = webViewLoginActivity;
    }

    public void onPageFinished(WebView webView, String url)
    {
        super.onPageFinished(webView, url);
        Logger.log("WebViewLoginActivity", "pagefinish:" + url);
        activity.hideProgress();
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.hideProgress();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("WebViewLoginActivity", url);
        // indexOf greater than zero needs ticket after the first character, so a URL that starts
        // with it does not count.
        if (url.indexOf("ticket")>0){
            activity.attempts ++;
            // The ticket is taken on the second ticket URL, or on the first one that also contains
            // Success. Example: a first ticket URL without Success only raises attempts to 1 and
            // loads normally; the next ticket URL makes it 2, resets it to 0 and is intercepted.
            if (activity.attempts==2||url.indexOf("Success")>0){
                activity.attempts =0;
                Uri uri = Uri.parse(url);
                String ticket = uri.getQueryParameter("ticket");
                view.stopLoading();
                PrefUtil.putString("ticket", ticket);
                activity.requestUserInfo();
                // Returning true tells the WebView not to load this URL itself.
                return true;
            }
        }
        activity.showProgress();
        return super.shouldOverrideUrlLoading(view, url);
    }

}
