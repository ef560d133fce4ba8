/*
 * Static builders that turn a source URL and an action such as start.do into a heartbeat request
 * URL. Both return null for a null source.
 */
package com.rallerel.imgo.net.heartbeat;

import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.util.UrlParamParser;

import java.net.URL;

public class HeartBeatUrlBuilder {

    /**
     * The caller must URL-encode the source first, because it is appended as is: start.do gives
     * METRICS_HOST + "/play/start.do?url=" + encoded.
     */
    public static String buildOtherCdnUrl(String encodedSourceUrl, String action) {
        String result = null;
        if (encodedSourceUrl != null) {
            String apiUrl = AppConfig.METRICS_HOST + "/play/" + action;
            String query = "?url=" + encodedSourceUrl;
            result = apiUrl + query;
        }
        return result;
    }

    //通过videoUrlInfo的info  先获取url,在取uuid，在拼出一个新URL，获取url里的host和uuid
    //  给新url模式 http://output_host/start.do?uuid=None为start.do
    //                       http://output_host/heartbeat.do?uuid=None为heartbeat.do
    //					  http://output_host/offline.do?uuid=None为offline.do
    public static String buildPrivateCdnUrl(String srcUrl, String action) {
        // Null also comes back when the source is not a valid URL, or when its authority or uuid
        // is missing.
        String result = null;
        if (srcUrl != null) {
            try {
                URL url = new URL(srcUrl);
                String host = url.getAuthority();
                String uuid = UrlParamParser.parse(srcUrl).get("uuid");
                if (host != null && uuid != null) {
                    String baseUrl = "http://" + host + "/" + action;
                    String query = "?uuid=" + uuid;
                    result = baseUrl + query;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

}
