/*
 * Receives the Weibo SDK authorization outcome for WeiboLoginActivity and closes the activity in
 * every case. The no-argument a shows the canceled toast, and the exception variant toasts the
 * exception message. For a Bundle, the object a_2.a builds from it goes into shareHandler. If
 * shareHandler.a() returns true, it is saved with AuthStore and the login runs through
 * WeiboLoginHelper with the constructor's values. Otherwise a failure toast is shown, with any
 * code from the Bundle added.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.auth.AuthStore;
import com.rallerel.imgo.share.WeiboLoginHelper;
import com.sina.weibo.sdk.a.a_2;

class WeiboAuthListener implements com.sina.weibo.sdk.a.d {

    final WeiboLoginActivity activity;

    /**
     * userId, accountName, avatarBytes and sessionKey are held only to pass to
     * WeiboLoginHelper.login after a successful check.
     */
    final String userId;

    final String accountName;

    final byte avatarBytes[];

    final String sessionKey;

    WeiboAuthListener(WeiboLoginActivity weiboLoginActivity, String userId, String accountName, byte avatarBytes[], String sessionKey)
    {
        activity = weiboLoginActivity;
        this.userId = userId;
        this.accountName = accountName;
        this.avatarBytes = avatarBytes;
        this.sessionKey = sessionKey;
    }

    public void a()
    {
        Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    public void a(Bundle bundle)
    {
        activity.shareHandler = a_2.a(bundle);
        if (activity.shareHandler.a())
        {
            AuthStore.saveToken(activity.getApplicationContext(), activity.shareHandler);
            Toast.makeText(activity.getApplicationContext(), R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            WeiboLoginHelper.login(activity, userId, accountName, avatarBytes, sessionKey);
            activity.finish();
        } else
        {
            // Example: a Bundle with a code adds a line "Obtained the code: " and its value to the
            // failure message; an empty or missing code leaves the message as it is.
            String code = bundle.getString("code");
            String message = activity.getResources().getString(R.string.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code))
            {
                message = (new StringBuilder()).append(message).append("\nObtained the code: ").append(code).toString();
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    public void a(com.sina.weibo.sdk.b.c exception)
    {
        // If getMessage returns null, StringBuilder appends the text null.
        Toast.makeText(activity, (new StringBuilder()).append("Auth exception : ").append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
        activity.finish();
    }

}
