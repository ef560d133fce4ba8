/*
 * Runs a one-second loop on the view's own message queue: schedule posts the tick runnable, and
 * tick lowers duration and reposts it. running and paused gate the loop, while buffering keeps it
 * alive but freezes the count. refresh stops the loop for the next ad, and only start restarts it.
 */
package com.rallerel.imgo.vast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.vast.util.VastLogger;

/**
 * 贴片广告剩余秒数
 * <p>
 * While started (and not paused or buffering) it counts down one second a second and calls the
 * listener each second, which may set the exact remaining time from the player position.
 */
public class CountDown extends TextView {

    /**
     * Kept as one object so that removeCallbacks cancels exactly the runnable that was posted.
     */
    private final Runnable tick = new CountDownTick(this);
    private AdTickListener listener;
    private int duration;
    private boolean running;
    private boolean paused;
    private boolean buffering;

    public CountDown(Context context) {
        super(context);
    }

    public CountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(AdTickListener listener) {
        this.listener = listener;
    }

    /**
     * 剩余秒数
     */
    public void setDuration(int seconds) {
        // Negative values clamp to 0, so the text never shows a negative count; the loop itself
        // keeps ticking at zero.
        duration = Math.max(seconds, 0);
        setText(getContext().getString(R.string.ad_count_down, duration));
    }

    /**
     * 没播完就停下的广告还剩 seconds 秒，这部分不再计入
     */
    public void setRemaining(int seconds) {
        // Subtracts rather than sets: with 30 seconds shown and an ad stopped with 10 left, the
        // count becomes 20.
        setDuration(duration - Math.max(seconds, 0));
    }

    public void start() {
        running = true;
        paused = false;
        // start also clears paused, so a start after pause restarts the loop.
        schedule();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void pause() {
        paused = true;
        removeCallbacks(tick);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    /**
     * 换到 adId 这条广告重新计时：停下计时，等它准备好后 start()
     */
    public void refresh(String adId) {
        VastLogger.i("VAST", "count down for ad " + adId);
        stop();
        // refresh leaves running false, so resume alone does not restart the count; start does.
        paused = false;
        buffering = false;
    }

    public void onBufferStart() {
        // Buffering does not cancel the posted tick; it only skips the decrement, so counting
        // resumes at the next tick after buffering ends.
        buffering = true;
    }

    public void onBufferEnd() {
        buffering = false;
    }

    void tick() {
        // With running off or paused on, the loop ends here without reposting.
        if (!running || paused) {
            return;
        }
        if (!buffering) {
            setDuration(duration - 1);
            if (listener != null) {
                listener.onTick();
            }
        }
        schedule();
    }

    private void schedule() {
        // Removing first keeps at most one pending tick, so repeated start or resume calls never
        // speed up the count.
        removeCallbacks(tick);
        if (running && !paused) {
            postDelayed(tick, 1000);
        }
    }
}
