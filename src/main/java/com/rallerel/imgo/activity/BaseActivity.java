/*
 * Base activity for the app's screens. Every startActivity and startActivityForResult overload
 * adds a slide-in animation, and finish adds a slide-out. onCreate turns on swipe-back from the
 * left edge. onPause and onResume are reported to the analytics agent. onStop and onResume share
 * isForeground to notice when the app returns from the background: onStop clears it when no
 * foreground process has the package name, and the next onResume resets the "mIsRecordClosed"
 * preference to false and sends the SHOWRECORD broadcast.
 */
package com.rallerel.imgo.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.swipebacklib.SwipeBackActivity;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends SwipeBackActivity {
    /**
     * Kept per activity instance and starts true, so the first resume of a new activity never
     * sends the broadcast.
     */
    private boolean isForeground = true;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition only affects the transition when called right after the start
        // or finish call, so each override calls it directly after super.
        overridePendingTransition(R.anim.slide_in_left, R.anim.fake_fade_out);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.slide_in_left, R.anim.fake_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_left, R.anim.fake_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_left, R.anim.fake_fade_out);
    }


    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 leaves the revealed activity unanimated, while this one slides
        // out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a drag from the left edge starts the swipe-back gesture.
        getSwipeBackLayout().setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // True only if this instance's onStop found the app out of the foreground; switching
        // between the app's own screens leaves it false.
        if(!isForeground){
            Logger.debug("devuser", "从前台进入前台-------");
            isForeground = true;
            // The preference is reset before the broadcast is sent, so it already holds false when
            // the broadcast goes out.
            PrefUtil.putBoolean("mIsRecordClosed", false);
            sendBroadcast(new Intent("com.rallerel.imgo.fragment.action.SHOWRECORD"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When onStop runs because another screen of the same app came up, the app's process is
        // still foreground and the flag stays true.
        if(!isAppInForeground()){
            isForeground = false;
        }
    }

    /**
     * Looks for a running process whose name exactly equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. A null process list, or processes with other names, give false.
     */
    public boolean isAppInForeground(){
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses != null){
            for(ActivityManager.RunningAppProcessInfo p:appProcesses){
                if(p.processName.equals(packageName)&&p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return true;
                }
            }
        }
        return false;
    }
}
