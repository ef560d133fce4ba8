/*
 * Debug screen with three toggles showing whether the test API host, the proxy and logging are
 * active. Their starting states are copied from AppConfig and AppConstants when the activity is
 * constructed.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.widget.ToggleButton;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.AppConstants;

public class TestActivity extends BaseActivity {
	ToggleButton apiTestToggle;
	ToggleButton proxyToggle;
	ToggleButton logToggle;
	boolean isTestApi = AppConfig.baseUrl == AppConfig.TEST_HOST;
	boolean proxyEnabled = AppConstants.proxyEnabled;
	boolean logEnabled = AppConstants.logEnabled;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		apiTestToggle = (ToggleButton) findViewById(R.id.tB1);
		proxyToggle = (ToggleButton) findViewById(R.id.tB2);
		logToggle = (ToggleButton) findViewById(R.id.tB3);
		apiTestToggle.setChecked(isTestApi);
		proxyToggle.setChecked(proxyEnabled);
		logToggle.setChecked(logEnabled);
		// Listeners are attached after setChecked, so setting the initial states does not fire
		// them.
		apiTestToggle.setOnCheckedChangeListener(new ApiEnvCheckListener(this));
		proxyToggle.setOnCheckedChangeListener(new DebugCheckListener(this));
		logToggle.setOnCheckedChangeListener(new PushCheckListener(this));
	}
}
