/*
 * Runs a shake detector only while the screen is visible. initViews creates the detector and hands
 * it a ShakeCallback built with this activity; onResume registers the detector and onPause
 * unregisters it. The vibrator service and the ShakeHandler sit on package-visible fields.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.c.ShakeDetector;

public class ShakeTvActivity extends BaseActivity implements View.OnClickListener {
	Vibrator vibrator;
	ShakeDetector shakeListener = null;
	
	Handler handler = new ShakeHandler(this);

	private void initViews() {
		findViewById(R.id.llBackView).setOnClickListener(this);
		((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.shake_tv_title);
		// 获取震动服务
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 实例化自定义的监听类
		shakeListener = new ShakeDetector(this);
		// Shake events go to ShakeCallback, which is given this activity.
		shakeListener.setListener(new ShakeCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llBackView:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_tv);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shakeListener != null) {
			shakeListener.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume before initViews has created the detector.
		if (shakeListener != null) {
			shakeListener.register();
		}
	}
}
