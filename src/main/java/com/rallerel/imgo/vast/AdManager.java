/*
 * Drives a pre-roll ad session. request calls onRequestStart on the caller's thread, then posts
 * the ad-list form to the ad host on a new thread. handleResponse and notifyAdInfo run the parse
 * and third-party request tasks on the calling thread. The notify methods post notifier runnables
 * to the main-thread handler. result holds the parsed AdInfo, and the playback hooks read its
 * current group and ad through currentAd to fire impression, tracking and click URLs, each on its
 * own thread.
 */
package com.rallerel.imgo.vast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.vast.model.AdConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;
import com.rallerel.imgo.vast.model.Linear;
import com.rallerel.imgo.vast.model.ResponseData;
import com.rallerel.imgo.vast.model.VastAd;

import java.net.URLEncoder;
import java.util.List;

/**
 * 贴片广告：请求、解析、曝光和跟踪上报
 * <p>
 * Requests and parsing run on a worker thread; the callback is always called on the main thread.
 */
public class AdManager {

    final Context context;
    final AdCallback callback;
    /**
     * Handler on the main looper: every notify method posts through it, so callbacks reach the UI
     * thread whichever thread did the parsing.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** 最近一次解析出的广告；播放进度记在它里面，与回调交出去的是同一个对象 */
    AdInfo result;

    /**
     * 只做上报，不请求广告
     */
    public AdManager(Context context) {
        // request calls callback.onRequestStart first, so a manager built with this constructor is
        // only for the report methods.
        this(context, null);
    }

    public AdManager(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 请求广告列表
     *
     * @param site     广告站点
     * @param position 广告位
     * @param pageUrl  视频的网页地址
     * @param adParams 播放鉴权接口给出的广告参数（已编码的表单）
     */
    public void request(int site, int position, String pageUrl, String adParams) {
        callback.onRequestStart();
        String body = "site=" + site + "&position=" + position;
        if (pageUrl != null) {
            body += "&url=" + URLEncoder.encode(pageUrl);
        }
        if (!TextUtils.isEmpty(adParams)) {
            body += "&" + adParams;
        }
        // The POST runs on a new thread, so request returns right after onRequestStart.
        new Thread(new PostFormRequestTask(this, AppConfig.AD_HOST + "/list", body)).start();
    }

    /**
     * 广告开始播放：曝光和 start 跟踪
     */
    public void onAdStarted() {
        // The impression goes out before the "start" tracking. Both read the same current ad, so
        // when there is no current ad reportImpression falls back to the splash URL while track
        // does nothing.
        reportImpression();
        track("start");
    }

    /**
     * 广告没播完就停了
     */
    public void onAdStopped() {
        track("close");
    }

    /**
     * 点击“了解详情”：点击跟踪，并打开广告的跳转地址
     */
    public void onAdClicked() {
        AdItem ad = currentAd();
        if (ad == null) {
            return;
        }
        // Assumes the current ad has a Creative. Ads that AdListParser keeps always have one,
        // because a media URL is only read inside a Linear.
        Linear linear = ad.getCreative().getLinear();
        report(linear.clickTrackings);
        if (!TextUtils.isEmpty(linear.clickThrough)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linear.clickThrough));
            // NEW_TASK is required for starting an activity when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 曝光上报：正在播放的广告报它的 Impression 地址；没有请求过广告（开机图）报到广告服务
     */
    public void reportImpression() {
        AdItem ad = currentAd();
        if (ad == null) {
            new Thread(new ReportTask(AppConfig.AD_HOST + "/impression?type=splash")).start();
        } else {
            report(ad.impressions);
        }
    }

    /**
     * Runs the parse task directly on the calling thread; by the class contract this is the worker
     * thread.
     */
    void handleResponse(String response, String requestLog) {
        new VastParseTask(this, response, requestLog).run();
    }

    /**
     * 第三方广告：向 url 请求 VAST
     */
    void notifyAdInfo(String content, String url, String extra) {
        // Wraps the third-party request as type "2" data, whose content is sent to url. It then
        // runs the VAST request with index 0 on the current thread.
        ResponseData data = new ResponseData();
        data.type = "2";
        data.content = content;
        data.url = url;
        data.extra = extra;
        new VastRequestTask(this, url, data, 0).run();
    }

    void notifyAdLoaded(VastAd ad) {
        handler.post(new AdReadyNotifier(this, ad));
    }

    void notifyAdReady(AdInfo info) {
        handler.post(new AdLoadedNotifier(this, info));
    }

    void notifyError(int code, String message, Throwable cause, String url, String response) {
        handler.post(new AdErrorNotifier(this, code, message, cause, url, response));
    }

    /**
     * Gives null when nothing was parsed, when nextConfig has moved past the last group, or when
     * the group's nextAd was never called.
     */
    private AdItem currentAd() {
        AdConfig config = result == null ? null : result.getCurrentConfig();
        return config == null ? null : config.getCurrentAd();
    }

    private void track(String event) {
        AdItem ad = currentAd();
        if (ad != null) {
            // trackingEvents holds only the events the VAST listed, so an unlisted event gives
            // null, which report skips.
            report(ad.getCreative().getLinear().trackingEvents.get(event));
        }
    }

    /**
     * One thread per URL: reports run in parallel, with no order between them and no retry.
     */
    private void report(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                new Thread(new ReportTask(url)).start();
            }
        }
    }
}
