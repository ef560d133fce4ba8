/*
 * Loads channel detail into SpecialActivity's list, shows the share icon when sharing is possible,
 * and ends the pull-to-refresh in onFinish; onSuccess casts the entity and forwards it to
 * onDataLoaded.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.View;

import com.rallerel.imgo.adapter.ChannelAdapter2;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.net.entity.JsonEntity;

/**
 * 将<ChannelDetail>数据保存并通知刷新
 * 
 */
class ChannelDetailCallback extends JsonCallback {
    final SpecialActivity activity;
    
    ChannelDetailCallback(SpecialActivity activity) {
        this.activity = activity;
    }

    public void onDataLoaded(ChannelDetailEntity entity) {
        if (entity != null) {
            // The first response builds ChannelAdapter2 and attaches it to the list; later
            // responses, such as a pull refresh, reuse that adapter and only swap in entity.data.
            if (activity.adapter == null) {
                activity.adapter = new ChannelAdapter2(activity, entity, activity.subjectId, 0, activity.subjectName);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setChannelData(entity.data);
                activity.adapter.notifyDataSetChanged();
            }

            // The icon is shown only when sharing is enabled and both URLs are non-empty; the
            // click listener is attached regardless and rechecks the same condition.
            if (activity.canShare && !TextUtils.isEmpty(activity.shareUrl) && !TextUtils.isEmpty(activity.shareImageUrl)) {
                activity.rightImage.setVisibility(View.VISIBLE);
            }
            activity.rightImage.setOnClickListener(new ChannelMoreClickListener(this));
        }
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        onDataLoaded((ChannelDetailEntity) entity);
    }

    @Override
    public void onFinish() {
        activity.refreshLayout.refreshComplete();
    }
}
