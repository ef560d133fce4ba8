/*
 * Drives start, heartbeat and offline reporting for one playback source. Nothing is sent until
 * setVideoUrl stores the source and derives all three request URLs from it. For other-CDN sources,
 * start requests go out once or every minute, and scheduleHeartBeat adds a minute-by-minute beat
 * on the shared Timer. Start and offline replies return through BeatResponseHandler: a start
 * success cancels the repeating start task, and an offline failure is resent up to maxTryCount
 * times. The Semaphore is shared with BeatTimerTask, so timer requests and the controller's task
 * and status changes take turns.
 */
package com.rallerel.imgo.net.heartbeat;

import com.rallerel.imgo.net.entity.PlayerVideoUrl;
import com.rallerel.imgo.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.concurrent.Semaphore;

public class HeartBeatController {

    private PlayerVideoUrl videoUrl;

    private HeartBeatListener listener;

    private String startUrl;
    private String heartbeatUrl;
    private String offlineUrl;

    /**
     * Held so the tasks can be cancelled later; a TimerTask cannot be scheduled twice, so each
     * schedule call builds a new one.
     */
    private BeatTimerTask startTask;
    private BeatTimerTask heartbeatTask;
    /**
     * Offline resends since the last start or heartbeat schedule; resendOffline stops once it
     * passes maxTryCount - 1.
     */
    private int offlineTryCount = 0;

    // 1: start, 2: beat, 3: offline
    private int currentStatus = 3;

    /**
     * One permit and not reentrant: code holding it must not call another method here that
     * acquires it, or it blocks itself.
     */
    Semaphore lock = new Semaphore(1);

    /**
     * Shared by both repeating tasks; scheduleHeartBeat replaces it when scheduling throws.
     */
    private Timer timer = new Timer();

    private int maxTryCount = 3; // 最大请求次数

