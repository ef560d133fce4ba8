/*
 * Stand-in for the WeChat SDK's API. There is no WeChat app or account here: a sign-in request
 * is answered the way a user's cancel would be, by starting the app's own wxapi.WXEntryActivity
 * with a sign-in response of error code -2. a(Intent, f) reads a response from such an intent
 * ("_wxapi_command_type" 1 sign-in or 2 share, "_wxapi_baseresp_errcode",
 * "_wxapi_sendauth_resp_token") and hands it to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class e {

    private final Context context;

    e(Context context) {
        this.context = context;
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return true;
    }

    /** Whether the installed WeChat supports the API. */
    public boolean b() {
        return true;
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        return true;
    }

    /** Sends a request to WeChat; only sign-in requests get an answer. */
    public boolean a(a request) {
        String entry = entryActivity();
        if (request.a() != 1 || entry == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("_wxapi_command_type", 1);
        intent.putExtra("_wxapi_baseresp_errcode", -2);
        context.startActivity(intent);
        return true;
    }

    /** Returns false when the intent carries no response. */
    public boolean a(Intent intent, f handler) {
        int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
        b response;
        if (type == 1) {
            i auth = new i();
            auth.e = intent.getStringExtra("_wxapi_sendauth_resp_token");
            response = auth;
        } else if (type == 2) {
            response = new l();
        } else {
            return false;
        }
        response.a = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        handler.a(response);
        return true;
    }

    private String entryActivity() {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo activity : activities) {
                    // Any activity whose name ends with .wxapi.WXEntryActivity is accepted, even
                    // under another package root. WeChat itself only starts the app's package name
                    // followed by .wxapi.WXEntryActivity, so an entry placed elsewhere gets an
                    // answer here but not from WeChat.
                    if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // no entry activity: nothing to answer to
        }
        return null;
    }
}
