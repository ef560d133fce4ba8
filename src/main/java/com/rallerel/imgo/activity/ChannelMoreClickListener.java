/*
 * Share-button click handler for SpecialActivity, which reaches the activity through the
 * ChannelDetailCallback that created it.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.View;

import com.rallerel.imgo.util.AppInfo;

class ChannelMoreClickListener implements View.OnClickListener {
    final ChannelDetailCallback parent;

    ChannelMoreClickListener(ChannelDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Reads the activity's share fields at click time and does nothing unless sharing is
        // enabled and both URLs are non-empty.
        if (parent.activity.canShare && !TextUtils.isEmpty(parent.activity.shareUrl) && !TextUtils.isEmpty(parent.activity.shareImageUrl)) {
            AppInfo.share(parent.activity, parent.activity.subjectName, parent.activity.shareUrl, parent.activity.shareImageUrl);
        }
    }

}
