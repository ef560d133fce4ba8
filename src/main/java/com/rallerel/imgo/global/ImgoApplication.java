/*
 * Process-wide entry point. onCreate records the instance and sets up preferences, image loading
 * and the download progress notification. The getters then hand out that instance, one lazily
 * opened database and one DAO of each kind built on it. The synchronized getters keep concurrent
 * callers from opening the file or building a DAO twice. The library filters are fetched on demand
 * from onMainStart and stored by CategoryInfoCallback. The static accessors read instance, so they
 * work only after onCreate has run.
 */
package com.rallerel.imgo.global;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.d.DownloadNotification;
import com.rallerel.imgo.download.dao.DownloadInfoDao;
import com.rallerel.imgo.download.dao.FavoriteDBDao;
import com.rallerel.imgo.download.dao.PlayRecordDBDao;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ChannelCategoryInfoEntity;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口
 */
public class ImgoApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance, getAppContext and initServices depend on the
	 * application having been created.
	 */
	private static ImgoApplication instance;

	/**
	 * The one download progress notification (id 100), shown and updated by ImgoDownloadReceiver.
	 */
	public static DownloadNotification downloadNotification;

	/**
	 * Ids of the system downloads (app packages) this app started.
	 */
	private static final List<Long> downloadIds = new ArrayList<Long>();

	/**
	 * 片库分类及筛选条件, null until /channel/getCategoryInfo answers.
	 */
	static ChannelCategoryInfoEntity channelCategoryInfo;

	/** 热门搜索词 */
	public List<String> hotWords;

	/**
	 * Opened on first use by getDatabase and shared by the three DAOs below. Each DAO field stays
	 * null until its own getter is called.
	 */
	private SQLiteDatabase database;
	private DownloadInfoDao downloadInfoDao;
	private FavoriteDBDao favoriteDBDao;
	private PlayRecordDBDao playRecordDBDao;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init calls, so anything they reach through getInstance or getAppContext
		// already sees this object.
		instance = this;
		PrefUtil.init(this);
		ImageLoader.init(this);

		// Tapping the progress opens the download list. The download screens and service are named
		// as the manifest names them.
		Intent intent = new Intent().setClassName(this, "com.rallerel.imgo.activity.DownloadCachingActivity");
		// FLAG_UPDATE_CURRENT means a later getActivity call with the same request code 0 and an
		// equal intent reuses this PendingIntent and replaces its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		downloadNotification = new DownloadNotification(this, pendingIntent, 100);
		// Builds the notification that updateProgress fills in; nothing is posted yet.
		downloadNotification.showProgress(R.drawable.ic_launcher, getString(R.string.app_name), 0, 0,
				R.layout.notification);
	}

	public static ImgoApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	/**
	 * The app's database (imgo.db); each DAO is built on it once and creates its own table.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		// The lock is reentrant. The DAO getters already hold this object's lock when they call
		// here, and a direct caller takes it too, so the file is opened only once.
		if (database == null) {
			database = openOrCreateDatabase("imgo.db", MODE_PRIVATE, null);
		}
		return database;
	}

	/** 下载任务 */
	public synchronized DownloadInfoDao getDownloadInfoDao() {
		if (downloadInfoDao == null) {
			downloadInfoDao = new DownloadInfoDao(getDatabase());
		}
		return downloadInfoDao;
	}

	/** 本地收藏 */
	public synchronized FavoriteDBDao getFavoriteDBDao() {
		if (favoriteDBDao == null) {
			favoriteDBDao = new FavoriteDBDao(getDatabase());
		}
		return favoriteDBDao;
	}

	/** 本地播放记录 */
	public synchronized PlayRecordDBDao getPlayRecordDBDao() {
		if (playRecordDBDao == null) {
			playRecordDBDao = new PlayRecordDBDao(getDatabase());
		}
		return playRecordDBDao;
	}

	/**
	 * Returns the shared list itself, not a copy, so a change by one caller is seen by all.
	 * ArrayList does no locking of its own.
	 */
	public static List<Long> getDownloadIds() {
		return downloadIds;
	}

	/**
	 * Null until CategoryInfoCallback has stored an answer, so callers must handle a null return.
	 */
	public static ChannelCategoryInfoEntity getChannelCategoryInfo() {
		return channelCategoryInfo;
	}

	/**
	 * Called from MainActivity.onCreate: starts the download service.
	 */
	public static void initServices() {
		// Reads instance, so it must run after onCreate. The service is named by string, like the
		// download screen in onCreate.
		instance.startService(new Intent().setClassName(instance, "com.rallerel.imgo.download.DownloadService"));
	}

	/**
	 * Called from MainActivity.onStart: asks for the library filters while they are missing.
	 */
	public static void onMainStart() {
		// A failed request leaves the field null, so every later start tries again. Two starts
		// before an answer arrives send two requests.
		if (channelCategoryInfo == null) {
			loadChannelCategoryInfo();
		}
	}

	private static void loadChannelCategoryInfo() {
		// Sent with the common parameters and with no cache or loading view. Only a success
		// reaches the callback, which stores the answer.
		ApiClient.request("/channel/getCategoryInfo", RequestParams2.createParams(), ChannelCategoryInfoEntity.class,
				new CategoryInfoCallback());
	}
}
