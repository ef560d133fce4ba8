/*
 * Shows a video's name and detail text, taken from the intent extras name and detail, in a
 * full-screen window, and plays a fade-out when it closes.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

public class VideoDetailTextActivity extends BaseActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Full-screen plus no-limits lets the window extend past the screen decorations.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		setContentView(R.layout.activity_video_detail_text);
		((TextView)findViewById(R.id.tvDetailText)).setText(getIntent().getStringExtra("detail"));
		((TextView)findViewById(R.id.tvVideoName)).setText(getIntent().getStringExtra("name"));

		// Taps on the root and on the detail text are both handed to listeners that take this
		// activity.
		findViewById(R.id.llRoot).setOnClickListener(new VideoDetailBackClickListener(this));
		findViewById(R.id.tvDetailText).setOnClickListener(new VideoDetailCloseClickListener(this));

	}
}
