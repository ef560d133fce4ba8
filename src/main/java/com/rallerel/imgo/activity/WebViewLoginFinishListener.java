/*
 * Closes WebViewLoginActivity when the attached view is clicked, without setting a result here.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class WebViewLoginFinishListener implements View.OnClickListener {

    final WebViewLoginActivity activity;

    WebViewLoginFinishListener(WebViewLoginActivity webViewLoginActivity)
    {
        activity = webViewLoginActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

}
