/*
 * Runs the on-demand video page: onCreate reads the video id from intent extras or a URI query,
 * builds an ImgoPlayer with normal and full-screen control panels and overlay views, sets up a
 * two-tab pager (video list and comments), then calls playVideo to fetch the video detail and
 * request its sources. Playback runs ads first: playAdOrVideo walks the ad configs in adModel and
 * plays the next pending ad, and once none remain it falls through to playVideoSource,
 * playSelectedVideo and startPlayback. Shared flags such as isAdPlaying, videoAuthData,
 * videoDetail, currentUrlInfo and definition steer every step, and callback objects built with
 * this activity call back into these package-visible methods. Lifecycle methods save the play
 * record and heartbeat on pause, resume on resume, and release the player, ad player, P2P helper
 * and tracker on destroy.
 */
package com.rallerel.imgo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.alnonia.videotracker.VideoTracker;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.common.model.BreakPoint;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.controller.SimplePlayerControlPanel;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.adapter.FragmentsPagerAdapter;
import com.rallerel.imgo.fragment.VideoCommentFragment;
import com.rallerel.imgo.fragment.VideoDetailFragment;
import com.rallerel.imgo.fragment.VideoDownloadFragment;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.PlayerVideoAuth;
import com.rallerel.imgo.net.entity.PlayerVideoDetail;
import com.rallerel.imgo.net.entity.PlayerVideoList;
import com.rallerel.imgo.net.entity.PlayerVideoUrl;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.entity.VideoUrlInfo;
import com.rallerel.imgo.net.heartbeat.HeartBeatController;
import com.rallerel.imgo.net.heartbeat.HeartBeatListener;
import com.rallerel.imgo.net.p2p.P2pTaskManager;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vast.AdManager;
import com.rallerel.imgo.vast.AdPlayer;
import com.rallerel.imgo.vast.CountDown;
import com.rallerel.imgo.vast.model.AdConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.ShareDialog;
import com.rallerel.imgo.view.ViewWrapper;
import com.rallerel.imgo.view.VolumeGestureProgressBar;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;
import com.rallerel.imgo.vo.VideoPlayEvent;
import com.rallerel.mpdt.provider.PlayPositionProvider;
import com.rallerel.mpdt.report.AdStatistics;
import com.rallerel.mpdt.report.PlayTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放详情页
 */
public class VideoPlayerActivity extends BaseActivity implements com.alnonia.videotracker.e.VodPlaybackDataProvider,CommentInputListener,PlayPositionProvider {

	/**
	 * Message codes for the VideoPlayerHandler; showNextVideoNotify posts
	 * MSG_HIDE_NEXT_VIDEO_NOTIFICATION 5000 ms later, and onDestroy removes pending
	 * MSG_SEND_HEARTBEAT and MSG_CHECK_NEXT_VIDEO messages.
	 */
	private static final int MSG_SEND_HEARTBEAT               = 100;
	private static final int MSG_CHECK_NEXT_VIDEO             = 103;
	private static final int MSG_HIDE_NEXT_VIDEO_NOTIFICATION = 104;

	/**
	 * Relative API paths passed to ApiClient: the detail path is requested by playVideo, the
	 * coupon path by consumeCoupon.
	 */
	private static final String VIDEO_DETAIL_URL          = "/v2/video/getVideoInfo";
	private static final String TICKET_CONSUME_URL        = "/coupon/consume";

	ImgoPlayer player;
	View backButton;
	TextView nextVideoNotifyView;

	public int getVideoId() {
		return videoId;
	}

	/**
	 * Zero means no video was given; parseIntentArgs then sends the user to MainActivity and
	 * finishes.
	 */
	int videoId;
	//seek time
	int seekTime;
	/**
	 * The full-screen panel also carries the lock-screen view, so initFullScreenController must
	 * run before initLockScreen.
	 */
	SimplePlayerControlPanel fullScreenControlPanel;
	SimplePlayerControlPanel normalControlPanel;
	SimplePlayerControlPanel miniControlPanel;

	private VideoTracker videoTracker;

	/**
	 * One tracker player per played video: startTrackedPlayback ends the previous one before
	 * creating the next, and onDestroy ends it only when no ad is playing.
	 */
	public com.alnonia.videotracker.core.Player playerTracker;

	ImageView pauseButtonNormal;
	ImageView pauseButtonFullScreen;
	View definitionPanel;
	LinearLayout definitionLayout;
	View replayView;
	View progressView;
	/**
	 * Read once by startTrackedPlayback, which labels the session as a replay and resets this back
	 * to false.
	 */
	boolean isReplay = false;
	boolean isTrailerPlaying = false;
	boolean isPendingPlay = false;
	boolean isLocked;
	boolean isDefinitionShown;
	TextView durationText;
	TextView positionText;
	TextView loadingText;
	ImageView gestureGuideIcon;
	private TextView definitionText;
	//当前选择的视频地址
	VideoUrlInfo currentUrlInfo;
	//Wifi联网提示框显示状态
	boolean isWifiWarningShown;
	private boolean isPlayOnResume;
	private View loadingView;

	/**
	 * Created only for online, non-trailer playback in startPlayback, and closed with a final
	 * position in closeVideoPlayEvent.
	 */
	protected VideoPlayEvent playEvent;
	RelativeLayout commentBarLayout;
	EditText commentEdit;
	TextView addCommentView;
	int replyCommentId;
	ViewWrapper viewWrapper;

	View adCoverView;
	CountDown adCountDown;
	private TextView adDetailView;
	private TextView adSkipView;
	String adUrl;
	/**
	 * Created by initTrackSession; reports "md" on creation, "load" in updateTrackInfo and "stop"
	 * in closeVideoPlayEvent, after which it is nulled so a stopped session is not reported again.
	 */
	PlayTracker trackSession;
	boolean isTrackInited;
	private String tagList;
	/**
	 * totalSeconds and pauseSeconds are recomputed in reportTrackStats from startTime and
	 * pauseTime; tagList and tagCount are filled by reportAdTags.
	 */
	private int totalSeconds;
	private int pauseSeconds;
	protected boolean isStatisticsSent;
	private int tagCount;
	private long startTime;
	private AdStatistics statsReporter;
	long pauseTime;

	ImageView adVoiceIcon;							//广告语音开关图标
	int adIndex;
	int adCount;									//已开始播放的广告数量
	/**
	 * Sent with the "load" report in updateTrackInfo and then reset to 0, so later loads report 0
	 * unless it is set again.
	 */
	int adPosition = 0;
	boolean isAdRequested;
	boolean isReplying;
	//用户点击暂停按钮，暂停时显示控制栏和暂停广告
	boolean isAdStopped;
	//拖动进度后的第一次缓冲
	boolean isLoadingVideo;
	//取播放地址的原始答复，出错时上报
	String sourceTag;

	protected AdInfo adModel;									//包含vast相关信息的广告model
	protected boolean isAdEnabled = true;
	protected boolean isAdPaused;

	AdPlayer adPlayer;
	AdManager adRequest;

	boolean isAutoPlay = true;
	ViewPager infoPager;

	/**
	 * -1 until playVideoSource reads the definition setting; compared with the download quality
	 * setting in playSelectedVideo and recorded in the track data.
	 */
	int definition = -1;

	protected ShareDialog shareDialog;
	protected String shareUrl;

	/**
	 * Handles the MSG_ codes above; the handler is constructed with this activity.
	 */
	Handler handler = new VideoPlayerHandler(this);

