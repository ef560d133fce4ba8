/*
 * Shows toasts with a custom black layout near the bottom of the screen, from resource IDs or
 * strings, using the application context. lastToastText suppresses repeats: identical text is
 * ignored until a ToastResetTimer clears it after about the toast's display time.
 */
package com.rallerel.imgo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.ImgoApplication;

public class ToastUtils {

    /**
     * Holds only the latest toast; each show overwrites it.
     */
    private static Toast toast;

    public static void showToast(int resId) {
        // 0 equals Toast.LENGTH_SHORT, so this shows a short toast and arms the 2-second reset.
        showToast(resId, 0);
    }

    @SuppressLint("InflateParams")
    private static void showToast(int resId, int duration) {
        Context context = ImgoApplication.getAppContext();
        // Resource ID 0 is ignored. The comparison uses the resolved text, so a string and a
        // resource with the same text suppress each other.
        if (resId != 0 && !context.getString(resId).equals(lastToastText)) {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_black, null);
            TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
            tvToast.setText(context.getString(resId));
            toast = new Toast(context);
            // Lifts the toast 300 pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 300);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

            lastToastText = context.getString(resId);
            // The reset delays of 2000 ms and 3500 ms line up with short and long toast display
            // times, and each show starts its own timer.
            if (duration == Toast.LENGTH_SHORT) {
                startResetTimer(2*1000);
            } else if (duration == Toast.LENGTH_LONG) {
                startResetTimer(3500);
            }
        }
    }

    public static void showToast(String s) {
        showToast(s, 0);
    }

    @SuppressLint("InflateParams")
    private static void showToast(String s, int duration) {
        Context context = ImgoApplication.getAppContext();
        if (s != null && !s.equals(lastToastText)) {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_black, null);
            TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
            tvToast.setText(s);
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 300);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

            lastToastText = s;
            if (duration == Toast.LENGTH_SHORT) {
                startResetTimer(2*1000);
            } else if (duration == Toast.LENGTH_LONG) {
                startResetTimer(3500);
            }
        }
    }

    public static void showLongToast(int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * Package-visible so that ToastResetTimer can clear it; null means no text is currently
     * suppressed.
     */
    static String lastToastText;

    private static void startResetTimer(int mills) {
        // The interval equals the total time, so the timer does no tick work and onFinish fires
        // once after mills.
        ToastResetTimer countDownTimer = new ToastResetTimer(mills, mills);
        countDownTimer.start();
    }

}
