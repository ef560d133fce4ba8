/*
 * Plays a live stream full screen in an ImgoPlayer and reports viewing through two analytics
 * paths. start() checks the network, then launches the screen with "name" and "url" extras.
 * onCreate sets the window flags and decode mode, reads the extras and wires the player's
 * listeners and overlay views. startPlayback then starts the stream, creates the VideoTracker,
 * opens a tracker session and sends a "load" report through PlayTracker. Lifecycle callbacks
 * update that session's visibility and state, write "tj_cur_status" to preferences and, after
 * onStop, make onResume send the reports again; onDestroy releases the player and ends the
 * session.
 */
package com.rallerel.imgo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.alnonia.videotracker.VideoTracker;
import com.rallerel.common.controller.SimplePlayerControlPanel;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.VolumeGestureProgressBar;
import com.rallerel.mpdt.report.PlayTracker;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播播放界面
 * 
 */
public class LivePlayerActivity extends BaseActivity implements com.alnonia.videotracker.e.PlaybackDataProvider {

	private SimplePlayerControlPanel controlPanel;
	
	private TextView titleview;
	String url;
	String name;

	protected boolean isPreparing = false;
	/**
	 * Current tracker session, replaced by startTracking, which ends the previous one first; it
	 * stays null when newPlayer returns null, so every use checks it.
	 */
	com.alnonia.videotracker.core.Player trackerSession;
	/**
	 * Created in startPlayback just before startTracking, which dereferences it.
	 */
	private  VideoTracker tracker;
	protected long lastTime ;
	protected boolean visible;
	TextView bufferingText;
	ImgoPlayer player;
	/**
	 * Set by onStop; onResume clears it once url and name are both non-null and the reports have
	 * been sent again.
	 */
	private boolean needsReload = false;
	
	private String getHost(String url) {
		int start = url.indexOf("://");
		String subHost = start < 0 ? url : url.substring(start + 3);
		int end = subHost.indexOf("/");
		return end < 0 ? subHost : subHost.substring(0, end);
	}

