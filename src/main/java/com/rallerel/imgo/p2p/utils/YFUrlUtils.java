/*
 * Rewrites video URLs for the P2P layer. getMangoFixedUrl swaps the host for rallerel.com and uses
 * the cdn flag to decide whether the first two path segments are kept. getLocalUrl points a URL at
 * the local proxy path, and isM3u8 checks the file suffix. On a malformed URL each helper returns
 * its input (false for isM3u8) rather than throwing.
 */
package com.rallerel.imgo.p2p.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class YFUrlUtils {

    // 去掉路径的前两段，并将host替换为芒果固定地址
    private static String analyzeOtherCdn(String durl) {
        try {
            URL videourl = new URL(durl);
            String path = videourl.getPath();
            String protoType = videourl.getProtocol();
            String[] paths = path.split("/");
            String fixedPath = "";
            // Splitting "/a/b/c/d" gives "", "a", "b", "c", "d", so starting at index 3 rebuilds
            // "/c/d". The port and query are lost because only getPath is used.
            for (int i=3; i<paths.length; i++) {
                fixedPath = fixedPath + "/" +  paths[i];
            }

            String templateURL = protoType+ "://rallerel.com";
            durl = templateURL + fixedPath;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durl;
    }

    /**
     * Keeps the full path but swaps the host for rallerel.com. Port and query are dropped, and a
     * malformed URL comes back unchanged.
     */
    private static String analyzePrivateCdn(String durl) {
        try {
            URL videourl = new URL(durl);
            String path = videourl.getPath();
            String protoType = videourl.getProtocol();

            String templateURL = protoType + "://rallerel.com";
            durl = templateURL + path;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durl;
    }


    public static String getLocalUrl(String downloadUrl, String host, String port, String filename) {
        if (downloadUrl == null || host == null || port == null || filename == null) {
            return downloadUrl;
        }

        try {
            URL videourl = new URL(downloadUrl);
            String protoType = videourl.getProtocol();
            return protoType + "://" + host + ":" + port + "/" + YFConstants.YF_PROXY_FIXED_STRING + "/" + filename;
        } catch (Exception e) {
            e.printStackTrace();
            return downloadUrl;
        }
    }

    public static String getMangoFixedUrl(String downloadUrl, String cdn) {
        String tempUrl = downloadUrl;
        if (tempUrl == null) {
            return null;
        }

        // Only the exact string "1" takes the two-segment-stripping branch; null or any other
        // value keeps the whole path.
        if ("1".equals(cdn)) {
            tempUrl = YFUrlUtils.analyzeOtherCdn(tempUrl);
        } else {
            tempUrl = YFUrlUtils.analyzePrivateCdn(tempUrl);
        }
        return tempUrl;
    }

    public static boolean isM3u8(String url) {
        boolean isM3u8 = false;
        try {
            URL videourl = new URL(url);
            String filename = videourl.getFile();
            if(filename.endsWith(".m3u8")){
                isM3u8 = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isM3u8;
    }



}
