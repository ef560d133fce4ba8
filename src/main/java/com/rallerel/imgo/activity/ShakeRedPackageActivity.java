/*
 * Shows a static screen whose title bar is made transparent and whose back view closes the
 * activity.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

public class ShakeRedPackageActivity extends BaseActivity implements
		View.OnClickListener {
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
		setContentView(R.layout.activity_shake_red_package);

		findViewById(R.id.llBackView).setOnClickListener(this);
		// Clears the title bar background so the page's own layout shows behind it.
		findViewById(R.id.rlPartTitleView).setBackgroundColor(
				getResources().getColor(R.color.transparent));
		((TextView) findViewById(R.id.txtCenterTitle))
				.setText(R.string.shake_tv_title);
	}
}
