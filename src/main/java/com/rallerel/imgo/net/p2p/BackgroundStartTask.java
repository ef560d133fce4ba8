/*
 * Runnable that switches P2P download off through YFP2pMgr and then applies P2pManager's Wi-Fi
 * upload policy, in that order, each time it runs.
 */
package com.rallerel.imgo.net.p2p;

import com.rallerel.imgo.p2p.YFP2pMgr;

/**
 * Puts the P2P engine into its background mode as the app exits: nothing plays any more, so
 * downloading stops, and uploading goes on only on Wi-Fi.
 */
class BackgroundStartTask implements Runnable {

    final P2pManager manager;

    BackgroundStartTask(P2pManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        YFP2pMgr.getInstance().enableP2pDownload(false);
        P2pManager.applyWifiUploadPolicy();
    }
}
