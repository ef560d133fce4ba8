/*
 * Toggles the logging switch on TestActivity: it flips logEnabled, copies it to
 * AppConstants.logEnabled, saves it under "TAG_P" and sets logToggle to the new value.
 */
package com.rallerel.imgo.activity;

import android.widget.CompoundButton;

import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.PrefUtil;

class PushCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestActivity activity;

    PushCheckListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverts the flag instead of reading isChecked.
        activity.logEnabled = !activity.logEnabled;
        AppConstants.logEnabled = activity.logEnabled;
        PrefUtil.putBoolean("TAG_P", activity.logEnabled);
        activity.logToggle.setChecked(activity.logEnabled);
    }
}