    /**
     * Returns null for a null source or on any exception, including a null isothercdn, and
     * sendRequest then sends nothing.
     */
    private String buildRequestUrl(PlayerVideoUrl vi, String requestType) {
        String result = null;
        if (null != vi) {
            try {
                // Other-CDN sources pass the whole encoded info URL to the metrics host; the rest
                // call the source's own host with its uuid.
                if (vi.isothercdn.equalsIgnoreCase("1")) {
                    String url = URLEncoder.encode(vi.info, "UTF-8");
                    result = HeartBeatUrlBuilder.buildOtherCdnUrl(url, requestType);
                    Logger.info("txy", "getRequestUrl analyOtherCdn :" + result);
                } else {
                    String info = vi.info;
                    result = HeartBeatUrlBuilder.buildPrivateCdnUrl(info, requestType);
                    Logger.info("txy", "getRequestUrl analyPrivateCdn :" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    void notifyListener(int type) {
        switch (type) {
            case 1:
                // A successful start stops the once-a-minute start task that scheduleStartTask set
                // up.
                if (startTask != null) {
                    startTask.cancel();
                    startTask = null;
                }
                break;
            default:
                break;
        }

        if (listener != null) {
            // Data is always null; type tells the listener which request succeeded.
            listener.onSuccess(type, null);
        }

    }

    /**
     * Each call makes a new client with a 5000 ms timeout; a null URL (failed build) sends nothing
     * and triggers no callback.
     */
    private void sendRequest(String url, final int type) {
        if (url != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            Logger.info("txy", "sendRequest type:" + type);
            client.setTimeout(5000);
            Logger.info("txy", "sendRequest url:" + url);
            // the url is sent as built, without re-encoding
            client.setURLEncodingEnabled(false);
            client.get(url, new BeatResponseHandler(this, url, type));
        }
    }

    final void handleRequestFailure(int type) {
        switch (type) {
            // Only an offline failure is retried; a failed start is just reported to the listener.
            case 3:
                resendOffline();
                break;
            default:
                break;
        }

        if (listener != null) {
            listener.onFailure(type, null);
        }
    }

    /**
     * Rebuilt on every setVideoUrl; any of the three can be null if the source cannot be parsed.
     */
    private void buildUrls() {
        startUrl = buildRequestUrl(videoUrl, "start.do");
        heartbeatUrl = buildRequestUrl(videoUrl, "heartbeat.do");
        offlineUrl = buildRequestUrl(videoUrl, "offline.do");
    }

    public void startHeartBeat() {
        if (videoUrl != null) {
            // Restarts the offline resend budget for this session.
            offlineTryCount = 0;
            Logger.info("txy", "HeartBeat mCurrentStatus:" + currentStatus);
            // stopTasks takes the lock itself, so it must run before the acquire below; inside it
            // the single permit would block forever.
            if (currentStatus != 3) {
                stopTasks();
            }
            try {
                lock.acquire();
                currentStatus = 1;
                if (videoUrl.isothercdn.equalsIgnoreCase("1")) {
                    Logger.info("txy", "HeartBeat startUrl : " + startUrl);
                    // For a null startUrl this sends nothing, and the listener is never told.
                    this.sendRequest(startUrl, 1);
                } else {
                    // Private-CDN sources get an immediate start success with no request.
                    listener.onSuccess(1, null);
                }
            } catch (Exception e) {
                listener.onFailure(1, null);
                e.printStackTrace();
            } finally {
                lock.release();
            }
        }
    }

    public void setListener(HeartBeatListener listener) {
        this.listener = listener;
    }

    public void setVideoUrl(PlayerVideoUrl videoUrl) {
        this.videoUrl = videoUrl;
        buildUrls();
    }

    /**
     * Repeats the start request for other-CDN sources until notifyListener cancels it on a start
     * success.
     */
    public void scheduleStartTask() {
        if (startUrl != null) {
            try {
                lock.acquire();
                if (videoUrl.isothercdn.equalsIgnoreCase("1")) {
                    if (startTask != null) {
                        startTask.cancel();
                        startTask = null;
                    }
                    startTask = new BeatTimerTask(this, startUrl);
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // Runs at once, then every 60000 ms.
                    timer.schedule(startTask, 0, 60 * 1000);
                } else {
                    listener.onSuccess(1, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.release();
            }
        }
    }

    /**
     * Does not take the lock, and heartbeatUrl may be null, in which case each BeatTimerTask run
     * fails inside its own try.
     */
    public void scheduleHeartBeat() {
        currentStatus = 2;
        offlineTryCount = 0;
        //初始化heart beat 的 timer
        try {
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
            heartbeatTask = new BeatTimerTask(this, heartbeatUrl);
            // First beat one minute from now, then every minute.
            timer.schedule(heartbeatTask, 60 * 1000, 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("txy", "HeartBeat BeatTimerTask schedule error");
            if (timer != null) {
                Logger.error("txy", "HeartBeat BeatTimer purge");
                timer.purge();
                timer.cancel();
                timer = null;
            }
            Logger.error("txy", "new the Timer& BeatTimerTask schedule in");
            timer = new Timer();
            heartbeatTask = new BeatTimerTask(this, heartbeatUrl);
            timer.schedule(heartbeatTask, 60 * 1000, 60 * 1000);
            Logger.error("txy", "new the Timer& BeatTimerTask schedule out");
        }

        Logger.info("txy", "HeartBeat beat mBeatUrl:" + heartbeatUrl);
    }

    /**
     * Cancels both repeating tasks and sends one offline request; it returns early with no request
     * when there is no source or the status is already offline.
     */
    public void sendOffline() {
        try {
            lock.acquire();
            if (null == videoUrl || currentStatus == 3) {
                Logger.info("txy", "HeartBeat offline  mVideoUrlInfo null ||  mCurrentStatus == TYPE_OFFLINE");
                if (timer != null) {
                    // purge drops cancelled tasks from the Timer's queue.
                    timer.purge();
                }
                lock.release();
                return;
            }
            if (startTask != null) {
                startTask.cancel();
                startTask = null;
            }
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timer != null) {
            timer.purge();
        }
        Logger.info("txy", "HeartBeat offline  offlineUrl " + offlineUrl);
        sendRequest(offlineUrl, 3);
        // Set when the request is sent, not when it is answered, so repeated calls send only one
        // offline request.
        currentStatus = 3;
        lock.release();
    }

    /**
     * Does the same as sendOffline without sending anything, and marks the session offline so
     * startHeartBeat can begin again.
     */
    public void stopTasks() {
        try {
            lock.acquire();
            if (null == videoUrl || currentStatus == 3) {
                Logger.info("txy", "HeartBeat offline  mVideoUrlInfo null ||  mCurrentStatus == TYPE_OFFLINE");
                if (timer != null) {
                    timer.purge();
                }
                lock.release();
                return;
            }
            if (startTask != null) {
                startTask.cancel();
                startTask = null;
            }
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timer != null) {
            timer.purge();
        }
        Logger.info("txy", "HeartBeat offline  offlineUrl " + offlineUrl);
        currentStatus = 3;
        lock.release();
    }

    /**
     * Called from handleRequestFailure on the reply thread; with maxTryCount 3, counts 0, 1 and 2
     * each resend, so at most three resends follow the first offline request.
     */
    public void resendOffline() {
        try {
            lock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == videoUrl || offlineTryCount > (maxTryCount - 1)) {
            Logger.info("txy", "HeartBeat resendOffline  mVideoUrlInfo null ||  mOfflineTryCnt > MAX_ERROR_TRY");
            lock.release();
            return;
        }
        Logger.info("txy", "HeartBeat resendOffline  mOfflineTryCnt:" + offlineTryCount);
        offlineTryCount++;
        sendRequest(offlineUrl, 3);
        lock.release();
    }

}
