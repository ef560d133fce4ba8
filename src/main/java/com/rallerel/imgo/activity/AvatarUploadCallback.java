/*
 * Takes the user-info reply that follows an avatar upload or a profile edit and passes the outcome
 * back to EditInfoActivity. onSuccess casts the entity to UserData, and handleAvatarUpdate sets
 * fields and flags on the activity. onError and onFailure keep the server message in emptyText.
 * onFinish reads those fields to build the result intent, pick a toast, clear emptyText and
 * dismiss the progress dialog. Whether headInfo was given picks the avatar branch or the plain
 * profile branch in both handleAvatarUpdate and onFinish.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.AvatorUploadInfo;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class AvatarUploadCallback extends JsonCallback {

    private final EditInfoActivity activity;
    /**
     * Null for a profile edit without a new avatar; non-null picks the avatar branch in
     * handleAvatarUpdate and onFinish.
     */
    private final AvatorUploadInfo.HeadInfo headInfo;

    AvatarUploadCallback(EditInfoActivity editInfoActivity, AvatorUploadInfo.HeadInfo headInfo) {
        this.activity = editInfoActivity;
        this.headInfo = headInfo;
    }

    public void handleAvatarUpdate(UserData userData) {
        if (headInfo != null) {
            // The new avatar URL is saved in AppInfo and copied into the activity's userInfo so
            // both hold it; pendingSave makes onFinish report isChangeHead as true and add the
            // file path.
            AppInfo.saveAvatar(userData.data.avatar);
            activity.userInfo.avatar = userData.data.avatar;
            activity.pendingSave = true;
            PrefUtil.putBoolean("isChangeHead", true);
        } else {
            // pendingCrop is the profile-edit success flag: onFinish shows the success toast and
            // closes the activity only when it is set.
            activity.pendingCrop = true;
            AppInfo.setUserInfo(userData.data);
        }
    }

    public void onError(int code, String message) {
        super.onError(code, message);
        activity.emptyText = message;
    }

    public void onFailure(int code, String message, Throwable throwable) {
        super.onFailure(code, message, throwable);
        activity.emptyText = message;
    }

    public void onFinish() {
        super.onFinish();
        activity.uploading = false;
        Intent resultIntent = new Intent();
        // The result is always RESULT_OK. Callers read isChangeHead, and headPathAvatar is
        // added only when it is true.
        resultIntent.putExtra("isChangeHead", activity.pendingSave);
        if (activity.pendingSave) {
            resultIntent.putExtra("headPathAvatar", activity.avatarFile.getAbsolutePath());
        }
        activity.setResult(Activity.RESULT_OK, resultIntent);
        // Example: with headInfo null, pendingCrop false and emptyText set by onError, the server
        // message is shown and the activity stays open.
        if (headInfo == null) {
            if (activity.pendingCrop) {
                ToastUtils.showToast(R.string.toast_success_editInfo);
                activity.finish();
            } else if (!TextUtils.isEmpty(activity.emptyText)) {
                ToastUtils.showToast(activity.emptyText);
            } else {
                ToastUtils.showToast(R.string.toast_failure_editInfo);
            }
        } else if (!activity.pendingSave) {
            if (!TextUtils.isEmpty(activity.emptyText)) {
                ToastUtils.showToast(activity.emptyText);
            } else {
                ToastUtils.showToast(R.string.toast_failure_changehead);
            }
        } else {
            ToastUtils.showToast(R.string.toast_success_changehead);
        }
        // Cleared so a message from this request is not shown again for the next one.
        activity.emptyText = "";
        activity.progressDialog.dismiss();
    }

    public void onSuccess(JsonEntity jsonEntity) {
        handleAvatarUpdate((UserData) jsonEntity);
    }
}
