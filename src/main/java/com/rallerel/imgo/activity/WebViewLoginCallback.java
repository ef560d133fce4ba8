/*
 * Handles the user-info request made once the web login has captured a ticket. onSuccess stores
 * the returned user on WebViewLoginActivity and in AppInfo and sets loggedIn. Error and failure
 * clear loggedIn only for code 10007. onFinish hides progress and saves loggedIn under user_login.
 * When logged in, it also records loginTime, clears type and returns the user with RESULT_OK.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;

class WebViewLoginCallback extends JsonCallback {

    final WebViewLoginActivity activity;

    WebViewLoginCallback(WebViewLoginActivity webViewLoginActivity)
    {
        activity = webViewLoginActivity;
    }

    public void handleUserData(UserData userData)
    {
        // A user already set on the activity is kept; the new data is then ignored and loggedIn is
        // left as it was.
        if (activity.userInfo == null)
        {
            activity.userInfo = userData.data;
            AppInfo.setUserInfo(activity.userInfo);
            activity.loggedIn = true;
        }
        Logger.log("WebViewLoginActivity", "onSuccess");
    }

    public void onError(int code, String message)
    {
        super.onError(code, message);
        // Other error codes leave loggedIn unchanged, so an earlier login state still decides what
        // onFinish does.
        if (code == 10007)
        {
            activity.loggedIn = false;
        }
        Logger.log("WebViewLoginActivity", "onError");
    }

    public void onFailure(int code, String message, Throwable throwable)
    {
        super.onFailure(code, message, throwable);
        if (code == 10007)
        {
            activity.loggedIn = false;
        }
        Logger.log("WebViewLoginActivity", "onFailure");
    }

    public void onFinish()
    {
        super.onFinish();
        activity.hideProgress();
        PrefUtil.putBoolean("user_login", activity.loggedIn);
        Intent resultIntent;
        if (activity.loggedIn)
        {
            // loginTime is stored in milliseconds since the epoch.
            PrefUtil.putLong("loginTime", System.currentTimeMillis());
            PrefUtil.putString("type", "");
            resultIntent = new Intent();
            resultIntent.putExtra("user", activity.userInfo);
            // When not logged in, the activity stays open.
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
        Logger.log("WebViewLoginActivity", "onFinish");
    }

    public void onSuccess(JsonEntity jsonEntity)
    {
        handleUserData((UserData)jsonEntity);
    }
}
