/*
 * Runnable that holds one AdInfo and delivers it to the owner's callback through onAdReady when
 * run.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.model.AdInfo;

/**
 * @Title: AdLoadedNotifier.java
 * @Package com.rallerel.imgo.vast
 */
class AdLoadedNotifier implements Runnable {

    final AdManager owner;
    final AdInfo ad;

    AdLoadedNotifier(AdManager owner, AdInfo ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.callback.onAdReady(ad);
    }
}
