/*
 * Receives the register request's outcome through the JsonCallback hooks, and each hook calls the
 * base class first. A server error shows its message as given. A failure shows its message or,
 * when that is empty, the server-busy text. Success stores the returned user data, sets the login
 * flag in preferences, hides the progress wheel, shows a toast and finishes with RESULT_OK.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 注册结果：成功即登录并返回 RESULT_OK，失败显示服务器的提示
 */
class RegisterResponseCallback extends JsonCallback
{
  final RegisterActivity activity;

  RegisterResponseCallback(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(int code, String message)
  {
    super.onError(code, message);
    this.activity.showError(message);
  }

  @Override
  public void onFailure(int code, String message, Throwable error)
  {
    super.onFailure(code, message, error);
    if (!TextUtils.isEmpty(message))
      this.activity.showError(message);
    else
      this.activity.showError(this.activity.getResources().getString(R.string.server_busy_str));
  }

  @Override
  public void onSuccess(JsonEntity entity)
  {
    // The cast relies on this callback being used for a request whose entity is UserData.
    AppInfo.setUserInfo(((UserData)entity).data);
    PrefUtil.putBoolean("user_login", true);
    this.activity.progressWheel.setVisibility(View.GONE);
    ToastUtils.showToast(R.string.toast_register_success);
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
