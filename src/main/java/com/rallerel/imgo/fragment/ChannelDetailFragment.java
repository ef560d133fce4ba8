/*
 * Shows one channel's content list and builds its whole view tree in onCreate, so onCreateView
 * needs onCreate to have run first. onCreate reads the arguments, tries the static per-channel
 * cache, inflates the views, and calls loadData, which either reuses the cached detail or requests
 * it from the server. When hasMore is "lib", a header frame with a library shortcut is slid in and
 * out by touch-driven ObjectAnimators, and the animation flag blocks new slides until
 * onAnimationEnd. When hasMore is "record", a receiver for the SHOWRECORD action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallerel.imgo.adapter.ChannelAdapter2;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.PlayRecordData;
import com.rallerel.imgo.net.loading.DataCallback;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.view.CusPtrFrameLayout;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ChannelDetailFragment extends BaseFragment implements Animator.AnimatorListener {

	/**
	 * Static, so entries are shared by every instance and outlive any one fragment; it is created
	 * lazily in onCreate and read there by channelId.
	 */
	public static SparseArray<ChannelDetailEntity> channelCache; // 按频道 ID 缓存的频道数据

	int channelId; // 频道 ID
	int libId; // 片库Id
	private String type; // 片库类型，用作请求参数
	private String hasMore; // lib表示是否有跳往片库的按钮
	/**
	 * Kept by loadLastRecord so that the same record is not returned twice in a row.
	 */
	private PlayRecordData.VideoInfo lastRecord = null; // 前一次的播放记录

	String name; // 片库的名称
	protected int savedPosition; // listview的第一个item的index，用于保存和恢复
	protected int savedOffset; // listview的第一个item的偏移量，用于保存和恢复

	ChannelDetailEntity detail; // 频道显示的数据

	private View rootView; // fragment的主view，参与保存和恢复

	ListView listView;

	CusPtrFrameLayout refreshLayout;
	private LinearLayout loadingRoot;
	LoadingView loadingView;
	LinearLayout lastRecordFrame;
	private RelativeLayout rlDesView;
	private TextView last_record_text;
	private ShowRecordReceiver rreceiver;
	Runnable delayedTask = null;
	Handler handler = new Handler();
	long lastTimestamp = 0;
	/**
	 * True after the frame was animated to translationY 0 and false after it was animated to minus
	 * its height; it decides which gesture direction may trigger the next slide.
	 */
	private boolean isTitleHide = false;
	/**
	 * True while a slide animation runs; handleTouch ignores events until onAnimationEnd clears
	 * it.
	 */
	private boolean animation = false;
	/**
	 * Y of the previous touch event; it is overwritten on every move, so movement is measured per
	 * event.
	 */
	private float startY = 0;
	private boolean isDown = false;
	private boolean isUp = false;
	private TextView quick_navi;
	private boolean loadDone = false;

	/**
	 * The keys stored here must match the ones read back in onCreate.
	 */
	public static ChannelDetailFragment newInstance(int index, int channelId, int libId, String name, String type,
			String hasMore) {
		ChannelDetailFragment fragment = new ChannelDetailFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("channelId", channelId);
		args.putInt("libId", libId);
		args.putString("name", name);
		args.putString("type", type);
		args.putString("hasMore", hasMore);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 加载频道的内容
	 */
	final void loadData(DataCallback callback, boolean saveToCache) {
		// 如果已经有数据，就不再加载，直接刷新列表
		if (detail != null && !saveToCache) {
			// With detail already present and saveToCache false, no request is sent; a new
			// ChannelAdapter2 is built from detail on every call.
			loadingView.hide();
			ChannelAdapter2 adapter = new ChannelAdapter2(context, detail, channelId, libId, name);
			listView.setAdapter(adapter);
		} else {
			// Otherwise it requests /channel/getDetail with channelId and type; the given callback
			// (the LoadingView when called from initViews) and a ChannelDetailCallback holding
			// this fragment receive the result.
			RequestParams params = RequestParams2.createParams();
			params.add("channelId", String.valueOf(channelId));
			params.add("type", type);
			ApiClient.request(false, "/channel/getDetail", params, ChannelDetailEntity.class, callback,
					new ChannelDetailCallback(this));
		}
	}

	/**
	 * 显示上一次的播放记录，会放到界面的顶端
	 */
	void showLastRecord(final PlayRecordData.VideoInfo videoInfo) {
		// The views are looked up again here because initViews fetches them only when hasMore is
		// "lib".
		lastRecordFrame = (LinearLayout) rootView.findViewById(R.id.last_record_frame);
		rlDesView = (RelativeLayout) rootView.findViewById(R.id.rlDesView);

		TextView arrow = (TextView) lastRecordFrame.findViewById(R.id.arrow);
		arrow.setVisibility(View.VISIBLE);
		arrow.setOnClickListener(new RecordCloseListener(this));

		last_record_text = (TextView) lastRecordFrame.findViewById(R.id.last_record);

		String str = ImgoApplication.getInstance().getResources().getString(R.string.last_record);
		last_record_text.setText(String.format(str, videoInfo.title));

		rlDesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) ImgoApplication.getInstance().getResources().getDimension(R.dimen.listview_header_height)));

		lastRecordFrame.setOnClickListener(new LastRecordClickListener(this, videoInfo));

		// Slides the frame down from one frame-height above its place to 0 over 800 ms;
		// setFillAfter keeps it at the end position.
		TranslateAnimation animation = AnimationHelper.createTranslateAnimation(0, 0, -lastRecordFrame.getHeight(),
				0, 800, new ControlShowListener(this));
		animation.setFillAfter(true);
		lastRecordFrame.startAnimation(animation);
	}

	/**
	 * 用于处理向上滚动和向下滚动时，上一次播放记录的显示和隐藏
	 */
	boolean handleTouch(MotionEvent event) {
		// Touches are ignored during a slide, or when no frame was fetched, meaning hasMore is not
		// "lib" and showLastRecord has not run.
		if(animation||lastRecordFrame==null){
			return false;
		}
		int action = event.getAction();
		float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 手势按下的位置
				startY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// offRange is the distance from the previous event, not from ACTION_DOWN; flag is
				// true when the finger moves down.
				float offRange = Math.abs(y - startY);
				boolean flag = false;
				if (y > startY) {
					flag = true;
				}
				startY = y;
				// E.g. startY 100 and y 97 give offRange 3 > 2 with flag false, so isUp holds if
				// isTitleHide is false; moves of 2 px or less never trigger a slide.
				isUp = (offRange > 2) && !isTitleHide && !flag;
				isDown = (offRange > 2) && isTitleHide && flag;
				Logger.log("hjs", "isUp:" + isUp + ",isDown:" + isDown + ",isTitleHide:" + isTitleHide);
				if (isDown) {
					Logger.log("penglei", "-----isDown--");
					lastRecordFrame.setVisibility(View.VISIBLE);
					// Slides the frame from 0 to minus its height, out of view above, over 300 ms.
					ObjectAnimator translationY = ObjectAnimator.ofFloat(lastRecordFrame, "translationY", new float[] {
							0.0F, -lastRecordFrame.getHeight() });
					translationY.setInterpolator(new AccelerateDecelerateInterpolator());
					translationY.setDuration(300L);
					translationY.start();
					translationY.addListener(this);
					isTitleHide =false;
					animation = true;
				} else if (isUp) {
					Logger.log("penglei", "-----isUp--");
					lastRecordFrame.setVisibility(View.VISIBLE);
					// Slides the frame from minus its height back to 0, into view, over 300 ms.
					ObjectAnimator translationY = ObjectAnimator.ofFloat(lastRecordFrame, "translationY", new float[] {
							-lastRecordFrame.getHeight(), 0.0F });
					translationY.setDuration(300L);
					translationY.setInterpolator(new AccelerateDecelerateInterpolator());
					translationY.start();
					translationY.addListener(this);
					isTitleHide = true;
					animation = true;
				}else{
					Logger.log("penglei", "---not-or isDown----isUp--");
					animation = false;
				}

		}
		// Returns false in every case, so the event is never consumed and the list still scrolls.
		return false;
	}

	// 动画结束后允许再次触发
	@Override
	public void onAnimationEnd(Animator animator) {
		animation = false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// 从xml中逐个获取view
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_channel_detail, null);
		listView = (ListView) rootView.findViewById(R.id.list);
		refreshLayout = (CusPtrFrameLayout) rootView.findViewById(R.id.ptrListViewLayout);
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setPtrHandler(new RefreshHandler(this));
		listView.setOnScrollListener(new ListScrollStateListener(this));
		loadingRoot = (LinearLayout) rootView.findViewById(R.id.loading_root);
		loadingView = new LoadingView(getActivity(), loadingRoot);
		loadingView.setOnRefreshListener(new LoadingRetryListener(this));
		// The loading indicator is shown before loadData; on the cached path loadData hides it
		// directly.
		loadingView.showLoading();
		Logger.log("hjs", "loadStart");
		// In library mode the frame starts GONE and shows quick_navi, with the library name
		// formatted into the go_to_library string.
		if ("lib".equals(hasMore)) {
			Logger.log("penglei", "显示更多库====mHasMore==");

			lastRecordFrame = (LinearLayout) rootView.findViewById(R.id.last_record_frame);
			rlDesView = (RelativeLayout) rootView.findViewById(R.id.rlDesView);
			  lastRecordFrame.setVisibility(View.GONE);
			quick_navi = (TextView) lastRecordFrame.findViewById(R.id.quick_navi);
			quick_navi.setVisibility(View.VISIBLE);		
			String str = getResources().getString(R.string.go_to_library);
			quick_navi.setText(String.format(str, name));
			rlDesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ImgoApplication.getInstance().getResources()
					.getDimension(R.dimen.listview_header_height)));
			lastRecordFrame.setOnClickListener(new QuickNaviClickListener(this));
		}

		// 在listview底部添加一个占位的footer
		View footerView = new View(context);
		int footerHeight = (int) getResources().getDimension(R.dimen.listview_footer_height);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				footerHeight);
		footerView.setLayoutParams(layoutParams);
		// Added before loadData sets the adapter, because ListView on older API levels accepts
		// footers only before setAdapter.
		listView.addFooterView(footerView);
		
		loadData(loadingView, false);
	}

	/**
	 * Guarded because setUserVisibleHint can run before onCreate, while listView is still null.
	 */
	private void bindListTouch() {
		if(listView!=null){
			listView.setOnTouchListener(new ListTouchListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log(ChannelDetailFragment.class, "onCreate()-----");
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			channelId = bundle.getInt("channelId");
			libId = bundle.getInt("libId");
			name = bundle.getString("name");
			type = bundle.getString("type");
			hasMore = bundle.getString("hasMore");
		}
		// Created lazily once and then shared by all instances; a hit in the next step lets
		// loadData skip the network request.
		if (channelCache == null)
			channelCache = new SparseArray<ChannelDetailEntity>();
		detail = channelCache.get(channelId); // 从缓存中尝试读取，避免多次加载
		Logger.log("hjs","onCreate:"+name);
			delayedTask = new DelayedTaskRunnable(this);
	
		// Views are built here rather than in onCreateView, so the same tree and its loaded data
		// survive repeated onCreateView calls.
		initViews(); // 初始化view
		// Covers a fragment that is already visible at creation, because setUserVisibleHint(true)
		// may have come before listView existed.
		if (getUserVisibleHint() && "lib".equals(hasMore)) {
			bindListTouch();
		}
		if ("record".equals(hasMore)) {
			rreceiver = new ShowRecordReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.rallerel.imgo.fragment.action.SHOWRECORD");
			getActivity().registerReceiver(rreceiver, filter);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(ChannelDetailFragment.class, "onCreateView()-----");
		// 恢复view的时候，处理parent容器
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// Reapplies savedPosition and savedOffset, which are 0 until something stores them.
		restoreScrollPosition();
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){//display
			Logger.log("penglei", "setUserVisibleHint---");
			if ("lib".equals(hasMore)) {
				bindListTouch();
			}
		}
	}
	
	protected void  hideLastRecord(){
		// The reverse of showLastRecord: it slides from 0 to minus the frame height over 300 ms
		// and keeps the end position.
		TranslateAnimation animation = AnimationHelper.createTranslateAnimation(0, 0, 0, -lastRecordFrame.getHeight(),
				300, new ControlHideListener(this));
		animation.setFillAfter(true);
		lastRecordFrame.startAnimation(animation);
	}
	
	

	/**
	 * 读取上一次的播放记录
	 */
	final PlayRecordData.VideoInfo loadLastRecord() {
		// Only the first entry is considered; null or empty storage means there is nothing to
		// show.
		List<PlayRecord> listPlayRecords = CacheManager.getPlayRecords();
		if (listPlayRecords == null || listPlayRecords.size() == 0) {
			return null;
		}
		PlayRecord record = listPlayRecords.get(0);
		PlayRecordData.VideoInfo videoInfo = new PlayRecordData.VideoInfo();
		// A video watched to 95% or more counts as finished; e.g. time 1000 with watchTime 950
		// returns null, while 949 goes on.
		if (record.watchTime >= record.time * 0.95) {
			return null;
		}
		videoInfo.title = record.title;
		videoInfo.videoId = record.videoId;
		videoInfo.title = record.title;
		videoInfo.recordTime = record.watchTime;

		// A record equal to the one returned last time, as judged by VideoInfo.equals, yields
		// null; otherwise it becomes the new lastRecord.
		if (lastRecord != null) {
			if (videoInfo.equals(lastRecord)) {
				return null;
			} else {
				lastRecord = videoInfo;
			}
		} else {
			lastRecord = videoInfo;
		}
		return videoInfo;
	}

	/**
	 * 把界面滚动到保存的位置
	 */
	public void restoreScrollPosition() {
		// Does nothing before initViews has created the list.
		if (listView != null) {
			listView.setSelectionFromTop(savedPosition, savedOffset);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A receiver exists only when hasMore was "record", so only then is there something to
		// unregister.
		if (rreceiver != null) {
			getActivity().unregisterReceiver(rreceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(ChannelDetailFragment.class, "onPause()-----");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(ChannelDetailFragment.class, "onStop()-----");
	}
}
