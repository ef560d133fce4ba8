/*
 * Reacts to network state changes during playback. It readies the P2P part of adStatsHelper, shows
 * the Wi-Fi warning on mobile data when reminders are on, and shows a toast when the network
 * drops.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.NetworkStateListener;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class NetworkChangeListener
    implements NetworkStateListener
{

    final VideoPlayerActivity activity;

    NetworkChangeListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onNetworkStateChanged(int state)
    {
        // prepareP2p runs on every change, before the state is examined.
        if (activity.adStatsHelper != null)
            activity.adStatsHelper.prepareP2p();
        // The warning needs the isRemind preference, true by default, and STATE_MOBILE.
        // STATE_NONE shows the disconnected toast instead.
        if (PrefUtil.getBoolean("isRemind", true) && state == NetworkUtil.STATE_MOBILE)
            activity.showWifiWarning();
        if (state == NetworkUtil.STATE_NONE)
            ToastUtils.showToast(R.string.network_disconnected);
    }
}
