/*
 * Handles the reply to a feedback submission for FeedBackActivity. On success it shows the
 * feedback success toast, hides progressWheel and closes the activity. On error or failure it
 * toasts the server message and hides the wheel but leaves the activity open for another try.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class FeedBackCallback extends JsonCallback {

    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity feedBackActivity)
    {
        activity = feedBackActivity;
    }

    public void handleFeedbackSuccess(EmptyEntity emptyEntity)
    {
        ToastUtils.showToast(R.string.toast_feedback_success);
        activity.progressWheel.setVisibility(View.GONE);
        activity.finish();
    }

    public void onError(int code, String message)
    {
        super.onError(code, message);
        ToastUtils.showToast(message);
        activity.progressWheel.setVisibility(View.GONE);
    }

    public void onFailure(int code, String message, Throwable throwable)
    {
        super.onFailure(code, message, throwable);
        ToastUtils.showToast(message);
        activity.progressWheel.setVisibility(View.GONE);
    }

    public void onFinish()
    {
        // Only the base behavior runs here; each outcome handler hides the wheel itself.
        super.onFinish();
    }

    public void onSuccess(JsonEntity jsonEntity)
    {
        handleFeedbackSuccess((EmptyEntity)jsonEntity);
    }
}
