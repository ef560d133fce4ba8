/*
 * Runnable that holds one parsed VastAd. When run, it logs the ad's content under the devlog tag
 * and then passes the ad to the owner's callback through onAdLoaded.
 */
package com.rallerel.imgo.vast;

import android.util.Log;

import com.rallerel.imgo.vast.model.VastAd;

/**
 * @Title: AdReadyNotifier.java
 * @Package com.rallerel.imgo.vast
 */
class AdReadyNotifier implements Runnable {

    final AdManager owner;
    final VastAd ad;

    AdReadyNotifier(AdManager owner, VastAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        Log.d("devlog", "OK : " + ad.content);
        owner.callback.onAdLoaded(ad);
    }
}
