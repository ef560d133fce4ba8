/*
 * Response handler for one video's detail request; it shares videoDetail and videoListFragment
 * with VideoPlayerActivity.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.PlayerVideoDetail;
import com.rallerel.imgo.util.ToastUtils;

/**
 * The detail of the video asked for: the detail page shows it (pageType tells which lists to
 * rebuild) and the loading cover over the tabs fades out.
 */
class VideoDetailCallback extends JsonCallback<PlayerVideoDetail> {
    final VideoPlayerActivity activity;
    final int pageType;

    VideoDetailCallback(VideoPlayerActivity activity, int pageType, int videoId, String title) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public void onSuccess(PlayerVideoDetail detail) {
        activity.videoDetail = detail;
        activity.videoListFragment.setDetail(detail, pageType);
        // The loading cover goes only on success; an error just toasts the server message, so the
        // cover stays in place.
        activity.hideLoadingAnimation();
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.showToast(message);
    }
}
