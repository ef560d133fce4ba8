/*
 * Toggles the proxy switch on TestActivity: it flips proxyEnabled, mirrors it into
 * AppConstants.proxyEnabled, saves it under "TAG_D" and sets the toggle to match.
 */
package com.rallerel.imgo.activity;

import android.widget.CompoundButton;

import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.PrefUtil;

class DebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestActivity activity;

    DebugCheckListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverts the stored flag rather than using isChecked.
        activity.proxyEnabled = !activity.proxyEnabled;
        AppConstants.proxyEnabled = activity.proxyEnabled;
        PrefUtil.putBoolean("TAG_D", activity.proxyEnabled);
        activity.proxyToggle.setChecked(activity.proxyEnabled);
    }

}
