/*
 * Switches between the test and release API hosts when the TestActivity toggle changes, and saves
 * the choice under "TAG_U".
 */
package com.rallerel.imgo.activity;

import android.widget.CompoundButton;

import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.util.PrefUtil;

/**
 * 切换测试API与正式API
 */
class ApiEnvCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestActivity activity;

    ApiEnvCheckListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Flips the stored flag instead of reading isChecked, then points AppConfig.baseUrl at the
        // host that matches the new value.
        activity.isTestApi = !activity.isTestApi;
        AppConfig.baseUrl = activity.isTestApi ? AppConfig.TEST_HOST : AppConfig.RELEASE_HOST;
        PrefUtil.putBoolean("TAG_U", activity.isTestApi);
        activity.apiTestToggle.setChecked(activity.isTestApi);
    }
}