	/**
	 * 跳转到直播播放界面
	 * 
	 * @param context
	 * @param name
	 * @param url
	 */
	public static void start(Context context, String name, String url) {
		// When offline only a toast is shown and the activity is not started.
		if (NetworkUtil.isNetworkAvailable()) {
			Intent intent = new Intent(context, LivePlayerActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else {
			ToastUtils.showLongToast(R.string.network_disconnected);
		}
	}

	// alnonia tracker
	private void startTracking(String streamUrl, String liveTitle) {
		Logger.log("robin", "====name:" + liveTitle);
		// Ends any open session before a new one replaces it, so at most one session is left open.
		if (trackerSession != null) {
			Logger.log("casey", "====live  endPlay");
			trackerSession.endPlay();
		}
		
		com.alnonia.videotracker.model.SessionInfo basicData = new com.alnonia.videotracker.model.SessionInfo(
				liveTitle);
		// albumName and programName copy eventLabel, so eventLabel must be assigned first.
		basicData.eventLabel = liveTitle;
		basicData.albumName = basicData.eventLabel;
		basicData.programName = basicData.eventLabel;
		basicData.sellingPoint = "";
		basicData.videoUrl = streamUrl;
		// The cdn field gets only the host part of the stream url, taken by getHost.
		basicData.cdn = getHost(streamUrl);
		basicData.videoTag = "直播";
		basicData.playerId = "VideoApp_Android";
		basicData.playerVersion = "VideoApp_Android_" + AppInfo.getVersionName();
		basicData.networkType = NetworkUtil.getNetworkType();

		// Passes this activity as the callback; its getBitrate() and getFrameRate() both return 0.
		// The call can return null, and the check below handles that.
		trackerSession = tracker.newPlayer(basicData, this);
		// These static setters repeat values that startPlayback already set on the tracker
		// instance.
		VideoTracker.setOs("Android_" + AppInfo.getChannel());
		VideoTracker.setPlatform("android");
		VideoTracker.setDevice(AppInfo.getDeviceId());
		// beginPreparing runs only for a session that was actually created.
		if (trackerSession != null) {
			trackerSession.beginPreparing();
			Logger.log("casey", "======:beginPerparing==" + trackerSession.getSessionId());
			isPreparing = false;
		}
	}
	
	// playback stats
	PlayTracker statsAgent;
	
	private void loadStats(String streamUrl, String liveTitle) {
		Logger.log("sdk", "====name:" + liveTitle);
		// When getInstance returns null, nothing is reported and statsAgent stays null, which
		// onResume and onStop check.
		statsAgent = PlayTracker.getInstance(this, false);
		if(statsAgent == null) {
			return;
		}
		// Fills the report with fixed ids, the user id and the title; the page url and tid stay
		// blank and the stream url goes into purl before the "load" report is sent.
		statsAgent.getData().setBid("2.0.1");
		statsAgent.getData().setUid(AppInfo.getUserId());
		statsAgent.getData().setLid(liveTitle);
		statsAgent.getData().setUrl("");
		statsAgent.getData().setPurl(streamUrl);
		statsAgent.getData().setTid("");
		statsAgent.getData().setPver("arcsoft");
		statsAgent.getData().setPt(1);
		statsAgent.report("load");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 去掉信息栏
		getWindow().setAttributes(attrs);
		// Together with the fullscreen flag above, this hides the status bar and lets the layout
		// extend past the screen's system areas.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		// Decode mode is 0 with the hardware decoder and 1 without it; both this and
		// setLocalMode(false) are set before the player is created or started.
		if(AppConstants.useHardwareDecoder){
			PlaybackHelper.setDecodeMode(0);
		}else{
			PlaybackHelper.setDecodeMode(1);
		}
		PlaybackHelper.setLocalMode(false);

		// Either extra is null when the activity is launched without start(); onResume guards
		// against that before sending the reports again.
		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_live_player);

		player = (ImgoPlayer) findViewById(R.id.player);
		
		// initPlayer must come before startPlayback, because startPlayback writes the title into
		// titleview, which initControlView assigns.
		initPlayer();
		
		startPlayback();
	}

	private void initPlayer(){
		// 是否自适应全屏播放
		player.setAutoFullScreen(false);

		// Each listener is given this activity.
		player.setOnPreparedListener(new LivePreparedListener(this));

		player.setOnErrorListener(new LiveErrorListener(this));

		player.setOnPauseListener(new LivePauseListener(this));

		player.setOnStartListener(new LiveStartListener(this));

		player.setOnBufferListener(new LiveBufferListener(this));
		
		initLoadingView();
		initBufferingView();
		initGestureView();
		initControlView();
	}
	

	private void initLoadingView() {
		View loadingView = View.inflate(this, R.layout.player_loading_view, null);
		// The loading overlay is shown with its guide icon and text hidden.
		loadingView.findViewById(R.id.ivGestureGuideIcon).setVisibility(View.GONE);
		loadingView.findViewById(R.id.tvLoadingText).setVisibility(View.GONE);
		player.addPreparingView(loadingView);
	}
	
	private void initBufferingView() {
		View view = View.inflate(this, R.layout.player_bufferring_view, null);
		bufferingText = (TextView) view.findViewById(R.id.tvBufferringText);
		// bufferingText keeps the label from the buffering layout; the view itself goes to the
		// player with its callback.
		player.addBufferingView(view, new LiveBufferingViewCallback(this));

	}
	
	private void initGestureView() {
		View gestureView = View.inflate(this, R.layout.player_gesture_view, null);
		LinearLayout volumeGestureView = (LinearLayout) gestureView.findViewById(R.id.llVolumeGestureView);
		ImageView ivGestureVolumeBrightnessIcon = (ImageView) gestureView.findViewById(R.id.ivGestureVolumeBrightnessIcon);
		VolumeGestureProgressBar vpbVolumeProgress = (VolumeGestureProgressBar) gestureView.findViewById(R.id.vpbVolumeProgress);
		// The volume and brightness listeners share the same progress bar, icon and container from
		// one gesture layout.
		player.setOnVolumeChangingListener(new VolumeSlideGuestureListener(this,
				vpbVolumeProgress, ivGestureVolumeBrightnessIcon,
				volumeGestureView), 0.5f, 1);
		player.setOnBrightnessChangingListener(
				new BrightnessSlideGuestureListener(this, vpbVolumeProgress,
						ivGestureVolumeBrightnessIcon, volumeGestureView),
				0, 0.5f);
		player.addGestureView(gestureView);
	}

	private void initControlView(){
		// Live control bar: the full-screen toggle is hidden, the top bar is shown and the back
		// button gets its listener.
		View controlView = View.inflate(this, R.layout.player_live_control_view, null);
		((ImageView) controlView.findViewById(R.id.ivToFullScreen)).setVisibility(View.GONE);
		((RelativeLayout) controlView.findViewById(R.id.rlTopLayout)).setVisibility(View.VISIBLE);

		controlView.findViewById(R.id.ivFullscreenBack).setOnClickListener(new LiveBackClickListener(this));
		titleview=(TextView) controlView.findViewById(R.id.tvTitle);
		controlPanel = new SimplePlayerControlPanel(this, controlView);
		// Only the title id is bound; the seek bar, duration, position and play/pause slots get 0,
		// whereas the local player binds all five.
		controlPanel.setBaseFunctionView(R.id.tvFullscreenTitle, 0, 0, 0, 0);
		player.setControlPanel(controlPanel);
	}
	
	private void startPlayback() {
		// The third argument is null here, while the local player passes its video id.
		player.startPlayer(name, url, null);
		titleview.setText(name);
		
		// The tracker must exist before startTracking, which calls tracker.newPlayer on it.
		tracker = VideoTracker.create("GVD-XXXXXX", "GSD-XXXXXX", this);
		tracker.setOs("Android_" + AppInfo.getChannel());
		// Applied only when DEBUG is off.
		if(!AppConstants.DEBUG){
			com.alnonia.videotracker.config.TrackerConfig.setSampleRate(0.2);
		}
		tracker.setPlatform("android");
		tracker.setDevice(AppInfo.getDeviceId());

		// Order: analytics event, tracker session, then the PlayTracker "load" report.
		StatisticsEvents.onLive(this, name);
		startTracking(url, name);

		loadStats(url, name);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the player; "tj_cur_status" becomes "0" here and "4" in onResume.
		player.cleanUp();                      // 销毁Player视频
		// 停止统计
		PrefUtil.putString("tj_cur_status", "0");
		if (trackerSession != null) {
			Logger.log("casey", "============:endPlay======"+ trackerSession.getSessionId());
			trackerSession.endPlay();
		}
	}

	@Override
	public double getBitrate() {
		return 0;
	}

	@Override
	public double getFrameRate() {
		return 0;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("LivePlayer");
		// Sets the state to "paused", hides the session, then sets the state to "seeking", so the
		// session is left in "seeking" while the screen is away.
		if (trackerSession != null) {
			// Gridsum停止上报数据
			Logger.log("casey", "====:PAUSED");
			trackerSession.setState("paused");
			Logger.log("casey", "====:visibility");
			trackerSession.setVisible(false);
			Logger.log("casey", "====:seeking");
			trackerSession.setState("seeking");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		PrefUtil.putString("tj_cur_status", "4");
		MobclickAgent.onPageStart("LivePlayer");
		// After a stop, loadStats creates a fresh agent and sends "load", then "play" follows; if
		// url or name is null the flag stays set and the next resume tries again.
		if (needsReload) {
			// 停止后回到前台时重新上报
			if(url != null && name != null) {
				loadStats(url, name);
				if (statsAgent != null) {
					statsAgent.report("play");
				}
				needsReload = false;
			}
		}
		// visible turns true only when a session exists, and this class never resets it to false.
		if (trackerSession != null) {
			// Gridsum开始上报数据
			Logger.log("casey", "====:visibility true");
			trackerSession.setVisible(true);
			visible = true;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("playerEvent", "===onStop ==");
		// The flag is set even when no stats agent exists, so the next resume still tries to
		// reload.
		needsReload = true;
		if (statsAgent != null) {
			statsAgent.report("stop");
		}
	}

}
