/*
 * Runs the app's main screen: onCreate builds a four-tab host, can cover it with a full-screen
 * start layout holding a distribution-channel badge and a cached ad image, and starts push,
 * analytics, a timer and a native-module version check. A countdown object gets this activity, the
 * value 2000 and a 600 ms fade-out set; onStartAdFinished leaves fullscreen, recycles the
 * start-screen bitmaps, runs a rate-limited update check and sends a broadcast. The back key first
 * closes the search bar, and otherwise needs a second press within 2000 ms to release caches and
 * finish. redDot, searchShowing and needReportOnResume carry state between creation, lifecycle
 * callbacks and key handling.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.fragment.DownloadRootFragment;
import com.rallerel.imgo.fragment.ChannelDetailFragment;
import com.rallerel.imgo.fragment.MeFragment;
import com.rallerel.imgo.fragment.RecommendFragment;
import com.rallerel.imgo.fragment.SearchFragment;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.entity.DownloadLibSoEntity;
import com.rallerel.imgo.net.entity.UpdateSoEnity.PostUpdateSoData;
import com.rallerel.imgo.net.entity.UpdateSoEnity.SoModel;
import com.rallerel.imgo.net.p2p.P2pManager;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.PushHelper;
import com.rallerel.imgo.util.RsaUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vast.AdManager;
import com.rallerel.imgo.view.CustomInsetsRelativeLayout;
import com.rallerel.imgo.view.FragmentTabHost;
import com.rallerel.mpdt.report.MpdtReporter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import protection.guard.core.ProtectionGuard;

import runtime.checker.core.impl.RuntimeChecker;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

	/** 开始应用页面 */
	RelativeLayout startLayout;
	/** 频道图标 */
	ImageView channelImage;
	/** 广告图片 */
	ImageView adImage;
	/** 广告图资源 */
	private Bitmap launchBitmap;
	
	/**
	 * Decoded from the cached ad file and kept so onStartAdFinished can recycle it once the start
	 * screen ends.
	 */
	private Bitmap adBitmap;
	/** 广告文件路径 */
	private String adFilePath;
	
	/**
	 * True only after the ad image was decoded, shown and its impression reported; showStartScreen
	 * resets it to false first, and a failed decode leaves it false.
	 */
	boolean adShown;
	/** 界面管理器 */
	private FragmentTabHost tabHost;
	/** 搜索栏 */
	private RelativeLayout searchBar;
	/** 定时器 */
	private HeartbeatTimer countdownTimer;
	/** 红点View */
	private ImageView redDot;
	/** 是否显示搜索栏 */
	private boolean searchShowing;
	/** 版本 */
	public String appVersion = AppInfo.getVersionName();
	
	private final int maxRetries = 20;
	
	/**
	 * Starts false so the report already made in onCreate is not repeated by the first onResume;
	 * onStop sets it so the next return to the foreground reports exactly once.
	 */
	private  boolean needReportOnResume = false; 
	/** 标记 退出时间 */
	private long lastBackPressTime = 0;
	
	/** 设置底部按钮  */
	private View createTabIndicator(int icon, int isDisplay) {
		View mView = View.inflate(MainActivity.this, R.layout.item_indicator_view, null);
		ImageView ivItemIcon = (ImageView) mView.findViewById(R.id.ivItemIcon);
		ivItemIcon.setImageResource(icon);
		
		ImageView ivRedDot = (ImageView) mView.findViewById(R.id.ivRedDot);
		// isDisplay takes a View visibility constant such as View.VISIBLE or View.GONE and is
		// applied directly to the dot.
		ivRedDot.setVisibility(isDisplay);
		// Only a visible dot is remembered so onResume can hide it later; if several tabs asked
		// for one, the last call would win.
		if (isDisplay == View.VISIBLE) {
			redDot = ivRedDot;
		}
		return mView;
	}

	private void showStartScreen() {
		// Fullscreen is entered before the overlay shows; outFullscreen, called from
		// onStartAdFinished, clears the same two window flags.
		enterFullscreen();
		startLayout.setVisibility(View.VISIBLE);

		// Fallback used when the package lookup throws; otherwise the UMENG_CHANNEL meta-data
		// value replaces it.
		String channel = "umeng";
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		channelImage.setVisibility(View.VISIBLE);
		// ******************************** 匹配 图片 **************************************		
		if (channel.equals("qq")) {
			channelImage.setImageResource(R.drawable.icon_qq);
		} else if (channel.equals("360dev")) {
			channelImage.setImageResource(R.drawable.icon_360dev);
		} else if (channel.equals("baidu") || channel.equals("91dev") || channel.equals("hiapk")) {
			channelImage.setImageResource(R.drawable.icon_baidu_91dev_hiapk);
		} else if (channel.equals("huawei")) {
			channelImage.setImageResource(R.drawable.icon_huawei);
		} else if (channel.equals("lenovo")) {
			channelImage.setImageResource(R.drawable.icon_lenovo);
		} else if (channel.equals("anzhi")) {
			channelImage.setImageResource(R.drawable.icon_anzhi);
		} else if (channel.equals("xiaomi")) {
			channelImage.setImageResource(R.drawable.icon_xiaomi);
		} else if (channel.equals("sogou")) {
			channelImage.setImageResource(R.drawable.icon_sogou);
		} else if (channel.equals("gfan")) {
			channelImage.setImageResource(R.drawable.icon_gfan);
		} else if (channel.equals("ltwo")) {
			channelImage.setImageResource(R.drawable.icon_ltwo);
		} else if (channel.equals("nduo")) {
			channelImage.setImageResource(R.drawable.icon_nduo);
		} else if (channel.equals("yunos")) {
			channelImage.setImageResource(R.drawable.icon_yunos);
		} else if (channel.equals("meizu")) {
			channelImage.setImageResource(R.drawable.icon_meizu);
		} else if (channel.equals("10086dev")) {
			channelImage.setImageResource(R.drawable.icon_10086dev);
		} else if (channel.equals("oppo")) {
			channelImage.setImageResource(R.drawable.icon_oppo);
		} else if (channel.equals("taobao") || channel.equals("uc")) {
			channelImage.setImageResource(R.drawable.icon_pp_taobao_uc);
		} else if (channel.equals("sogo")) {
			channelImage.setImageResource(R.drawable.icon_sogo);
		} else if (channel.equals("weibo")) {
			channelImage.setImageResource(R.drawable.icon_weibo);
		} else if (channel.equals("anzhuoapk")) {
			channelImage.setImageResource(R.drawable.icon_anzhuoapk);
		}  else {
			channelImage.setVisibility(View.GONE);
		}
		
		// The stored path is URL-decoded before use; a missing or empty value, or a path with no
		// file behind it, keeps the ad image hidden.
		adFilePath = PrefUtil.getString("ad_file_path", null);
		
		adImage.setVisibility(View.GONE);
		adShown = false;
		if (!TextUtils.isEmpty(adFilePath)) {
			adFilePath = URLDecoder.decode(adFilePath);
			File adFile = new File(adFilePath);
			if(adFile.exists()){
				try {
					adImage.setVisibility(View.VISIBLE);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;
					options.inPurgeable = true;
					// A 12 * 1024 = 12288 byte scratch buffer for decoding; inPurgeable lets the
					// pixel memory be reclaimed on releases that honor it.
					options.inTempStorage = new byte[12 * 1024];
					FileInputStream fs = new FileInputStream(adFile);
					adBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
					adImage.setImageBitmap(adBitmap);
					
					AdManager am = new AdManager(this);
					// The impression is reported right after the bitmap is set, before the stream
					// closes and adShown turns true; any exception in this block hides the image
					// again and leaves adShown false.
					am.reportImpression();
					
					fs.close();				
					adShown = true;
					StatisticsEvents.onAd(this);
				} catch (Exception e) {
					e.printStackTrace();
					adImage.setVisibility(View.GONE);
				}
			}
		}	
		// Fades from fully opaque to transparent over 600 ms; the set, with its listener holding
		// this activity, goes to the countdown object together with the value 2000.
		Animation startAnimation = new AlphaAnimation(1f, 0.0f);
		AnimationSet atstion = new AnimationSet(true);
	    atstion.setDuration(600);
	    atstion.addAnimation(startAnimation);
	    atstion.setAnimationListener(new SplashAdAnimationListener(this));
	    MainViewCountdownTimer downTime = new MainViewCountdownTimer(this, 2000, atstion);
	    downTime.start();
	}
	/**
	 * 设置全屏
	 */
	private void enterFullscreen(){
		WindowManager.LayoutParams param = getWindow().getAttributes();
		param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(param);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	/**
	 * 退出全屏
	 */
	private void outFullscreen(){
		WindowManager.LayoutParams param = getWindow().getAttributes();
		param.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(param);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	final void onStartAdFinished() {
		outFullscreen();
		// The view is cleared before recycling so it never draws a recycled bitmap, which would
		// throw.
		adImage.setImageBitmap(null);
		if (launchBitmap != null) {
			launchBitmap.recycle();
			launchBitmap = null;
		}

		if (adBitmap != null) {
			adBitmap.recycle();
			adBitmap = null;
		}
		System.gc();
		
		// The update check and the record broadcast come only after the start-screen bitmaps are
		// released.
		checkUmengUpdate();
		Logger.debug("penglei", "----发送广播----");
		sendBroadcast(new Intent("com.rallerel.imgo.fragment.action.SHOWRECORD"));
	}
	
	private void handleBackExit() {
		// Example: a press at t=10000 with lastBackPressTime 0 gives 10000 > 2000, so only the
		// toast shows and 10000 is stored; a second press at t=11500 gives 1500, which takes the
		// exit branch.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			ToastUtils.showToast(R.string.exit);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// The exit path releases the image loader and empties the shared static channel cache,
			// then sets it to null so a later creation starts without it.
			ImageLoader.release();
			if (ChannelDetailFragment.channelCache != null) {
				ChannelDetailFragment.channelCache.clear();
				ChannelDetailFragment.channelCache = null;
			}
			// p2p
			P2pManager.getInstance().startInBackground();
			
			// Stops the timer started in onCreate, so onCreate must have run for countdownTimer to
			// be non-null here.
			countdownTimer.cancel();
			System.gc();

			finish();
			overridePendingTransition(0, R.anim.fade_out);
		}
	}
			
	private void checkUmengUpdate() {
		// The agent is configured and its listener set before checkUpdate may trigger a request.
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
		// 自动检查友盟更新 24小时检查一次
		checkUpdate(1000L * 60 * 60 * 24);
	 }
	
	private void schedulePostedTask() {
	  	// The Handler binds to the calling thread's looper, which is onCreate's main thread, so
	  	// the runnable runs there about 20 ms later.
	  	new Handler().postDelayed(new CacheSyncRunnable(this), 20);
	}
	

	private void checkSoModels() {
		// The body holds the OS, the app version and one entry per native module with its stored
		// version; a module never stored reports 0, so a fresh install sends version 0 for both.
		PostUpdateSoData postUpdateSoData = new PostUpdateSoData();
		postUpdateSoData.os = "android";	
		postUpdateSoData.app_version = AppInfo.getAppVersion();
		
		List<SoModel> soModels = new ArrayList<SoModel>();

		SoModel soModel = new SoModel();
		soModel.model = "yfP2P";
		soModel.version = PrefUtil.getInt("yfP2P", 0);
		
		SoModel soModel2 = new SoModel();
		soModel2.model = "arcPlayer";
		soModel2.version = PrefUtil.getInt("arcPlayer", 0);

		soModels.add(soModel);
		soModels.add(soModel2);
		
		postUpdateSoData.models = soModels;
		
		RequestParams params = new RequestParams();
		// Serialized to JSON and sent as the single "args" form field; the parsed response goes to
		// the callback that holds this activity.
		params.put("args", JSON.toJSONString(postUpdateSoData));

		ApiClient.post("/mobile/checkModel"
				, params, DownloadLibSoEntity.class
				, new LibSoDownloadCallback(this));
	}
	
	public FragmentTabHost getTabHost() {
		return tabHost;
	}

	/**
	 * 版本检测
	 */
	public void checkUpdate(long interval) {
		// A default of 0 means the first run always passes; with an interval of 86,400,000 ms (24
		// h), a check at noon passes only if the last one was before noon the day before, and the
		// time is stored when the update is requested, not when it succeeds.
		long lastUpdateTime = PrefUtil.getLong("umeng_last_update_time", 0L);
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastUpdateTime > interval) {
			UmengUpdateAgent.update(this);
			PrefUtil.putLong("umeng_last_update_time", currentTime);
		}
	}
	/**
	 * 隐藏搜索栏 
	 */
	public void hideSearchBar() {
		// Does nothing unless the bar is showing; the keyboard is hidden from the focused window
		// before the bar goes away.
		if (searchShowing) {
			InputMethodManager mInputMgr = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMgr.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			searchBar.setVisibility(View.GONE);
			searchShowing = false;
		}
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProtectionGuard.show(this);
		RuntimeChecker.show(this);
		
		// Reset to false on every creation of this activity.
		PrefUtil.putBoolean("mIsRecordClosed", false);
		// 禁止滑动返回
		getSwipeBackLayout().setEnableGesture(false);
		setContentView(R.layout.activity_main);
		Logger.info("report", "====mac:" + AppInfo.getMacAddress() + "  model:" + AppInfo.getDeviceModel());

		// KitKat and later show a status-bar placeholder view; older releases instead listen for
		// content size changes on rlContent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statubar = findViewById(R.id.statusbarView);
			statubar.setVisibility(View.VISIBLE);
		} else {
			CustomInsetsRelativeLayout rlContent = (CustomInsetsRelativeLayout) this.getWindow().getDecorView().getRootView().findViewById(R.id.rlContent);
			rlContent.setOnSizeChangedListener(new ContentSizeChangedListener(this));	
		}
		
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; tabs are added as recommend, search, download, user
		// center, giving indexes 0 to 3 for setCurrentTab.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
			// setShowDividers only exists from Honeycomb, so divider hiding is skipped below it.
			tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
		}
		// 推荐
		tabHost.addTab(
				tabHost.newTabSpec("recommend").setIndicator(createTabIndicator(R.drawable.selector_recommend_icon, View.GONE)),
				RecommendFragment.class, null);
		// 搜索
		tabHost.addTab(
				tabHost.newTabSpec("search").setIndicator(createTabIndicator(R.drawable.selector_search_tab_icon, View.GONE)),
				SearchFragment.class, null);
		// 下载
		tabHost.addTab(
				tabHost.newTabSpec("download").setIndicator(createTabIndicator(R.drawable.selector_download_icon, View.GONE)),
				DownloadRootFragment.class, null);
		
		// Only for this exact version string can the user-center tab show a red dot, and only
		// while the stored flag is true or absent.
		if (appVersion.equals("4.3.1")) {
			if (PrefUtil.getBoolean("display_reddot", true)) {
					Logger.debug("pl","显示小红点。。。。");
					// 显示
					tabHost.addTab(tabHost.newTabSpec("userCenter").setIndicator(
							createTabIndicator(R.drawable.selector_user_center_icon, View.VISIBLE)),
							MeFragment.class, null);
			} else {
					tabHost.addTab(tabHost.newTabSpec("userCenter").setIndicator(
							createTabIndicator(R.drawable.selector_user_center_icon, View.GONE)),
							MeFragment.class, null);
			}
		} else {
			tabHost.addTab(
					tabHost.newTabSpec("userCenter").setIndicator(createTabIndicator(R.drawable.selector_user_center_icon, View.GONE)),
					MeFragment.class, null);
		}
		
		// The tab index comes from the starting intent; without the extra it is 0, the recommend
		// tab.
		int currentId = getIntent().getIntExtra("main_tab_id", 0);
		tabHost.setCurrentTab(currentId);

		// These lookups must run before showStartScreen, which uses all three views.
		startLayout = (RelativeLayout) findViewById(R.id.app_start_layout);
		channelImage = (ImageView) findViewById(R.id.channel_image);
		adImage = (ImageView) findViewById(R.id.ad_image);
		
		channelImage.setOnClickListener(null);
		adImage.setOnClickListener(null);

		// A starting intent can pass false to skip the start screen; without the extra it is
		// shown.
		boolean showAd = getIntent().getBooleanExtra("show_main_ad", true);
		if (showAd) {
			showStartScreen();
		}
				
		ImgoApplication.initServices();

		RsaUtil.init();
		
		// The push service starts only when it is not already bound, using the "api_key" meta-data
		// value.
		if (!PushHelper.isPushBound(getApplicationContext())) {
			  // 打开Push服务
		      PushManager.startWork(getApplicationContext(), 0,
		              PushHelper.getMetaValue(this, "api_key"));
		}
	
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.updateOnlineConfig(this);
		
		// The timer is created only if still null, then started on each run of onCreate; its
		// constructor receives Long.MAX_VALUE and 300000 ms, which is five minutes.
		if (countdownTimer == null) {
			countdownTimer = new HeartbeatTimer(this, Long.MAX_VALUE, 300000L);
		}
		countdownTimer.start();
		schedulePostedTask();
		// On first launch all three push flags are set true and the version saved; each later push
		// step runs while its flag reads true, and an absent flag also counts as true.
		if (AppInfo.isFirstLaunch()) {
			PrefUtil.putBoolean("push_first_set_switch", true);
			PrefUtil.putBoolean("push_first_set_version", true);
			PrefUtil.putBoolean("push_need_delete_old_version_tag", true);
			PrefUtil.putString("appVersion", AppInfo.getVersionName());
		}
		if (PrefUtil.getBoolean("push_first_set_version", true)) {
			PushManager.setTags(getApplicationContext(), PushHelper.toTagList(AppConstants.pushVersionTag));
		}
		if (PrefUtil.getBoolean("push_first_set_switch", true)) {
			PushManager.setTags(getApplicationContext(), PushHelper.toTagList("HNTV_PushSwitch"));
		}
		if (PrefUtil.getBoolean("push_need_delete_old_version_tag", true)) {
			PushManager.listTags(getApplicationContext());
		}
		// The module check is skipped when no network is available.
		if (NetworkUtil.isNetworkAvailable()) { 
			checkSoModels();	
		}
		P2pManager.getInstance().init2(this);
	    // mpdt sdk 初始
        MpdtReporter.report(this);
    
	}

 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; every other key falls through to the default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (searchShowing) {
				hideSearchBar();
			} else {
				handleBackExit();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.comscore.a.i.b();
	}

	 
	@Override
	public void onResume() {
		super.onResume();
		PrefUtil.putString("tj_cur_status", "0");
		com.comscore.a.i.a();
		
		// Hides the dot remembered by createTabIndicator once the stored flag turns false; redDot
		// stays null when no visible dot was created.
		if (appVersion.equals("4.3.1") && !PrefUtil.getBoolean("display_reddot", true)) {
			Logger.debug("pl","隐藏小红点---");
			if (redDot != null) {
				redDot.setVisibility(View.GONE);
			}
		}
		
		if(needReportOnResume){
			MpdtReporter.report(this);
			needReportOnResume = false;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ImgoApplication.onMainStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Makes the next onResume send one report, because the activity is coming back after being
		// stopped.
		needReportOnResume = true;
	}
	
   
 
}
