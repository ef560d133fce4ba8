/*
 * Entry point for a notification tap: it sets the "is_notification" flag, copies only the extras
 * that NotificationActivity reads for the given type into a new intent, starts it and finishes
 * itself at once.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;

public class NotificationTempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		
		// Must be set before starting NotificationActivity, whose onResume routes only while this
		// flag is true.
		PrefUtil.putBoolean("is_notification", true);
		int notiType = getIntent().getIntExtra("notification_type", 0);
		System.out.println("notiType" + notiType);

    	Intent intent = new Intent(this, NotificationActivity.class);
		if(notiType == 1){
			intent.putExtra("id", getIntent().getIntExtra("id", 0));
			intent.putExtra("type", getIntent().getIntExtra("type", 0));
			intent.putExtra("content", getIntent().getStringExtra("content"));
		} else if(notiType == 3){
			intent.putExtra("video_name", getIntent().getStringExtra("video_name"));
			intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
			intent.putExtra("video_id", getIntent().getIntExtra("video_id", 0));
		}
		// Passed for every type, including 2 and unknown types, which carry no other extras.
		intent.putExtra("notification_type", notiType);
		// NEW_TASK lets the relay start even if no task is in front; CLEAR_WHEN_TASK_RESET drops
		// it when the task is reset from the launcher.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
		finish();
	}
}
