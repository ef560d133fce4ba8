/*
 * Receives the RSA key for login as text. It stores the stripped key in preferences under "rsaKey"
 * and hands it to the activity to encrypt and log in. A failed request reports the server busy
 * message.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.RsaUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class RsaKeyResponseHandler extends TextHttpResponseHandler {
    final MogoLoginActivity activity;

    RsaKeyResponseHandler(MogoLoginActivity activity) {
        this.activity = activity;
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.activity.onLoginFailed(this.activity.getResources().getString(R.string.server_busy_str));
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // cut the fixed-length prefix and suffix off the response to get the bare key
        String withoutPrefix = responseString.substring(RsaUtil.prefixLength);
        // Removing newlines and trimming joins the key body into one line. A response shorter than
        // the prefix and suffix lengths combined throws StringIndexOutOfBoundsException.
        String rsaKey = withoutPrefix.substring(0, withoutPrefix.length() - RsaUtil.suffixLength).replaceAll("\n", "").trim();
        PrefUtil.putString("rsaKey", rsaKey);
        this.activity.encryptAndLogin(rsaKey);
    }
}
