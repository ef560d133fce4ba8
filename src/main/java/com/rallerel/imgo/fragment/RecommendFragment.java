/*
 * Shows the channel tabs above a ViewPager of channel pages. onCreate builds the view once, wires
 * the tab listeners and starts the channel-list and icon-switch requests. ChannelListCallback and
 * ChannelListUpdater feed results through mergeChannelData into renderChannels, and
 * IconSwitchUpdater fills the store and event fields that onClick reads. renderChannels keeps tab
 * position, page index and button id equal, so the tab listeners can map between tabs and pages by
 * child position and move the indicator view under the current tab.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.ChannelManagementAcitivity;
import com.rallerel.imgo.activity.SpecialActivity;
import com.rallerel.imgo.adapter.FragmentsPagerAdapter;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.net.entity.IconSwitchEntity;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐界面
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Channel list currently shown; it is null until a fresh server result or a channel-management
	 * result is applied. While it is non-null, loadChannels and cached responses re-render it
	 * instead of requesting or merging.
	 */
	ChannelListEntity.ChannelData channelData;
	private View channelView;
	private LinearLayout loadingRoot;
	ViewPager channelPager;
	HorizontalScrollView tabScroll;
	private ImageView programManagerButton;
	RadioGroup tabGroup;
	View indicator;
	private FragmentsPagerAdapter pagerAdapter;

	private int tabWidth;
	private int indicatorMargin;
	private int screenWidth;
	LoadingView loadingHelper;
	private LayoutInflater inflater;
	View rootView;
	/**
	 * Index of the tab that TabPageChangeListener last checked; renderChannels resets it to 0 when
	 * it rebuilds the tabs.
	 */
	int currentTab;
	// 上一次页面滑动的偏移量
	float lastOffset;

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because addTab inflates every tab button with it.
		inflater = (LayoutInflater) ImgoApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated once here rather than in onCreateView, so it survives view
		// recreation; onCreateView detaches it from its old parent before returning it.
		rootView = inflater.inflate(R.layout.fragment_recommendnew, null);

		rootView.findViewById(R.id.logo).setOnClickListener(this);

        rootView.findViewById(R.id.store).setOnClickListener(this);
        rootView.findViewById(R.id.imgEvent).setOnClickListener(this);

		channelView = rootView.findViewById(R.id.channel_view);
		tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.hscrollview);
		indicator = rootView.findViewById(R.id.indicator);

		screenWidth = ScreenUtils.getScreenWidth();
		tabWidth = screenWidth / 5;

		int width = ScreenUtils.dpToPx(50.0F);
		// Example: a 1080 px screen gives tabWidth 216. At density 3 the 50dp indicator is 150 px,
		// so indicatorMargin = (216 - 150) / 2 = 33, centring it in the first fifth of the screen.
		// A negative result on narrow screens is clamped to 0 below.
		indicatorMargin = (tabWidth - width) / 2;

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
		params.width = width;
		params.height = ScreenUtils.dpToPx(2.0F);
		params.leftMargin = indicatorMargin > 0 ? indicatorMargin : 0;
		indicator.setLayoutParams(params);

		// The channel area stays hidden until renderChannels shows it.
		channelView.setVisibility(View.GONE);

		programManagerButton = (ImageView) rootView.findViewById(R.id.programManager);
		programManagerButton.setOnClickListener(this);

		channelPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		channelPager.setOnPageChangeListener(new TabPageChangeListener(this));

		tabGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		loadingRoot = (LinearLayout) rootView.findViewById(R.id.loading_root);
		loadingHelper = new LoadingView(getActivity(), loadingRoot);
		loadingHelper.setOnRefreshListener(new ChannelRefreshListener(this));
		// The loading view is shown before the request; the channel-list callbacks later hide it
		// or switch it to failure.
		loadingHelper.showLoading();
		loadChannels();

		requestIconSwitch();
	}

	/**
	 * 请求icon开关
	 */
	private void requestIconSwitch() {
		RequestParams apiParams = RequestParams2.createParams();
		String channel = AppInfo.getChannel();
		// The channel parameter is sent only when AppInfo returns one.
		if (channel != null) {
			apiParams.put("channel", channel);
		}
		ApiClient.request(false, "/mobile/iconLink", apiParams, IconSwitchEntity.class, new IconSwitchCallback(this));
	}

	/**
	 * 获取频道列表
	 */
	public void loadChannels() {
		// Repeat calls reuse the loaded data and hide the loading view without a network request.
		if (channelData != null) {
			renderChannels(channelData);
			loadingHelper.hide();
		} else {
			RequestParams mallParams = RequestParams2.createParams();
			ApiClient.request(true, "/channel/getList", mallParams, ChannelListEntity.class, loadingHelper, new ChannelListCallback(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so removing it from the previous container lets the
		// same rootView be returned again.
		ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
		if (parentViewGroup != null) {
			parentViewGroup.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 频道管理界面返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(RecommendFragment.class, "requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Request code 10 is the one programManager clicks use to start
		// ChannelManagementAcitivity.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			// 更新并渲染界面
			ChannelListEntity.ChannelData channelData = AppInfo.getSavedChannelData();
			// If nothing is saved, the list already held is rendered again.
			if (channelData != null) {
				this.channelData = channelData;
			}
			renderChannels(this.channelData);
		}
	}

	/**
	 * 合并本地保存的频道与服务器返回的频道，版本一致时保留本地顺序
	 */
	final ChannelListEntity.ChannelData mergeChannelData(ChannelListEntity.ChannelData localData, ChannelListEntity.ChannelData remoteData) {
		// With no local data, the remote list is returned as is. With no remote data, the local
		// list is used. With differing version codes, the remote list replaces the local one
		// unchanged.
		if (localData != null) {
			if (remoteData == null) {
				remoteData = localData;
			} else if (remoteData.versionCode.equals(localData.versionCode)) {
				ChannelListEntity.ChannelData mergedData = new ChannelListEntity.ChannelData();
				mergedData.versionCode = remoteData.versionCode;
				mergedData.lockedChannel = remoteData.lockedChannel;
				List<ChannelListEntity.Channel> remoteChannels = remoteData.normalChannel;
				List<ChannelListEntity.Channel> localChannels = localData.normalChannel;
				List<ChannelListEntity.Channel> addedChannels = new ArrayList<ChannelListEntity.Channel>();
				List<ChannelListEntity.Channel> removedChannels = new ArrayList<ChannelListEntity.Channel>();
				// A remote channel that matches a local id refreshes that local entry's name, icon
				// and hasMore; a remote channel with no match is collected as new.
				for (ChannelListEntity.Channel remoteChannel : remoteChannels) {
					boolean isNew = true;
					for (ChannelListEntity.Channel localChannel : localChannels) {
						if (remoteChannel.channelId == localChannel.channelId) {
							localChannel.channelName = remoteChannel.channelName;
							localChannel.iconUrl = remoteChannel.iconUrl;
							localChannel.hasMore = remoteChannel.hasMore;
							isNew = false;
						}
					}
					if (isNew) {
						addedChannels.add(remoteChannel);
					}
				}
				// Local channels whose id is absent from the remote list are collected for
				// removal.
				for (ChannelListEntity.Channel localChannel : localChannels) {
					boolean isRemoved = true;
					for (ChannelListEntity.Channel remoteChannel : remoteChannels) {
						if (localChannel.channelId == remoteChannel.channelId) {
							isRemoved = false;
						}
					}
					if (isRemoved) {
						removedChannels.add(localChannel);
					}
				}
				// The local list is edited in place: removals go first, then new channels go to
				// the front in remote order. Example: local [A, B, C] and remote [B, D, C] give
				// [D, B, C]. Kept local entries also keep fields that are not copied, such as
				// isDislike.
				localChannels.removeAll(removedChannels);
				localChannels.addAll(0, addedChannels);
				mergedData.normalChannel = localChannels;
				remoteData = mergedData;
			}
		}
		return remoteData;
	}

	/**
	 * 渲染频道列表
	 */
	final void renderChannels(ChannelListEntity.ChannelData channelData) {
		channelView.setVisibility(View.VISIBLE);
		List<Fragment> fragments = new ArrayList<Fragment>();
		int checkId = 0;
		// Clearing the check before removing the buttons fires TabCheckedListener with no checked
		// child, which changes nothing. currentTab restarts at 0 for the new tabs.
		tabGroup.clearCheck();
		currentTab = 0;
		tabGroup.removeAllViews();
		// Locked channels come first, then the normal channels. checkId counts across both lists,
		// so each tab's id equals its position and its page index.
		for (ChannelListEntity.Channel channel : channelData.lockedChannel) {
			int id = channel.channelId;
			int libId = channel.libId;
			String title = channel.channelName;
			String type = channel.type;
			String hashmore = channel.hasMore;
			addTab(fragments, checkId, id, libId, title, type, hashmore);
			checkId++;
		}
		List<ChannelListEntity.Channel> channels = channelData.normalChannel;
		for (ChannelListEntity.Channel channel : channels) {
			// Disliked channels get neither a tab nor a page, and they do not advance checkId.
			if (channel.isDislike) {
				continue;
			}
			int id = channel.channelId;
			int libId = channel.libId;
			String name = channel.channelName;
			String type = channel.type;
			String hastmore = channel.hasMore;
			addTab(fragments, checkId, id, libId, name, type, hastmore);
			checkId++;
		}

		// The adapter is created on the first render; later renders hand it the new fragment list.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
			channelPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setFragments(fragments);
			pagerAdapter.notifyDataSetChanged();
		}
		// Checking the first tab fires TabCheckedListener, which moves the pager to page 0 if it
		// is elsewhere and positions the indicator.
		if (tabGroup.getChildCount() > 0) {
			RadioButton radioButton = (RadioButton) tabGroup.getChildAt(0);
			radioButton.setChecked(true);
			radioButton.requestFocus();
		}
		// A new pre-draw listener is registered on each render, to size the indicator once the new
		// buttons have been laid out.
		tabGroup.getViewTreeObserver().addOnPreDrawListener(new IndicatorPreDrawListener(this));

		if (tabScroll != null) {
			tabScroll.smoothScrollTo(0, 0);
		}
	}

	/**
	 * 添加频道页
	 */
	@SuppressLint("InflateParams")
	private void addTab(List<Fragment> fragments, int checkId, int channelId, int libId, String channelTitle, String subTitle, String hasmore) {
		// The page fragment and the tab button share checkId, keeping pager index, child index and
		// button id aligned.
		fragments.add(ChannelDetailFragment.newInstance(checkId, channelId, libId, channelTitle, subTitle, hasmore));
		// The button is inflated without a parent, so wrap-width and match-height layout params
		// are set explicitly before it is added.
		RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton_title, null);
		radioButton.setId(checkId);
		radioButton.setText(channelTitle);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		tabGroup.addView(radioButton);
	}

    /**
     * Subject ids and names for the store and event views, filled by IconSwitchUpdater; they keep
     * their defaults of 0 and null until it switches an entry on.
     */
    String storeSubjectName;
    int storeSubjectId;
    String eventSubjectName;
    int eventSubjectId;

	@Override
	public void onClick(View v) {
        if (AppInfo.isFastDoubleClick()) {
            return;
        }

		switch (v.getId()) {
		case R.id.store:
            //商城
            Intent intentstore = new Intent(context, SpecialActivity.class);
            intentstore.putExtra("subjectId", storeSubjectId);
            intentstore.putExtra("subjectName", storeSubjectName);
            startActivity(intentstore);
			break;
		case R.id.programManager:
            //频道管理
			Intent intent = new Intent(getActivity(), ChannelManagementAcitivity.class);
			// onActivityResult checks request code 10 and re-renders from the saved list on
			// RESULT_OK.
			startActivityForResult(intent, 10);
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fake_fade_out);
			break;
		case R.id.imgEvent:
			//专题
            Logger.log(RecommendFragment.class, "---imgEvent----");
            Intent specialIntent = new Intent(context, SpecialActivity.class);
            specialIntent.putExtra("subjectId", eventSubjectId);
            specialIntent.putExtra("subjectName", eventSubjectName);
            startActivity(specialIntent);
                break;

		default:
			break;
		}

	}
}
