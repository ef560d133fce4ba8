/*
 * Reports analytics events through MobclickAgent. Each static method sends one fixed event ID, and
 * some add a single-entry parameter map. The public string fields hold label texts for those
 * parameter values. Nothing is stored locally, and each call builds a fresh map and hands it off.
 */
package com.rallerel.imgo.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEvents {

    // 展示统计
    public static void onVideoView(Context context, String videoType) {
        // A new map is built per call, with the caller's value under the key "type". The VV, EVV
        // and PLAYVIEW events differ only in their event ID.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", videoType);
        MobclickAgent.onEvent(context, "VV", params);
    }

    // 拓展展示统计
    public static void onExtendedVideoView(Context context, String videoType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", videoType);
        MobclickAgent.onEvent(context, "EVV", params);
    }

    public static void onPlayView(Context context, String playType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", playType);
        MobclickAgent.onEvent(context, "PLAYVIEW", params);
    }

    /**
     * Display labels for channels and sections, exposed as mutable public statics, so reassigning
     * one changes the value for every later reader.
     */
    public static String varietyChannel = "综艺频道";
    public static String tvSeriesChannel = "电视剧频道";
    public static String movieChannel = "电影频道";
    public static String musicChannel = "音乐频道";
    public static String documentaryChannel = "纪录片频道";
    public static String cartoonChannel = "卡通频道";
    public static String lifeChannel = "生活频道";
    public static String newsChannel = "新闻频道";
    public static String dailyUpdate = "每日更新";
    public static String hotVariety = "热门综艺";

    public static String weeklyHotChart = "一周热榜";

    /**
     * searchSuggestion and searchSuggestionTitle hold identical text, so reports carrying either
     * one cannot be told apart by value.
     */
    public static String searchSuggestion = "搜索建议";
    public static String searchResult = "搜索结果";
    public static String playHistory = "播放记录";

    public static String comment = "评论";
    public static String favorite = "收藏";

    public static String searchSuggestionTitle = "搜索建议";
    public static String searchButton = "搜索按钮";
    public static String hotSearch = "热门搜索";
    public static String searchHistory = "搜索历史";

    public static String viewAll = "查看全部";

    public static String goToPlayPage = "去播放页";

    // 点击统计
    public static void onSearch(Context context, String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", name);
        MobclickAgent.onEvent(context, "SEARCH", params);
    }

    public static void onSearchResult(Context context, String resultType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", resultType);
        MobclickAgent.onEvent(context, "SEARCHRESULT", params);
    }

    /**
     * Parameterless events send only the event ID, with no map.
     */
    public static void onDislike(Context context) {
        MobclickAgent.onEvent(context, "DISLIKE");
    }

    public static void onLike(Context context) {
        MobclickAgent.onEvent(context, "LIKE");
    }

    public static void onComment(Context context) {
        MobclickAgent.onEvent(context, "COMMENT");
    }

    public static void onFavorite(Context context) {
        MobclickAgent.onEvent(context, "FAV");
    }

    public static void onUnfavorite(Context context) {
        MobclickAgent.onEvent(context, "UNFAV");
    }

    public static void onAd(Context context) {
        MobclickAgent.onEvent(context, "AD");
    }

    public static void onOfflinePlay(Context context) {
        MobclickAgent.onEvent(context, "OFFLINEPLAY");
    }

    // 推送统计
    public static String countKey = "count";

    /**
     * Unlike the other methods, the caller's type becomes the map key and id becomes its value, so
     * each push type shows up as a separate parameter of the PUSH event.
     */
    public static void onPush(Context context, String type, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(type, id);
        MobclickAgent.onEvent(context, "PUSH", params);
    }

    /**
     * Outcome keys and login channel names. onLogin does not check its argument against these
     * fields and sends any string under "type" as it is.
     */
    public static String successKey = "success";
    public static String failKey = "fail";
    public static String cancelKey = "cancel";
    public static String weibo = "微博";
    public static String weixin = "微信";
    public static String qq = "QQ";
    public static String passCertificate = "通行证";

    public static void onLogin(Context context, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        MobclickAgent.onEvent(context, "LOGIN", params);
    }

    public static void onDownload(Context context, String downloadCount) { // 下载个数
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", downloadCount);
        MobclickAgent.onEvent(context, "DOWNLOAD", params);
    }

    /**
     * Sends the label under the key "count", the same text as countKey and the key onDownload
     * uses.
     */
    public static void onLive(Context context, String label) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", label);
        MobclickAgent.onEvent(context, "LIVE", params);
    }

}