	protected boolean isStarted = true;
	protected boolean isPreparing = true;
	protected boolean isControlsVisible = true;
	protected boolean isNetworkWarned;
	/**
	 * Created in onCreate only when P2P is enabled; while null, requestVideoUrl and applyAdModel
	 * return early and ad URLs are played without proxying.
	 */
	P2pTaskManager adStatsHelper = null;
	boolean isRequestActive = true;
	/**
	 * Both are captured in onPause; an unprepared player also counts as playing, so a video still
	 * loading when the page is paused is played again in onResume.
	 */
	boolean wasPlaying;
	boolean wasNotPrepared;
	//退到background之后再次进入，重新初始化播放统计
	boolean isResumeFromBackground = false;

	protected PlayerVideoDetail videoDetail;
	protected PlayerVideoAuth.Data videoAuthData;

	CountDownTimer countDownTimer;
	/**
	 * Local file path of the current video, if downloaded; looked up again on every
	 * playSelectedVideo call.
	 */
	String downloadedPath;
	int downloadedVideoId;
	boolean isAdPlaying;
	/**
	 * When non-zero, resetPlayerState and onDestroy pass it to AppInfo.restoreVolume;
	 * resetPlayerState also sets it back to 0.
	 */
	protected int downloadTaskId;
	int lastPosition;
	/**
	 * Appended to every source URL request in requestVideoUrl and playSelectedVideo; empty unless
	 * changed elsewhere.
	 */
	String urlSuffix = "";

	/**
	 * Created in onCreate with requestListener; requestPlayVideo calls stopTasks before each new
	 * source request, and finish and onDestroy call sendOffline.
	 */
	HeartBeatController requestManager;

	View indicatorLine;

	private VideoDownloadFragment downloadFragment;
	VideoCommentFragment commentFragment;
	private RadioGroup tabGroup;
	RadioButton videoListTab;
	RadioButton commentsTab;

	private ArrayList<Fragment> fragments;

	VideoDetailFragment videoListFragment;
	/**
	 * Left margin that centres the tab indicator under the first of two equal-width tabs, computed
	 * in initViewPager.
	 */
	int indicatorOffset;
	protected RelativeLayout vipLayout;
	protected Button vipButton;
	protected Button payButton;
	protected TextView vipLoginText;
	protected TextView vipDescText;

	String payPageUrl = AppConfig.baseUrl + "/pay/android/product.html";

	PlayerVideoUrl playerUrl;

	/**
	 * Reset to 0 whenever a new video is requested through playVideo or playNextVideo.
	 */
	int retryCount;
	private HeartBeatListener requestListener = new VideoPlayerDataListener(this);


	/**
	 * Returns the player to its loading state before main content: clears the ad flag, removes the
	 * ad cover overlay if attached, shows the loading view and restores a saved volume. Both
	 * playVideo and playVideoSource call this, so the main video never starts under a leftover ad
	 * cover.
	 */
	private void resetPlayerState() {
		if (isAdPlaying) {
			isAdPlaying = false;
		}

		if (adCoverView != null && player.indexOfChild(adCoverView) != -1) {
			player.removeView(adCoverView);
		}

		player.setLoadingViewVisibility(true);
		player.showLoadingView();

		if (downloadTaskId != 0) {
			AppInfo.restoreVolume(downloadTaskId);
			downloadTaskId = 0;
		}
	}

