/*
 * Turns messages with what 100, which postRefresh sends, into a full refreshData on the handler's
 * thread; all other codes are ignored.
 */
package com.rallerel.imgo.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 收到刷新消息时刷新已缓存列表
 */
class CachedHandler extends Handler {
    private final DownloadCachedFragment fragment;

    CachedHandler(DownloadCachedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                fragment.refreshData();
                break;
        }
    }
}
