/*
 * Starts and toggles the YFP2pMgr engine from saved preferences and server switches. init2 reads
 * the proxy flag and sizes the cache. It then starts the engine, trying one port after another,
 * and applies the P2P switch, the upload switch and the Wi-Fi upload rule. Server replies arrive
 * later through P2pSwitchCallback and ProxySwitchCallback, which call applySwitches and
 * applyProxyEnabled. The switch appliers, startInBackground and cleanCache do nothing while
 * AppConstants.yfProxyOpen is false.
 */
package com.rallerel.imgo.net.p2p;

import android.content.Context;

import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.YFP2pDetailEntity;
import com.rallerel.imgo.p2p.YFP2pMgr;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class P2pManager {

    private static P2pManager instance = null;

    private P2pManager() {

    }

    /**
     * Lazily creates the singleton; createInstance checks again under its lock, so two threads
     * racing past the null check still create one instance.
     */
    public static P2pManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new P2pManager();
        }
    }

    /**
     * Limit passed to setAdPara: 300 gives 75, and 40 stays 40.
     */
    private int clampCacheLimit(int sizeMb) {
        if (sizeMb >= 75) {
            return 75;
        }
        return sizeMb;
    }

    /**
     * Uses external storage if it is available, else internal. A full 700 MB is used when at least
     * that much is free, otherwise half the free space: 500 MB free gives 250, and 90 MB gives 45,
     * which init2 then rejects as under 50.
     */
    private int computeCacheSizeMb() {
        int sizeMb = 700;
        if (CacheUtil.isExternalStorageAvailable()) {
            long size = CacheUtil.getExternalAvailableSize() / 1048576;
            if (size < 700) {
                sizeMb = (int) (size / 2);
            }
        } else {
            long size = CacheUtil.getInternalAvailableSize() / 1048576;
            if (size < 700) {
                sizeMb = (int) (size / 2);
            }
        }
        return sizeMb;
    }

    /**
     * Result 0 means the engine started. Failed attempts move the port up by 10, so with retry <=
     * 10 there are at most 11 attempts on 30107 through 30207, and the last result is returned.
     */
    private int initWithRetry(YFP2pMgr.Config config) {
        int result;
        int retry = 0;
        do {
            result = YFP2pMgr.getInstance().init(config);
            config.mHttpport += 10;
            retry++;
        } while (result != 0 && retry <= 10);
        return result;
    }


    /**
     * Applies the saved switches at once, then asks the server; P2pSwitchCallback later passes the
     * reply to applySwitches.
     */
    private void loadSwitches() {
        if (AppConstants.yfProxyOpen) {
            AppConstants.p2pEnabled = PrefUtil.getBoolean("TAG_YFP2P", false);
            AppConstants.enableP2pUpload = PrefUtil.getBoolean("TAG_YFP2P_UPLOAD", false);
            applyP2pEnabled(AppConstants.p2pEnabled);
            // Runs after applyP2pEnabled, which also sets upload, so the upload switch decides the
            // final upload state.
            applyUploadEnabled(AppConstants.enableP2pUpload);
            ApiClient.request(false, "/mobile/p2pSwitch", RequestParams2.createParams(), YFP2pDetailEntity.class,
                    new P2pSwitchCallback(this));
        }

    }

    /**
     * Status 1 enables and 0 disables; any other value, or a null at any level, leaves the setting
     * unchanged. Only the engine and preferences change; the AppConstants flags are not updated.
     */
    void applySwitches(YFP2pDetailEntity result) {
        if (result != null && result.data != null && result.data.p2pDetails != null) {
            YFP2pDetailEntity.P2PDetails p2pDetails = result.data.p2pDetails;
            if (p2pDetails.status == 1) {
                applyP2pEnabled(true);
            } else if (p2pDetails.status == 0) {
                applyP2pEnabled(false);
            }
            if (p2pDetails.uploadstatus == 1) {
                applyUploadEnabled(true);
            } else if (p2pDetails.uploadstatus == 0) {
                applyUploadEnabled(false);
            }
        }
    }


    /**
     * Switches both upload and download and saves the flag under TAG_YFP2P.
     */
    private void applyP2pEnabled(boolean enabled) {
        if (AppConstants.yfProxyOpen) {
            YFP2pMgr.getInstance().enableP2pUpload(enabled);
            YFP2pMgr.getInstance().enableP2pDownload(enabled);
            Logger.info("txy", "Constants.enableP2p:" + enabled);
            PrefUtil.putBoolean("TAG_YFP2P", enabled);
        }
    }

    private void applyUploadEnabled(boolean enabled) {
        if (AppConstants.yfProxyOpen) {
            YFP2pMgr.getInstance().enableP2pUpload(enabled);
            PrefUtil.putBoolean("TAG_YFP2P_UPLOAD", enabled);
            Logger.info("txy", "Constants.enableP2pUpload:" + enabled);
        }
    }

    /**
     * The saved flag decides this launch; the server reply only rewrites the preference through
     * applyProxyEnabled, so it takes effect on the next init2.
     */
    private void loadProxySwitch() {
        AppConstants.yfProxyOpen = PrefUtil.getBoolean("TAG_YFPROXY", false);
        ApiClient.request(false, "/mobile/p2pSwitch", RequestParams2.createParams(), YFP2pDetailEntity.class, new ProxySwitchCallback(this));
    }

    final void applyProxyEnabled(boolean enabled) {
        PrefUtil.putBoolean("TAG_YFPROXY", enabled);
    }

    public void init2(Context context) {
        loadProxySwitch();

        int cacheSize = computeCacheSizeMb();
        // Under 50 MB of usable cache, the engine is not started at all.
        if (cacheSize < 50) {
            AppConstants.yfProxyOpen = false;
        }

        Logger.info("txy", "Constants.YF_PROXY_OPEN:" + AppConstants.yfProxyOpen);
        if (AppConstants.yfProxyOpen) {

            YFP2pMgr.Config config = new YFP2pMgr.Config();
            config.mConfigPath = StorageUtils.getCacheDirectory(context).getParent() + "/config/";
            config.mCachePath = StorageUtils.getCacheDirectory(context).getAbsolutePath() + "/p2p/cache/";
            // First port tried; initWithRetry raises it on failure.
            config.mHttpport = 30107;
            config.mMaxusespace = cacheSize;
            int retCode = initWithRetry(config);
            if (retCode != 0) {
                AppConstants.yfProxyOpen = false;
            } else {
                int realLimit = clampCacheLimit(cacheSize);
                YFP2pMgr.getInstance().setAdPara(config.mCachePath, realLimit);
                YFP2pMgr.getInstance().setApkType(0);
                // Loaded only after a successful init, so the switches act on a running engine;
                // the Wi-Fi rule runs last and can override the saved upload state.
                loadSwitches();
                applyWifiUploadPolicy();
            }
        }
    }

    /**
     * Acts only when the proxy and the saved upload flag are both on; off Wi-Fi, upload is turned
     * off, and on Wi-Fi it is turned on.
     */
    public static void applyWifiUploadPolicy() {
        if (AppConstants.yfProxyOpen && AppConstants.enableP2pUpload) {
            if (!NetworkUtil.getNetworkType().equalsIgnoreCase("WIFI")) {
                YFP2pMgr.getInstance().enableP2pUpload(false);
            } else {
                YFP2pMgr.getInstance().enableP2pUpload(true);
            }
        }
    }


    public void startInBackground() {
        if (AppConstants.yfProxyOpen) {
            try {
                Thread p2pThread = new Thread(new BackgroundStartTask(this));
                p2pThread.start();
                // Waits at most 1500 ms for BackgroundStartTask and then returns while the thread
                // may still run.
                p2pThread.join(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cleanCache() {
        if (AppConstants.yfProxyOpen) {
            YFP2pMgr.getInstance().CleanCache();
        }
    }

}
