/*
 * First step of registering. The server's public key text is fetched, its armour lines are cut off
 * by the fixed lengths in RsaUtil and all newlines are removed. The result is stored under rsaKey
 * and the form is submitted with it. Any HTTP failure shows the server-busy message, and nothing
 * is submitted.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.RsaUtil;

import org.apache.http.Header;

/**
 * 注册前获取 RSA 公钥，取到后保存并提交注册
 */
class RegisterRsaKeyCallback extends TextHttpResponseHandler
{
  final RegisterActivity activity;

  RegisterRsaKeyCallback(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    this.activity.showError(this.activity.getResources().getString(R.string.server_busy_str));
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString)
  {
    // Same key form as the login screen's: the PEM armour lines are cut off by length.
    String withoutPrefix = responseString.substring(RsaUtil.prefixLength);
    // Newlines are removed only after the cut, so the prefix and suffix lengths apply to the raw
    // text.
    String rsaKey = withoutPrefix.substring(0, withoutPrefix.length() - RsaUtil.suffixLength).replaceAll("\n", "").trim();
    PrefUtil.putString("rsaKey", rsaKey);
    this.activity.submitRegister(rsaKey);
  }
}
