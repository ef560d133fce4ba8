/*
 * Runs the repeating start or heartbeat request on the controller's Timer as a blocking GET. It
 * holds the controller's semaphore for the whole run, so it never overlaps the controller's task
 * and status changes. The outcome is only logged and is never reported to the listener.
 */
package com.rallerel.imgo.net.heartbeat;

import com.rallerel.imgo.util.Logger;

import java.util.TimerTask;

class BeatTimerTask extends TimerTask {

    final HeartBeatController controller;

    /**
     * Counts failed attempts within one run; run resets it to zero.
     */
    private int tryCount = 0;
    private String url;

    public BeatTimerTask(HeartBeatController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    private void sendAndRetry() {
        try {
            int err_code = HttpStatusUtil.fetchResponseCode(url);
            Logger.info("txy", "sendTask url:" + url + "err_code:" + err_code);
            if (HttpStatusUtil.isSuccessCode(err_code)) {
                //成功过，就算之前记录了次数，那之前都没了
                tryCount = 0;
            } else {
                tryCount++;
                // Trace: a fail makes it 1 and retries, a second fail makes it 2 and retries, a
                // third makes it 3 and stops, so a run sends at most three requests.
                if (tryCount <= 2) {
                    sendAndRetry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // Blocks this timer thread while a controller method holds the single permit.
            controller.lock.acquire();
            tryCount = 0;
            sendAndRetry();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            controller.lock.release();
        }
    }
}
