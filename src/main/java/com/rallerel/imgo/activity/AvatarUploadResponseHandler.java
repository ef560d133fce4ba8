/*
 * Parses the avatar upload reply with fastjson into AvatorUploadInfo. When it carries data, that
 * data goes to EditInfoActivity.modifyUserInfo. On an HTTP failure or empty data it restores the
 * avatar view with loadAvatar, shows the change-head failure toast and dismisses the dialog.
 */
package com.rallerel.imgo.activity;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.AvatorUploadInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the raw avatar upload response. Parsed head info goes on to modifyUserInfo, and this
 * path doesn't dismiss the progress dialog.
 */
class AvatarUploadResponseHandler extends TextHttpResponseHandler {

    final EditInfoActivity activity;

    AvatarUploadResponseHandler(EditInfoActivity editInfoActivity)
    {
        activity = editInfoActivity;
    }

    public void onFailure(int statusCode, Header headers[], String responseString, Throwable throwable)
    {
        // The raw response text is logged under the activity's class to help trace failed uploads.
        Logger.log(EditInfoActivity.class, (new StringBuilder()).append("responseString---onFailure-----------").append(responseString).toString());
        ToastUtils.showToast(R.string.toast_failure_changehead);
        activity.loadAvatar();
        activity.progressDialog.dismiss();
    }

    /**
     * Only the base behavior runs here; the dialog is closed in onFailure and in the empty-data
     * branch instead.
     */
    public void onFinish()
    {
        super.onFinish();
    }

    public void onSuccess(int statusCode, Header headers[], String responseString)
    {
        AvatorUploadInfo avatorUploadInfo = JSON.parseObject(responseString, AvatorUploadInfo.class);
        AvatorUploadInfo.HeadInfo headInfo = avatorUploadInfo.data;
        if (headInfo != null)
        {
            activity.modifyUserInfo(headInfo);
            return;
        } else
        {
            activity.loadAvatar();
            ToastUtils.showToast(R.string.toast_failure_changehead);
            activity.progressDialog.dismiss();
            return;
        }
    }
}
