/*
 * Shows the channel list for one special topic named by the launching intent. onCreate reads the
 * extras before calling initViews, because initViews shows subjectName and immediately calls
 * loadData, which sends subjectId to "/channel/special". Replies are parsed as ChannelDetailEntity
 * and go to both the DataCallback passed in and a ChannelDetailCallback built with this activity.
 * Pull-to-refresh and the loading view's refresh each get their own listener built with this
 * activity.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.ChannelAdapter2;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.net.loading.DataCallback;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.view.CusPtrFrameLayout;
import com.loopj.android.http.RequestParams;

public class SpecialActivity extends BaseActivity {
	private View backView;
	private TextView titleView;
	private LinearLayout loadingRoot;
	LoadingView loader;
	boolean initialized = false;
	int subjectId;
	String subjectName;
	ListView listView;
	ImageView rightImage;

	ChannelAdapter2 adapter;
	String shareUrl;
	String shareImageUrl;
	boolean canShare;
	CusPtrFrameLayout refreshLayout;

	private void initViews() {
		listView = (ListView) findViewById(R.id.special_list);

		refreshLayout = (CusPtrFrameLayout) findViewById(R.id.ptrListViewLayout);
		refreshLayout.disableWhenHorizontalMove(true); // 解决横滑跟下拉刷新的冲突
		refreshLayout.setPtrHandler(new RefreshHandler(this));

		backView = findViewById(R.id.llBackView);
		titleView = ((TextView) findViewById(R.id.txtCenterTitle));
		loadingRoot = (LinearLayout) findViewById(R.id.loading_root);
		loader = new LoadingView(this, loadingRoot);

		titleView.setText(subjectName);
		backView.setOnClickListener(new BackClickListener2(this));
		loader.setOnRefreshListener(new SwipeRefreshListener(this));
		rightImage = (ImageView) findViewById(R.id.ivRightImage);
		loadData(loader);
	}

	

	/**
	 * Takes any DataCallback so the caller chooses what tracks the loading state; initViews passes
	 * the LoadingView.
	 */
	final void loadData(DataCallback callback) {
		RequestParams params = RequestParams2.createParams();
		// 添加专题ID
		params.add("subjectId", String.valueOf(subjectId));
		ApiClient.request(false, "/channel/special", params,
				ChannelDetailEntity.class, callback, new ChannelDetailCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		Intent intent = getIntent();
		// A missing "subjectId" extra becomes 0.
		this.subjectId = intent.getIntExtra("subjectId", 0);
		this.subjectName = intent.getStringExtra("subjectName");
		this.shareUrl = intent.getStringExtra("shareUrl");
		this.shareImageUrl = intent.getStringExtra("shareImage");
		// Sharing is enabled only when "canShare" is exactly 1; a missing extra counts as 0.
		canShare = intent.getIntExtra("canShare", 0) == 1;
		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	

}