	/**
	 * Depends on commentFragment and videoListFragment, which initViewPager creates, so onCreate
	 * must call initViewPager first. The download fragment is linked to the video list fragment
	 * and placed into its container in one committed transaction.
	 */
	private void initCommentPanel() {

		commentFragment.setToolbarView(commentBarLayout);
		downloadFragment = VideoDownloadFragment.newInstance();
		videoListFragment.setDownloadController(downloadFragment);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction
				.replace(R.id.flDownloadLayout, downloadFragment);

		transaction.commit();

		commentEdit.setOnEditorActionListener(new CommentEditorActionListener2(this));

		commentEdit.setOnTouchListener(new CommentTouchListener(this));
		// Below Honeycomb there is no property animation API on views, so the comment bar is
		// wrapped in a ViewWrapper there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			viewWrapper = new ViewWrapper(commentBarLayout);
		}
	}

	/**
	 * Reports ad playback totals with integer seconds. Example: startTime 10,000 ms and now 55,500
	 * ms gives totalSeconds = 45,500 / 1000 = 45, the fraction dropped; a pauseTime of 0 yields
	 * pauseSeconds 0 instead of a time since the epoch.
	 */
	private void reportTrackStats() {
		if (statsReporter == null) {
			statsReporter = AdStatistics.getInstance(this);
		}

		pauseSeconds = pauseTime == 0L ? 0 : (int) ((System.currentTimeMillis() - pauseTime) / 1000);

		totalSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);

		statsReporter.reportAdPlay(AppInfo.getSessionId(), adCount, tagCount, tagList, pauseSeconds, totalSeconds);
	}

	/**
	 * Closes the analytics event only for main content, never while an ad plays. A completed video
	 * closes at the full duration from the detail data; otherwise at the current position in
	 * seconds. At position 0 neither branch runs, so nothing is reported and trackSession stays
	 * open.
	 */
	final void closeVideoPlayEvent() {
		if(!isAdPlaying && playEvent != null && videoDetail != null) {
			if (player.isCompletion()) {
				playEvent.close(videoDetail.data.time);
				Logger.debug("videoPlayEvent", "close completion"+videoDetail.data.time);
				ErrorReporter.report(playEvent);
				if (trackSession != null) {
					trackSession.report("stop");
					trackSession = null;
				}
			}else if (player.getCurrentPosition() != 0) {
				playEvent.close( player.getCurrentPosition() / 1000);
				Logger.debug("videoPlayEvent", "close not completion"+player.getCurrentPosition() / 1000);
				ErrorReporter.report(playEvent);
				if (trackSession != null) {
					trackSession.report("stop");
					trackSession = null;
				}
			}
		}
	}

	/**
	 * Only guests get a local record here, since logged-in users send their progress through
	 * sendHeartBeat. watchTime is the full duration on completion, the position in seconds
	 * otherwise, and is left unset when the position is 0.
	 */
	final void savePlayRecord() {
		if(isAdPlaying || videoDetail == null) {
			return;
		}

		//游客模式不上传历史记录和心跳
		if (!AppInfo.isLoggedIn()) {
			PlayRecord localRecord = new PlayRecord();
			localRecord.time = videoDetail.data.time;
			localRecord.createTime = System.currentTimeMillis();
			localRecord.title = videoDetail.data.videoName;
			localRecord.videoId = videoId;
			localRecord.image = videoDetail.data.imageUrl;

			if (player.isCompletion()) {
				localRecord.watchTime = videoDetail.data.time;
			} else if (player.getCurrentPosition() != 0) {
				localRecord.watchTime = player.getCurrentPosition() / 1000;
			}

			CacheManager.addPlayRecord(localRecord);
		}
	}

	/**
	 * Sends progress for logged-in users only. Example: position 125,400 ms gives playTime 125 and
	 * isEnd 0; after completion playTime is the full duration from the detail data and isEnd is 1.
	 */
	final void sendHeartBeat() {
		if(isAdPlaying || videoDetail == null) {
			return;
		} else if((AppInfo.isLoggedIn())) {
			RequestParams2 params = new RequestParams2();
			params.put("videoId", videoId);
			Logger.debug("heartBeat", ""+videoId);
			int playTime;
			if (player.isCompletion()) {
				playTime = videoDetail.data.time;
			} else {
				playTime = player.getCurrentPosition() / 1000;
			}
			Logger.debug("heartBeat", "time:"+playTime);
			params.put("playTime", playTime);

			int isEnd = 0;
			if(player.isCompletion()) {
				isEnd = 1;
			}
			Logger.debug("heartBeat", "isEnd:"+isEnd);
			params.put("isEnd", isEnd);

			ApiClient.request("/user/heartbeat", params.build(), EmptyEntity.class, null);
		}
	}

	/**
	 * Needs loaded detail data and a positive id; the request goes to the statistics host, not the
	 * API base.
	 */
	final void reportPlayStart() {
		if(videoDetail == null || videoId <= 0) {
			return;
		}
		RequestParams2 params = new RequestParams2();
		params.put("videoId", videoId);
		params.put("deviceType", "aPhone");

		ApiClient.request(AppConfig.STAT_HOST + "/v1/play/report", params.build(), EmptyEntity.class, null);
	}


	/**
	 * Picks the source that matches the definition setting and requests its URL with
	 * PlayerUrlResponseHandler. Needs both the auth data and the P2P helper; if no source matches,
	 * nothing is requested.
	 */
	private void requestVideoUrl() {
		if(videoAuthData == null || adStatsHelper == null) {
			return;
		}

		List<VideoUrlInfo> urlInfos = videoAuthData.videoSources;
		VideoUrlInfo urlInfo = AppInfo.selectVideoUrl(AppInfo.getDefinitionSetting(), urlInfos);
		if(urlInfo != null) {
			ApiRequest.request(urlInfo.url + urlSuffix, new PlayerUrlResponseHandler(this));
		}
	}


	/**
	 * Positions the next-video banner 60 dp above the bottom of the player when screenMode is 0,
	 * or above the screen bottom otherwise. Example: a 405 px tall player on a 2x display gives
	 * 405 − 120 = 285 px.
	 */
	void updateNextNotifyMargin(int screenMode){
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nextVideoNotifyView.getLayoutParams();
		if(screenMode == 0) {
			params.topMargin = player.getLayoutParams().height - ScreenUtils.dpToPx(60.0F);
		}else {
			params.topMargin = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(60.0F);
		}
		nextVideoNotifyView.setLayoutParams(params);
	}

	/**
	 * Opens the error help page with the code, "vod" type and, when non-zero, the video id as
	 * query parameters; request code 201 lets onActivityResult retry playback when it returns
	 * RESULT_OK.
	 */
	void openErrorPage(int errorcode, int videoId) {

		String url = AppConfig.baseUrl + "/mobile/playerror";

		RequestParams2 params = new RequestParams2();
		params.put("code", errorcode);
		params.put("videoType", "vod");
		if(videoId != 0) {
			params.put("videoId", videoId);
		}
		url = url + "?" + params.build().toString();
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra("url", url);
		startActivityForResult(i, 201);
	}

	/**
	 * iapid is used as the base URL of the pay page, with iapType and the optional video id
	 * appended as the query; the result also comes back under request code 201.
	 */
	void openPayWebPage(int videoId, String iapType, String iapid) {
		RequestParams2 params = new RequestParams2();
		params.put("iapType", iapType);
		if(videoId != 0) {
			params.put("videoId", videoId);
		}

		String url = iapid + "?" + params.build().toString();
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra("url", url);
		startActivityForResult(i, 201);
	}

	/**
	 * Starts a new track session and stops any heartbeat tasks before asking for the video's
	 * sources; VideoAuthCallback receives the id and the needTp flag with the response. The first
	 * call from onCreate skips stopTasks, since requestManager is created later there.
	 */
	void requestPlayVideo(int videoId, boolean needTp) {

		initTrackSession(videoId);
		if(requestManager != null) {
			requestManager.stopTasks();
		}

		RequestParams2 params = new RequestParams2();
		params.put("videoId", videoId);
		ApiClient.request("/v2/video/getSource", params.build(), PlayerVideoAuth.class, new VideoAuthCallback(this, videoId, needTp));
	}

	/**
	 * Checks the network first; when offline only a toast is shown and no activity is started.
	 */
	public static void launch(Context context, int videoId) {

		if(NetworkUtil.isNetworkAvailable()) {
			Intent i = new Intent(context, VideoPlayerActivity.class);
			i.putExtra("videoId", videoId);
			context.startActivity(i);
		} else {
			ToastUtils.showLongToast(R.string.network_disconnected);
		}
	}

	/**
	 * Same as the two-argument launch, also passing the start time under the "time" extra that
	 * parseIntentArgs reads.
	 */
	public static void launch(Context context, int videoId, int seekTime) {

		if(NetworkUtil.isNetworkAvailable()) {
			Intent i = new Intent(context, VideoPlayerActivity.class);
			i.putExtra("videoId", videoId);
			i.putExtra("time", seekTime);
			context.startActivity(i);
		} else {
			ToastUtils.showLongToast(R.string.network_disconnected);
		}
	}

	/**
	 * Starts the play event at the saved break point, converted from milliseconds to whole seconds
	 * (93,500 ms gives 93), or at 0 when no break point exists for this video.
	 */
	private void startPlayEvent(String videoId) {
		BreakPoint point = PlaybackHelper.getBreakPoint(String.valueOf(videoId));
		if(playEvent!=null){
			if (point != null) {
				playEvent.start(point.getPosition()/1000);
				Logger.debug("videoPlayEvent", "start:"+point.getPosition()/1000);
			}else {
				playEvent.start(0);
				Logger.debug("videoPlayEvent", "start:0");
			}
		}
	}

	/**
	 * Ends any previous tracker player, then describes the new session: replay label, URL, host of
	 * the URL as the CDN, a tag of the form type "////" name, player id and version, and network
	 * type. isPreparing is set only when the tracker returns a player.
	 */
	private void startTrackedPlayback(String videoUrl, String videoName, String videoId, String typeName) {
		Logger.info("player_track","====start  player======");
		if (playerTracker != null) {
			Logger.info("player_track","====endPlay==");
			playerTracker.endPlay();
		}
		
		com.alnonia.videotracker.model.SessionInfo event=new com.alnonia.videotracker.model.SessionInfo(videoId);
		event.eventLabel=videoName;
		if(isReplay) {
			event.sellingPoint="重播"; //重播时卖点为"重播"，否则为空
			isReplay = false;
		} else {
			event.sellingPoint="";
		}
		event.videoUrl=videoUrl; //当前视频链接
		event.cdn=extractHost(videoUrl);
		Logger.info("player_url", "video url:"+videoUrl);
		event.videoTag=typeName+"////"+videoName;
		event.playerId = "VideoApp_Android";
		event.playerVersion = "VideoApp_Android_"+AppInfo.getVersionName();
		event.networkType = NetworkUtil.getNetworkType();
		playerTracker = videoTracker.newPlayer(event, this);
		Logger.info("player_track", "====newVodPlay");
		if (playerTracker != null) {
			playerTracker.beginPreparing();
			isPreparing = true;
			Logger.info("player_track","====beginPerparing");
		}

	}
	
	/**
	 * Assumes adModel is set. When offline, shows the replay view and stops. Otherwise it walks
	 * the ad configs from the current one and plays the first pending ad, which ends this call;
	 * the main video plays only once every config is used up.
	 */
	void playAdOrVideo(boolean playNow) {
		if(!NetworkUtil.isNetworkAvailable()) {
			player.addCustomView(replayView);
			return;
		}
		AdConfig adConfig=adModel.getCurrentConfig();
		
		// 依次查找第一个还有待播广告的广告位
		while (adConfig != null) {
			AdItem adInfo = adConfig.nextAd();
			
			if (adInfo != null) {
				isAdPlaying=true;
				adCount ++;
				
				// Timeouts fall back in order: the config's seconds times 1000, then the model's,
				// then 2000 ms. Example: config 0 and model 5 gives 5000 ms.
				int timeout = adConfig.getTimeout() * 1000;
				Logger.debug(VideoPlayerActivity.class,  "current ad timeout:" + timeout);
				if (timeout <= 0) {
					timeout = (adModel.getTimeout() * 1000);
					Logger.debug(VideoPlayerActivity.class,  "vast model timeout:" + timeout);
					if(timeout <= 0) {
						timeout = 2000;
					}

				}

				Logger.debug(VideoPlayerActivity.class,  "timeout:" + timeout);
				player.setTimeout(2000, timeout);
				adUrl = adInfo.getMediaUrl();
				// With P2P enabled, the ad media URL is swapped for the helper's proxy URL before
				// it is handed to the player.
				if(adStatsHelper != null) {
					adUrl = adStatsHelper.getProxyUrl(adUrl);
				}
				Logger.debug("ad_play", "startPlayer adUrl :"+adUrl);
				player.startPlayer("", adUrl, null, playNow);
				
				//配置播放广告logo显示
				if(adDetailView!=null){
					if(adInfo.hasDetail()){
						adDetailView.setVisibility(View.VISIBLE);
					}else{
						adDetailView.setVisibility(View.GONE);
					}
				}
				return;
			}
			adConfig=adModel.nextConfig();
		}
		
		playVideoSource(playNow);
	}

	/**
	 * Main content gets longer player timeouts (15000 and 30000) than ads. Trailers and local
	 * files skip the play event and the tracker session, but updateTrackInfo runs for every
	 * playback.
	 */
	void startPlayback(boolean playNow, String videoUrl, boolean isTrailer, boolean isLocal) {

		if (player.indexOfChild(replayView) != -1) {
			player.removeView(replayView);
		}

		player.setTimeout(15000, 30000);
		player.startPlayer(videoAuthData.videoName, videoUrl, String.valueOf(videoAuthData.videoId), playNow);

		isTrailerPlaying = isTrailer;

		//试看与本地视频不进行track初始化
		if (!isTrailer && !isLocal) {
			playEvent = VideoPlayEvent.creatVPE(videoUrl, String.valueOf(videoAuthData.videoId), String.valueOf(definition));
			startPlayEvent(""+videoId);
			startTrackedPlayback(videoUrl, videoAuthData.videoName, String.valueOf(videoAuthData.videoId), videoAuthData.typeName);
		}

		updateTrackInfo(videoUrl);
	}

	/**
	 * Needs currentUrlInfo to be set. A downloaded file is played directly only when a path
	 * exists, the video differs from downloadedVideoId, and the chosen definition equals the
	 * download quality setting (default 1). Otherwise the chosen URL is requested; an empty URL
	 * shows the replay view and reports an error with the video detail as JSON.
	 */
	void playSelectedVideo(boolean needTp, boolean fromAdRequest) {

		if(nextVideoNotifyView.getVisibility() == View.VISIBLE) {
			nextVideoNotifyView.setVisibility(View.INVISIBLE);
		}
		
		if(definitionText != null) {
			definitionText.setText(currentUrlInfo.name);
		}

		downloadedPath = DownloadManager2.getFilePath2(videoId);

		if (videoId != downloadedVideoId && downloadedPath != null && definition == PrefUtil.getInt("qualitysetting_download", 1)) {
			startPlayback(needTp, downloadedPath, false, true);
		} else {
			// perform pre-request check
			if (currentUrlInfo.url != null && !currentUrlInfo.url.equals("")) {
				ApiRequest.request(currentUrlInfo.url + urlSuffix, new VideoUrlResponseHandler(this, needTp, fromAdRequest));
			} else {
				ToastUtils.showToast(R.string.player_fail_to_get_video_url);
				player.addCustomView(replayView);
				ImgoErrorStatisticsData.Builder statsBuilder = new ImgoErrorStatisticsData.Builder();
				statsBuilder.addErrorCode("02.300001")
						.addErrorDesc(getString(R.string.empty_request_play_url))
						.addErrorDetail("videoId", videoId)
						.addErrorDetail("videoInfo", JSON.toJSONString(videoDetail.data));
				ErrorReporter.report(statsBuilder.build());
			}
		}	
	}	
	
	private String extractHost(String url){
		String sourceStrs = url.substring(url.indexOf("://") + 3);
		int end = sourceStrs.indexOf("/");
		return end < 0 ? sourceStrs : sourceStrs.substring(0, end);
	}

	/**
	 * Fills the track data with the user id, video id and fixed fields, then reports "md";
	 * isTrackInited is set only if PlayTracker.create returned a session.
	 */
	private void initTrackSession(int vodId) {
		Logger.debug("playpath", "initTrackInfo");
		trackSession = PlayTracker.create(this, this);
		if (trackSession != null) {
			trackSession.getData().setUid(AppInfo.getUserId());
			trackSession.getData().setVid(vodId);
			trackSession.getData().setLid("-");
			trackSession.getData().setBid("2.0.1");
			trackSession.getData().setPt(0);
			trackSession.getData().setTid("");
			trackSession.getData().setPver("arcsoft");
			trackSession.report("md");
			isTrackInited = true;
		}
	}

	/**
	 * 调用观影券消费接口
	 * @param videoId
	 * @param content
	 */
	final void consumeCoupon(int videoId, String content) {
		// TicketConsumeCallback gets the video id and dialog content to act on the response.
		RequestParams2 params = new RequestParams2();
		params.put("videoId", videoId);

		ApiClient.request(TICKET_CONSUME_URL, params.build(), JsonEntity.class,
				new TicketConsumeCallback(this, videoId, content));
	}

	/**
	 * Builds the ticket dialog; the confirm listener receives the error code and notice count, and
	 * the cancel listener receives the dialog itself.
	 */
	final void showUseTicketDialog(final int errCode, String content, final String noticeCount) {

		CommonAlertDialog alterDialog = new CommonAlertDialog(this);
		alterDialog.setContent(content);
		alterDialog.setLeftButton(R.string.cancel_str, new DialogDismissListener(this, alterDialog));
		alterDialog.setRightButton(R.string.use_ticket, new DialogConfirmClickListener(this, alterDialog, errCode, noticeCount));
	}

	/**
	 * Hands the ad data to the P2P helper and, only when at least one ad config exists, requests
	 * the main video URL at once through requestVideoUrl.
	 */
	void applyAdModel(final AdInfo adInfo) {
		if(adInfo == null || adStatsHelper == null) {
			return;
		}
		adStatsHelper.setVastData(adInfo);
		final List<AdConfig> adConfigStack=adInfo.getAdConfigs();
		if (adConfigStack != null && adConfigStack.size() > 0) {
			requestVideoUrl();
		}
	}

	/**
	 * Clears ad state first. With no sources, this takes the same error path as an empty URL in
	 * playSelectedVideo. Otherwise it picks the URL for the definition setting and rebuilds the
	 * definition list before playing, because fillDefinitionList reads currentUrlInfo.
	 */
	void playVideoSource(boolean needTp) {

		resetPlayerState();

		List<VideoUrlInfo> urlInfos = videoAuthData.videoSources;

		if(urlInfos == null || urlInfos.size() == 0) {
			ToastUtils.showToast(R.string.player_fail_to_get_video_url);
			player.addCustomView(replayView);
			ImgoErrorStatisticsData.Builder statsBuilder = new ImgoErrorStatisticsData.Builder();
			statsBuilder.addErrorCode("02.300001")
					.addErrorDesc(getString(R.string.empty_request_play_url))
					.addErrorDetail("videoId", videoId)
					.addErrorDetail("videoInfo", JSON.toJSONString(videoDetail.data));
			ErrorReporter.report(statsBuilder.build());
		} else {
			definition = AppInfo.getDefinitionSetting();
			currentUrlInfo = AppInfo.selectVideoUrl(definition, urlInfos);

			fillDefinitionList();
			playSelectedVideo(needTp, false);
		}
	}

	/**
	 * Records the play URL, definition and ad position, reports "load", then resets adPosition so
	 * that a later load without ads reports 0.
	 */
	private void updateTrackInfo(String url) {
		if (trackSession != null) {
			trackSession.getData().setUrl("");
			trackSession.getData().setPurl(url);
			trackSession.getData().setDef(definition);
			trackSession.getData().setAp(adPosition);

			trackSession.report("load");
			adPosition = 0;
		}
	}
	
	/**
	 * Intent extras take priority; the URI query is read only when no id extra was given. A
	 * fractional value such as "12345.0" is cut at the dot to 12345. Any parse error is caught and
	 * leaves the values read so far.
	 */
	private void parseIntentArgs() {
		videoId = getIntent().getIntExtra("videoId", 0);
		seekTime  = getIntent().getIntExtra("time", 0);
		Uri uri = getIntent().getData();

		if (videoId == 0 && uri!=null) {
			try {
				String vodId = uri.getQueryParameter("videoId");
				if(vodId!=null){
					int index = vodId.indexOf(".");
					videoId = Integer.valueOf(index > 0 ? vodId.substring(0, vodId.indexOf(".")) : vodId);
				}

				String tmpSeekTime = uri.getQueryParameter("time");
				if (tmpSeekTime != null) {
					int index = tmpSeekTime.indexOf(".");
					seekTime = Integer.valueOf(index > 0 ? tmpSeekTime.substring(0, tmpSeekTime.indexOf(".")) : tmpSeekTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 

		// Without a video id the page cannot play anything, so it opens MainActivity with no
		// transition and finishes.
		if(videoId==0) {
			startActivity(new Intent(VideoPlayerActivity.this, MainActivity.class));
			overridePendingTransition(0, 0);
			finish();
		}
	}


	/**
	 * Shows the banner only when it is hidden and the list fragment has a next title; a delayed
	 * message hides it 5000 ms later.
	 */
	final void showNextVideoNotify () {
		if(nextVideoNotifyView.getVisibility() != View.VISIBLE) {
			String nextVideoName = videoListFragment.getVideoName();
			if(nextVideoName != null) {
				nextVideoNotifyView.setText(getString(R.string.to_play) + nextVideoName);
				Animation notifyAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
				notifyAnimation.setAnimationListener(new AnimationShowListener(this));
				nextVideoNotifyView.startAnimation(notifyAnimation);
				//当View显示出来之后自动倒计时5秒自动隐藏
				handler.sendEmptyMessageDelayed(MSG_HIDE_NEXT_VIDEO_NOTIFICATION, 5000L);
			}
		}
	}

	/**
	 * Sets the player to 16:9 of the screen width; 1080 px wide gives 1080 × 9 / 16 = 607 px,
	 * truncated. Both control panels must exist before setControlPanel and initLockScreen use
	 * them, which fixes the call order below.
	 */
	private void initPlayer() {

		final int w = ScreenUtils.getScreenWidth();
		player.getLayoutParams().height = w * 9 / 16;

		updateNextNotifyMargin(0);

		replayView = View.inflate(this, R.layout.player_replay_view, null);

		replayView.findViewById(R.id.tvReplayView)
				.setOnClickListener(new PlayButtonClickListener(this));

		PlaybackHelper.setBreakPointEnabled(true);
		player.setAutoFullScreen(false);
		player.setOnPreparedListener(new PlayerPreparedListener(this));

		//初始化播放完成监听器
		player.setOnCompletionListener(new PlayerCompletionListener(this));

		//设置拖拽完成监听器
		player.setOnSeekCompleteListener(new SeekCompleteListener(this));

		//设置播放完成列表init监听器
		player.setOnFinishListener(new PlayerFinishListener(this));

		player.setOnErrorListener(new PlayerErrorListener(this));

		initNormalController();

		initFullScreenController();

		player.setControlPanel(normalControlPanel);

		initBufferingView();

		initPreparingView();
		
		initGestureView();

		initLockScreen();

		initDefinitionPanel();

		initProgressView();

		player.setOnPauseListener(new VideoPlayerPauseListener(this));

		player.setOnStartListener(new VideoPlayerStartListener(this));

		player.setOnBufferListener(new VideoPlayerBufferListener(this));

		player.setOnProgressChangeListener(new VideoPlayerProgressListener(this));

		player.setOnScreenSizeChangedListener(new VideoPlayerScreenSizeListener(this));
	}

	private void initProgressView() {
		progressView = View.inflate(this, R.layout.part_change_progress_view, null);
		durationText = (TextView) progressView.findViewById(R.id.tvDuration);
		positionText = (TextView) progressView.findViewById(R.id.tvCurrentPosition);
	}


	/**
	 * The definition panel is added to the player as a custom overlay and starts out not
	 * clickable.
	 */
	private void initDefinitionPanel () {
		definitionPanel = View.inflate(this, R.layout.part_change_definition_layout, null);
		definitionLayout = (LinearLayout) definitionPanel.findViewById(R.id.llChangeDefinitionLayout);

		definitionPanel.setOnClickListener(new VideoPlayerControllerShowListener(this));
		definitionPanel.setClickable(false);

		player.addCustomView(definitionPanel);
	}

	private void initLockScreen () {
		View lockScreenView = View.inflate(this, R.layout.part_lockscreen_view, null);
		fullScreenControlPanel.setLockScreenView(lockScreenView);
		final ImageView lockIcon = (ImageView) lockScreenView.findViewById(R.id.ivLockScreen);
		lockIcon.setOnClickListener(new VideoPlayerLockClickListener(this, lockIcon));
	}

	/**
	 * The gesture view is attached to the player; the volume and brightness listeners share the
	 * same progress bar, icon and container, with ranges 0.5–1.0 and 0.0–0.5 passed to the player.
	 */
	private void initGestureView() {

		View gestureView = View.inflate(this, R.layout.player_gesture_view, null);
		LinearLayout volumeGestureView = (LinearLayout) gestureView.findViewById(R.id.llVolumeGestureView);
		
		final ImageView ivVolumeBrightnessIcon = (ImageView) gestureView.findViewById(R.id.ivGestureVolumeBrightnessIcon);
		final VolumeGestureProgressBar volumePercentBar = (VolumeGestureProgressBar) gestureView.findViewById(R.id.vpbVolumeProgress);
		
		player.addGestureView(gestureView);
		player.setProgressSlideGesture(true);
		
		//set screen light or shade gesture
		player.setOnVolumeChangingListener(new VolumeChangeListener(this, volumePercentBar, ivVolumeBrightnessIcon, volumeGestureView), 0.5f, 1.0f);
		player.setOnBrightnessChangingListener(new BrightnessChangeListener(this, volumePercentBar, ivVolumeBrightnessIcon, volumeGestureView), 0.0f, 0.5f);
		player.setOnDoubleClickListener(new VideoPlayerDoubleClickListener(this));
	}

	private void initPreparingView() {
		loadingView = View.inflate(this, R.layout.player_loading_view_new, null);
		loadingText = (TextView) loadingView.findViewById(R.id.tvLoadingText);
		gestureGuideIcon = (ImageView) loadingView.findViewById(R.id.ivGestureGuideIcon);


		// Above API 11 the guide icon is decoded by hand from the raw resource, with dithering
		// off, purgeable memory and a 12 KB temp buffer.
		if(Build.VERSION.SDK_INT > 11) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inTempStorage = new byte[12*1024];
			Bitmap b = BitmapFactory.decodeStream(getResources().openRawResource(
					R.drawable.player_gesture_guide_icon), null, options);

			gestureGuideIcon.setImageBitmap(b);
		}

		// The VIP prompt views live inside the loading view, so they appear within the player's
		// preparing area.
		vipLayout = (RelativeLayout) loadingView.findViewById(R.id.rlVipLayout);
		vipButton = (Button) loadingView.findViewById(R.id.btnVip);
		payButton = (Button) loadingView.findViewById(R.id.btnPayfor);
		vipLoginText = (TextView) loadingView.findViewById(R.id.tvVipLogin);
		vipDescText = (TextView) loadingView.findViewById(R.id.tvVipDesc);

		player.addPreparingView(loadingView);
	}

	//初始化缓冲动画
	private void initBufferingView() {
		View bufferingView = View.inflate(this, R.layout.player_bufferring_view, null);
		TextView bufferingTextView =  (TextView) bufferingView.findViewById(R.id.tvBufferringText);
		player.addBufferingView(bufferingView, new VideoPlayerBufferingTextListener(this, bufferingTextView));
	}

	/**
	 * Both control panels use the same touch and play-pause listener classes, so either screen
	 * mode toggles playback the same way.
	 */
	private void initNormalController() {
		View normalControllerView = View.inflate(this, R.layout.player_normal_screen_controller, null);
		normalControlPanel = new SimplePlayerControlPanel(this, normalControllerView);

		pauseButtonNormal = (ImageView) normalControllerView.findViewById(R.id.ivPlayerPauseNormal);
		pauseButtonNormal.setOnTouchListener(new VideoPlayerTouchListener(this));
		
		normalControlPanel.setBaseFunctionView(R.id.tvTitle, R.id.sbProgressNormal, R.id.tvDurationNormal, R.id.tvCurrentPositionNormal, R.id.ivPlayerPauseNormal);
		normalControlPanel.setFullScreenView(R.id.ivToFullScreen);
		normalControlPanel.setPlayPauseIconClickingListener(new PlayButtonStateListener(this));
	}

	private void initFullScreenController() {
		View fullScreenContollerView = View.inflate(this, R.layout.player_fullscreen_controller, null);
		fullScreenControlPanel = new SimplePlayerControlPanel(this, fullScreenContollerView);

		pauseButtonFullScreen = (ImageView) fullScreenContollerView.findViewById(R.id.ivPlayPause);
		definitionText = (TextView) fullScreenContollerView.findViewById(R.id.tvDefinition);

		// Only the full-screen panel has the definition, next and back buttons.
		fullScreenContollerView.findViewById(R.id.rlChangeDefinition).setOnClickListener(new ControllerToggleClickListener(this));
		fullScreenContollerView.findViewById(R.id.ivPlayNext).setOnClickListener(new ControllerPauseClickListener(this));
		fullScreenContollerView.findViewById(R.id.ivFullscreenBack).setOnClickListener(new FullScreenClickListener(this));
		pauseButtonFullScreen.setOnTouchListener(new VideoPlayerTouchListener(this));

		fullScreenControlPanel.setBaseFunctionView(R.id.tvFullscreenTitle, R.id.sbProgress, R.id.tvDurationNormal, R.id.tvCurrentPositionNormal, R.id.ivPlayPause);
		fullScreenControlPanel.setPlayPauseIconClickingListener(new PlayButtonStateListener(this));
	}

	/**
	 * Fades the loading view from opaque to clear over 300 ms; ViewHideOnAnimationEnd receives
	 * that view to handle it when the fade ends.
	 */
	final void hideLoadingAnimation() {
		final View loadingView = findViewById(R.id.loadingView);
		loadingView.startAnimation(AnimationHelper.createAlphaAnimation(1.0F, 0.0F, 300L, new ViewHideOnAnimationEnd(this, loadingView)));
	}

	/**
	 * Tab 0 is the video list and tab 1 the comments. Example: screen 1080 px and indicator 100 px
	 * gives indicatorOffset (540 − 100) / 2 = 220.
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		
		videoListFragment = VideoDetailFragment.createInstance();
		commentFragment = VideoCommentFragment.newInstance();
		
		fragments.add(videoListFragment);
		fragments.add(commentFragment);
		
		tabGroup.setOnCheckedChangeListener(new DefinitionTabCheckedListener(this));
		
		indicatorOffset = (ScreenUtils.getScreenWidth() / 2 - indicatorLine.getLayoutParams().width) / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLine.getLayoutParams();
		params.leftMargin = indicatorOffset;
		
		infoPager.setOnTouchListener(new NoOpTouchListener(this));
		
		infoPager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), fragments));
		infoPager.setCurrentItem(0);
		commentFragment.setCanHideHeader(false);
		infoPager.setOnPageChangeListener(new PagerSlideListener(this));
	}


	/**
	 * Rejects text shorter than 2 characters, adds the reply target only when one is set, and
	 * needs loaded detail data. The input is hidden right after posting, before
	 * CommentPostCallback gets the response.
	 */
	final void sendComment() {
		String contentStr = commentEdit.getText().toString();
		//评论内容最少2个字符
		if (contentStr.length() < 2) {
			ToastUtils.showToast(R.string.toast_comment_contentlimit);
		} else {
			RequestParams2 params = new RequestParams2();
			if (replyCommentId != 0) {
				params.put("commentId", replyCommentId);
			}
			if (videoDetail == null) {
				ToastUtils.showToast(R.string.fail_to_send_comment);
			} else {
				params.put("videoId", videoId);
				params.put("content", contentStr);

				ApiClient.post("/comment/write", params.build(), EmptyEntity.class,
						new CommentPostCallback(this, contentStr));
				hideCommentInput();
			}
		}
	}


	/**
	 * If an ad is already in progress, refreshes the countdown for the current ad and continues
	 * it. Otherwise it asks AdManager for ads using the auth data's page URL and ad parameters,
	 * and stamps startTime for reportTrackStats.
	 */
	final void startAdPlayback() {
		if (isAdPlaying && adModel != null && adCountDown != null) {
			adCountDown.refresh(adModel.getCurrentConfig().getCurrentAd().getAdId());

			isAdPaused = false;
			playAdOrVideo(true);
		} else {
			VastEventListener vastEventListener = new VastEventListener(this);
			adRequest = new AdManager(this, vastEventListener);
			adRequest.request(4580, 102813, videoAuthData.pcUrl, videoAuthData.adParams);
			isAdRequested = true;
			//start record ad tracking info
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * @param adInfo
	 */
	protected void reportAdTags(AdInfo adInfo) {
		// Joins every ad id in every config with commas and trims the last one; ids 7 and 8 give
		// "7,8" and tagCount 2. The request is reported only when tagCount is positive.
		if (adInfo != null) {
			tagList = "";
			final List<AdConfig> tmpStack = adInfo.getAdConfigs();
			for (AdConfig config : tmpStack) {
				for (AdItem ad : config.getAds()) {
					tagList = tagList + ad.getAdId() + ",";
				}
			}

			if (tagList.length() > 1) {
				tagList = tagList.substring(0, tagList.length() - 1);
				tagCount = tagList.split(",").length;
			}

			if (tagCount > 0) {
				if (statsReporter == null) {
					statsReporter = AdStatistics.getInstance(getApplicationContext());
				}
				statsReporter.reportAdRequest(AppInfo.getSessionId());
			}
		}
	}

	/**
	 * Remaining ad time is the current ad's end time minus the position in seconds; end 30 and
	 * position 12,000 ms give 18.
	 */
	final void updateAdDuration() {
		if (adModel != null && adCountDown != null) {
			int adDuration = adModel.getEndTime(adModel.getCurrentConfig().getCurrentAd());
			int currentPosition = player.getCurrentPosition() / 1000;
			adCountDown.setDuration(adDuration - currentPosition);
		}
	}

	/**
	 * The tracker's data provider has no bitrate or frame rate here, so both return 0.
	 */
	@Override
	public double getBitrate() {
		return 0.0;
	}

	@Override
	public double getFrameRate() {
		return 0.0;
	}

	/**
	 * Position in fractional seconds for the tracker (12,345 ms gives 12.345); 0 when the player
	 * is missing or throws.
	 */
	@Override
	public double getPosition() {
		try {
			if (player != null) {
				return player.getCurrentPosition() / 1000D;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	

	/**
	 * Focuses the field, opens the keyboard, stores the comment being replied to, and slides the
	 * bar up by its own height less one pixel.
	 */
	@Override
	public void showCommentInput(int commentId, String nickName) {
		isReplying = true;
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.setHint(getString(R.string.reply_str) + nickName + ":");
		addCommentView.setVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentEdit, 0);
		replyCommentId = commentId;
		
		ViewPropertyAnimator.animate(commentBarLayout).setDuration(300L).translationY(1 - commentBarLayout.getLayoutParams().height);
	}

	/**
	 * Only acts while a reply is open; it closes the keyboard through the current focus's window
	 * token and restores the default input state.
	 */
	@Override
	public void hideCommentInput() {
		if (isReplying) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			isReplying = false;
			replyCommentId = 0;
			commentEdit.setHint("");
			addCommentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Back closes an open reply input and is consumed, so it does not also leave the page.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isReplying) {
			hideCommentInput();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}


	/**
	 * Moves to the next list entry after the current id. At the end of the list, a completed video
	 * shows the replay view and marks the tracker stopped; otherwise a toast says the end was
	 * reached.
	 */
	protected void playNextVideo() {
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.network_unavaiLable);
		} else {
			PlayerVideoList.Data nextData = videoListFragment.findNextVideo(videoId);
			if (nextData != null) {

				retryCount = 0;
				playVideo(nextData.videoId, nextData.name, videoListFragment.getListType());
			} else {
				if(player.isCompletion()) {
					player.addCustomView(replayView);
					if(playerTracker != null) {
						Logger.info("player_track","====:STOPPED");
						playerTracker.setState("stopped");
					}
				} else {
					ToastUtils.showToast(R.string.play_to_the_end);
				}
			}
		}
	}

	/**
	 * If something is playing, it is paused and its record, event and (for ads) ad stats are saved
	 * before switching. Then it starts the source request, resets the P2P helper and player state,
	 * reloads comments for vid, shows the loading title and fetches the detail.
	 */
	public void playVideo(int vid, String title, int detailPageType) {
		if(player.isPlaying()) {
			player.pause();
			savePlayRecord();
			closeVideoPlayEvent();
			if (isAdPlaying) {
				reportTrackStats();
			}
		}
		lastPosition = 0;
		requestPlayVideo(vid, false);
		if(adStatsHelper != null) {
			adStatsHelper.reset();
		}
		resetPlayerState();

		commentFragment.setVideoIdAndReload(vid);
		loadingText.setText(getString(R.string.player_prepareing_to_play) + title);

		if(nextVideoNotifyView.getVisibility() == View.VISIBLE) {
			nextVideoNotifyView.setVisibility(View.INVISIBLE);
		}

		retryCount = 0;
		RequestParams2 params = new RequestParams2();
		params.put("videoId", vid);
		ApiClient.request(VIDEO_DETAIL_URL, params.build(), PlayerVideoDetail.class,
				new VideoDetailCallback(this, detailPageType, vid, title));
	}
	
	/**
	 * Whole seconds for PlayPositionProvider; 0 when the player is missing or throws.
	 */
	@Override
	public int getCurrentPlayTime() {
		try {
			if (player != null) {
				return player.getCurrentPosition() / 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Sends the offline signal and clears isRequestActive before the activity finishes.
	 */
	@Override
	public void finish() {
		if(requestManager != null) {
			requestManager.sendOffline();
			isRequestActive = false;
		}
		super.finish();
	}
	
	/**
	 * Rebuilds one row per source and marks the row whose definition equals the current URL's;
	 * each row's listener receives its URL info and view.
	 */
	protected void fillDefinitionList() {
		definitionLayout.removeAllViews();
		
		for(VideoUrlInfo urlInfo : videoAuthData.videoSources) {
			TextView definitionItem = (TextView) View.inflate(this, R.layout.player_change_definition_item , null);
			definitionItem.setText(urlInfo.name);
			if(urlInfo.definition == currentUrlInfo.definition) {
				definitionItem.setSelected(true);
			}
			definitionItem.setOnClickListener(new DefinitionItemClickListener(this, urlInfo, definitionItem));
			definitionLayout.addView(definitionItem);
		}
	}

	/**
	 * Needs adModel. The cover views are inflated only once, but duration, listener and voice icon
	 * are refreshed on every call, and any previous AdPlayer is released before a new one plays
	 * the model.
	 */
	protected void initAdCover() {
		if (adCoverView == null || adCountDown == null) {
			adCoverView = View.inflate(this, R.layout.player_video_ad_cover_view, null);
			adCountDown = (CountDown) adCoverView.findViewById(R.id.adCountDown);


			adCountDown.setTextSize(ScreenUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.font_30)));
			adSkipView = (TextView) adCoverView.findViewById(R.id.adSkip);
			adSkipView.setOnClickListener(new VipOnlyClickListener(this));
			adVoiceIcon = (ImageView) adCoverView.findViewById(R.id.ivAdVoice);
			if (AppInfo.isAdVoiceMuted()) {
				adVoiceIcon.setImageResource(R.drawable.ad_voice_close);
			}
			adVoiceIcon.setOnClickListener(new VoiceToggleClickListener(this));
			adDetailView = (TextView) adCoverView.findViewById(R.id.tvAdDetail);
			adDetailView.setOnClickListener(new ControlClickListener(this));
		}

		adCountDown.setDuration(adModel.getTotalDuration());
		adCountDown.setCountDownListener(new PlaybackTickListener(this));

		if (AppInfo.isAdVoiceMuted()) {
			adVoiceIcon.setImageResource(R.drawable.ad_voice_close);
		} else {
			adVoiceIcon.setImageResource(R.drawable.ad_voice_open);
		}

		if (adPlayer != null) {
			adPlayer.release();
			adPlayer = null;
		}

		adPlayer = new AdPlayer(this);
		adPlayer.setAdListener(new VastLoadListener(this));
		adPlayer.play(adModel);
	}

	/**
	 * Shown at most once, guarded by isWifiWarningShown. Pauses the P2P tasks, the player and a
	 * running ad countdown, and records whether the player was still preparing before asking
	 * whether to continue.
	 */
	protected void showWifiWarning() {
		if (!isWifiWarningShown) {
			if (adStatsHelper != null) {
				adStatsHelper.pause();
				adStatsHelper.saveTaskStates();
			}

			isWifiWarningShown = true;
			wasNotPrepared = !player.isPrepared();

			player.pause();
			if (adCountDown != null && isAdPlaying) {
				adCountDown.pause();
			}

			CommonAlertDialog mobileNetWarningDialog = new CommonAlertDialog(this);
			mobileNetWarningDialog.setContent(R.string.player_play_without_wifi);
			mobileNetWarningDialog.setLeftButton(R.string.dialog_cancal_play,
					new DialogDismissClickListener(this, mobileNetWarningDialog));
			mobileNetWarningDialog.setRightButton(R.string.dialog_continue_play,
					new DialogResumeClickListener(this, mobileNetWarningDialog));
		}
	}

	/**
	 * Codes 200 and 201 with RESULT_OK: during an ad, only a VIP user stops the ad; a non-VIP user
	 * leaves the ad running and nothing else happens. Then, with detail loaded, it asks for
	 * sources again with needTp true and hides the VIP prompt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 200:
				case 201:
					UserData.UserInfo info = AppInfo.getUserInfo();
					if(isAdPlaying) {
						if(info != null && info.isVip == 1) {
							player.pause();
							isAdPlaying = false; 
						} else {
							break;
						}
					}
					
					if(videoDetail == null || videoDetail.data == null) {
						break;
					}
					if(videoDetail.data.videoId != 0) {
						requestPlayVideo(videoId, true);
						vipLayout.setVisibility(View.GONE);
					}
					break;
					
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Decode mode 0 is used with the hardware-decoder flag on, 1 otherwise; it is set before
		// any view or player is created.
		if(AppConstants.useHardwareDecoder) {
			PlaybackHelper.setDecodeMode(0);
		} else {
			PlaybackHelper.setDecodeMode(1);
		}
		getSwipeBackLayout().setEnableGesture(false);
		setContentView(R.layout.activity_video_player);
		parseIntentArgs();

		player = (ImgoPlayer) findViewById(R.id.player);
		backButton = findViewById(R.id.ivBack);
		backButton.setOnClickListener(new VideoPlayerCloseClickListener(this));
		nextVideoNotifyView = (TextView) findViewById(R.id.tvNextVideoNotify);
		initPlayer();

		tabGroup =(RadioGroup) findViewById(R.id.radioGroup);
		indicatorLine = findViewById(R.id.vIndicatorLine);
		infoPager = (ViewPager) findViewById(R.id.vpVideoInfos);
		videoListTab = (RadioButton) findViewById(R.id.rbVideoList);
		commentsTab = (RadioButton) findViewById(R.id.rbComments);
		initViewPager();

		commentBarLayout = (RelativeLayout) findViewById(R.id.rlBottonCommentView);
		commentEdit = (EditText) findViewById(R.id.editCommentZone);
		addCommentView = (TextView) findViewById(R.id.tvAddComment);
		initCommentPanel();

		retryCount = 0;
		// Playback is requested before the tracker, P2P helper and heartbeat controller are
		// created, so this first request runs while they are still null.
		playVideo(videoId, "", -1);
		videoTracker = VideoTracker.create("GVD-PLACEHOLDER", "GSD-PLACEHOLDER", this);
		// Outside debug builds, the tracker samples sessions at a 0.2 rate.
		if (!AppConstants.DEBUG) {
			com.alnonia.videotracker.config.TrackerConfig.setSampleRate(0.2);
		}
		VideoTracker.setOs("Android_" + AppInfo.getDeviceModel());
		VideoTracker.setPlatform("android");
		VideoTracker.setDevice(AppInfo.getVersionName());
		if(AppConstants.p2pEnabled) {
			adStatsHelper = new P2pTaskManager();
		}
		requestManager = new HeartBeatController();
		requestManager.setListener(requestListener);
		isRequestActive = true;
	}


	/**
	 * Clears pending handler messages and releases the player, ad player and P2P helper. The
	 * tracker ends only for main content, and ad stats are reported if an ad played or was
	 * requested.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(MSG_SEND_HEARTBEAT);
		handler.removeMessages(MSG_CHECK_NEXT_VIDEO);

		player.cleanUp();

		if (adPlayer != null) {
			adPlayer.release();
			adPlayer = null;
		}

		if (downloadTaskId != 0) {
			AppInfo.restoreVolume(downloadTaskId);
		}
		if (playerTracker != null && !isAdPlaying) {
			Logger.info("player_track","=====endPlay");
			playerTracker.endPlay();
		}
		PrefUtil.putString("tj_cur_status", "0");
		if(adStatsHelper != null) {
			adStatsHelper.release();
			adStatsHelper = null;
		}		
		if (requestManager != null) {
			requestManager.sendOffline();
		}
		if (isAdPlaying || isAdRequested) {
			reportTrackStats();
		}
	}

	/**
	 * Back first closes an open download panel outside full screen. Volume keys post
	 * VoiceIconRunnable 10 ms later, after the key is handled, when the ad voice icon exists.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && downloadFragment.isShowing() && !player.isFullScreen()) {
			downloadFragment.hide();
			handled = true;
		} else {
			if (adVoiceIcon != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				handler.postDelayed(new VoiceIconRunnable(this), 10);
			}

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	/**
	 * Pauses ad countdown and P2P tasks and records wasNotPrepared and wasPlaying before pausing
	 * the player; it then saves the record, sends a heartbeat, stops network listening and hides
	 * the tracker.
	 */
	@Override
	public void onPause() {
		super.onPause();
		//标记广告在播放状态暂停的时机
		if (isAdPlaying && adCountDown != null) {
			adCountDown.pause();
		}
		if (adStatsHelper != null) {
			adStatsHelper.pause();
			adStatsHelper.saveTaskStates();
		}

		Logger.info("videoPlayEvent", "=====activity on onPause===");
		Logger.debug("VideoPlayerActivity", "onPause");
		MobclickAgent.onPageEnd("Player");
		wasNotPrepared = !player.isPrepared();
		wasPlaying = player.isPlaying() || wasNotPrepared;
		player.pause();

		player.unregisterRotationSensor();
		savePlayRecord();

		sendHeartBeat();
		NetworkUtil.unregisterNetworkListener(this);
		if(playerTracker != null) {
			Logger.info("player_track","====:visibility false");
			playerTracker.setVisible(false);
		}
	}

	/**
	 * The ad countdown resumes only once the player is prepared. Playback restarts if it was
	 * playing or preparing at pause, or if isPlayOnResume is set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.info("videoPlayEvent", "=====activity on resume===");
		if (isAdPlaying && adModel != null && adCountDown != null && player.isPrepared()) {
			adCountDown.resume();
		}

		player.registerRotationSensor();
		if(adStatsHelper != null) {
			adStatsHelper.restoreTaskStates();
		}
		MobclickAgent.onPageStart("Player");
		if(wasPlaying || isPlayOnResume) {
			player.play();
		}

		NetworkUtil.registerNetworkListener(this, new NetworkChangeListener(this));
		PrefUtil.putString("tj_cur_status", "1");

		if(playerTracker != null) {
			Logger.info("player_track","====:visibility true");
			playerTracker.setVisible(true);
		}

		// After a return from background, a fresh track session is started and given the last play
		// URL, but only once detail and URL are known.
		if(isResumeFromBackground) {
			if (videoDetail != null && playerUrl != null) {
				initTrackSession(videoId);
				updateTrackInfo(playerUrl.info);
			}
		}
	}
}
