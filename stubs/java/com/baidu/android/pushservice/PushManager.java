/*
 * Stand-in for the Baidu push service. No server: the bound state and the tags live in memory, and
 * each call answers with the service's RECEIVE broadcast to the app's own package, which
 * FrontiaPushMessageReceiver turns into onBind/onSetTags/onDelTags/onListTags. Error code 0 means
 * success; tag calls fail with a non-zero code until startWork has bound.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    private static final String METHOD_BIND = "method_bind";
    private static final String METHOD_SET_TAGS = "method_set_tags";
    private static final String METHOD_DEL_TAGS = "method_del_tags";
    private static final String METHOD_LIST_TAGS = "method_listtags";
    private static final int ERROR_NOT_BOUND = 1;

    private static boolean bound;
    /**
     * Tags and the bound flag are static fields, so they are gone when the process ends. The push
     * service keeps a device's tags on its server across restarts.
     */
    private static final Set<String> tags = new LinkedHashSet<>();
    private static int requestCount;

    /**
     * Binds when an api key is given; an empty key fails the bind.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        boolean keyGiven = apiKey != null && !apiKey.isEmpty();
        Intent intent = result(context, METHOD_BIND, keyGiven ? 0 : ERROR_NOT_BOUND);
        if (keyGiven) {
            bound = true;
            intent.putExtra("appid", apiKey);
            // user_id and channel_id are made locally, from the key's hash and the package name,
            // so one app gets the same values on every device. The push service assigns its own
            // ids when it binds with its server.
            intent.putExtra("user_id", String.valueOf(Math.abs(apiKey.hashCode())));
            intent.putExtra("channel_id", context.getPackageName());
        }
        context.sendBroadcast(intent);
    }

    public static void setTags(Context context, List<String> tagList) {
        if (bound) {
            tags.addAll(tagList);
        }
        sendTagResult(context, METHOD_SET_TAGS, tagList);
    }

    public static void delTags(Context context, List<String> tagList) {
        if (bound) {
            tags.removeAll(tagList);
        }
        sendTagResult(context, METHOD_DEL_TAGS, tagList);
    }

    public static void listTags(Context context) {
        Intent intent = result(context, METHOD_LIST_TAGS, bound ? 0 : ERROR_NOT_BOUND);
        intent.putStringArrayListExtra("tags", bound ? new ArrayList<>(tags) : new ArrayList<String>());
        context.sendBroadcast(intent);
    }

    private static void sendTagResult(Context context, String method, List<String> tagList) {
        Intent intent = result(context, method, bound ? 0 : ERROR_NOT_BOUND);
        intent.putStringArrayListExtra(bound ? "success_tags" : "fail_tags", new ArrayList<>(tagList));
        context.sendBroadcast(intent);
    }

    private static Intent result(Context context, String method, int errorCode) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", errorCode);
        intent.putExtra("request_id", String.valueOf(++requestCount));
        return intent;
    }
}
