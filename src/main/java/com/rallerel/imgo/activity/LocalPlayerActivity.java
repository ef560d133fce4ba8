/*
 * Plays an offline video file full screen. start passes the id, name and path as extras and uses
 * startActivityForResult with request code 1 when the context is an Activity, otherwise a plain
 * startActivity. onCreate sets full screen and the decode mode, turns off the swipe-back gesture,
 * reads the extras and wires listeners, the control panel and gesture views in initPlayer before
 * starting playback with the id as a string. onPause pauses the player, and onResume resumes it
 * unless playback has completed.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.SimplePlayerControlPanel;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.view.VolumeGestureProgressBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 离线播放界面
 * 
 */
public class LocalPlayerActivity extends BaseActivity {
	ImgoPlayer player;
	int videoId;
	String videoName;
	String videoPath;
	View progressView;
	View replayView;
	ImageView playPauseButton;
	TextView positionText;
	TextView durationText;

	/**
	 * 跳转到离线播放界面
	 * 
	 * @param context
	 * @param videoName
	 * @param videoPath
	 */
	public static void start(Context context, int videoId, String videoName, String videoPath) {
		Intent intent = new Intent(context, LocalPlayerActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("videoName", videoName);
		intent.putExtra("videoPath", videoPath);
		// Only an Activity can start an activity for a result; any other context uses a plain
		// start.
		if(context instanceof Activity) {
			((Activity)context).startActivityForResult(intent, 1);
		}else {
			context.startActivity(intent);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if(AppConstants.useHardwareDecoder){
			PlaybackHelper.setDecodeMode(0);
		}else{
			PlaybackHelper.setDecodeMode(1);
		}

		getSwipeBackLayout().setEnableGesture(false);
		
		setContentView(R.layout.activity_local_player);

		videoName = getIntent().getStringExtra("videoName");
		videoPath = getIntent().getStringExtra("videoPath");
		// videoId is 0 when the extra is missing; onCreate passes it to the player as a string.
		videoId = getIntent().getIntExtra("videoId", 0);
		
		player = (ImgoPlayer) findViewById(R.id.player);
		
		initPlayer();
		
		player.startPlayer(videoName, videoPath, String.valueOf(videoId));
	}

	private void initPlayer(){
		// The replay view gets its click listener here but is not added to the player in this
		// class.
		replayView = View.inflate(this, R.layout.player_replay_view, null);
		replayView.findViewById(R.id.tvReplayView).setOnClickListener(new LocalReplayClickListener(this));
		
		// PlaybackHelper's mode is set by static calls, and the live screen sets it to false, so
		// each screen sets it before its player starts.
		PlaybackHelper.setLocalMode(true);

		player.setOnPreparedListener(new LocalPreparedListener(this));

		player.setOnCompletionListener(new LocalCompletionListener(this));

		player.setOnErrorListener(new LocalErrorListener(this));
		
		initControlPanel();

		initProgressView();
		
		View gestureView = View.inflate(this, R.layout.player_gesture_view, null);
		LinearLayout volumeGestureView = (LinearLayout) gestureView.findViewById(R.id.llVolumeGestureView);
		ImageView ivGestureVolumeBrightnessIcon = (ImageView) gestureView.findViewById(R.id.ivGestureVolumeBrightnessIcon);
		VolumeGestureProgressBar vpbVolumeProgress = (VolumeGestureProgressBar) gestureView.findViewById(R.id.vpbVolumeProgress);
		player.addGestureView(gestureView);
		// Seeking by sliding is enabled here; the live screen never turns it on.
		player.setProgressSlideGesture(true);
		player.setOnVolumeChangingListener(new LocalVolumeSlideGuestureListener(this,
				vpbVolumeProgress, ivGestureVolumeBrightnessIcon,
				volumeGestureView), 0.5f, 1);
		player.setOnBrightnessChangingListener(
				new LocalBrightnessSlideGuestureListener(this, vpbVolumeProgress,
						ivGestureVolumeBrightnessIcon, volumeGestureView),
				0, 0.5f);
		
		player.setOnDoubleClickListener(new LocalDoubleClickListener(this));
		
		player.setOnStartListener(new LocalStartListener(this));
		
		player.setOnPauseListener(new LocalPauseListener(this));
		
		player.setOnProgressChangeListener(new LocalProgressChangeListener(this));
	}

	private void initControlPanel() {
		View controlView = View.inflate(this, R.layout.player_fullscreen_controller, null);
		SimplePlayerControlPanel controlPanel = new SimplePlayerControlPanel(this, controlView);
		player.setControlPanel(controlPanel);
		playPauseButton = (ImageView) controlView.findViewById(R.id.ivPlayPause);
		// The next button and definition selector are made invisible and given width 0; INVISIBLE
		// alone would still keep their space in the bar.
		View nextView = controlView.findViewById(R.id.ivPlayNext);
		nextView.setVisibility(View.INVISIBLE);
		nextView.getLayoutParams().width = 0;
		View changeDefinitionView = controlView.findViewById(R.id.rlChangeDefinition);
		changeDefinitionView.setVisibility(View.INVISIBLE);
		changeDefinitionView.getLayoutParams().width = 0;

		controlView.findViewById(R.id.ivFullscreenBack).setOnClickListener(new LocalBackClickListener(this));
		// Binds the title, seek bar, duration, position and play/pause views to the control panel.
		controlPanel.setBaseFunctionView(R.id.tvFullscreenTitle, R.id.sbProgress, 
				R.id.tvDurationNormal, R.id.tvCurrentPositionNormal, R.id.ivPlayPause);
	}

	private void initProgressView() {
		// Inflates the progress overlay and keeps its duration and position labels in fields.
		progressView = View.inflate(this, R.layout.part_change_progress_view, null);
		durationText=(TextView) progressView.findViewById(R.id.tvDuration);
		positionText=(TextView) progressView.findViewById(R.id.tvCurrentPosition);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.cleanUp();
	}
	
	@Override
	public void onPause() {
		// Pauses before super.onPause; onResume plays again only when the video has not completed,
		// so a finished video is not restarted.
		player.pause();
		MobclickAgent.onPageEnd("LocalPlayer");
		super.onPause();

	}
	
	@Override
	public void onResume() {
		if(!player.isCompletion()) {
			player.play();
		}
		MobclickAgent.onPageStart("LocalPlayer");
		super.onResume();
	}
}
