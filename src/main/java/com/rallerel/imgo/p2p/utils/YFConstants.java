/*
 * Holds the fixed defaults shared by the P2P helpers: the loopback host and port, MINMEM/MAXMEM
 * pairs for normal and ad (广告) content, the proxy path segment, and the config and cache
 * directories.
 */
package com.rallerel.imgo.p2p.utils;

import android.os.Environment;

public class YFConstants {

    /**
     * 各个SDK的默认值，本地host
     */
    public static final String LOCAL_HOST = "127.0.0.1";

    /**
     * 各个SDK的默认值，默认端口号
     */
    public static final int DEFAULT_P2P_PORT = 30107;

    /**
     * 各个SDK的默认值，默认芒果服务器的地址，如果连接是走P2P服务器，就需要将url中的地址替换成芒果服务器的地址
     */
    public static final String MANGO_FIXED_HOST = "rallerel.com";


    public static final int DEFAULT_P2P_MINMEM = 50;

    public static final int DEFAULT_P2P_MAXMEM = 700;

    public static final int DEFAULT_P2P_AD_MINMEM = 10; //广告


    public static final int DEFAULT_P2P_AD_MAXMEM = 75;  //广告

    public static final String YF_PROXY_FIXED_STRING = "yfhttpagent";


    /**
     * Both directory paths are built once, when the class loads, from the external storage root at
     * that moment.
     */
    public static final String DEFAULT_CONFIG_PATH = Environment.getExternalStorageDirectory().getPath() + "/MangoTvTemp/config/";

    public static final String DEFAULT_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/MangoTvTemp/cache/";

}
