/*
 * Blocking status probes used by BeatTimerTask: fetchResponseCode issues GETs and follows
 * redirects by hand, and isSuccessCode treats only 2xx as success.
 */
package com.rallerel.imgo.net.heartbeat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpStatusUtil {

    //如果找到，则返回200至299
    //否则返回300或以上
    //失败返回400
    public static int fetchResponseCode(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        // Returned when no response status was ever read.
        int code = 400;
        try {
            URL dst = new URL(url);
            conn = (HttpURLConnection) dst.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");

            code = conn.getResponseCode();
            // Only 301 and 302 are followed, with no limit on hops; each hop opens a new
            // connection with the same 5-second timeouts.
            while (code == 302 || code == 301) {
                String location = conn.getHeaderField("Location");
                // With no Location header, the 3xx code itself is returned, which isSuccessCode
                // counts as failure.
                if (location == null) {
                    break;
                }
                URL nextTarget = new URL(location);
                conn = (HttpURLConnection) nextTarget.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                code = conn.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                    in = null;
                } catch (Exception ee) {
                }
            }
        }
        return code;
    }

    public static boolean isSuccessCode(int code) {
        // 200 and 299 pass; 300, 302 and the 400 fallback do not.
        return code >= 200 && code < 300;
    }

}
