/*
 * Shows the saved channel list as two grids and lets the user move channels between them, then
 * writes the result back. The upper drag grid shows the locked channels first and then every
 * normal channel not marked as disliked; the lower grid shows the disliked ones. A tap in one grid
 * adds that channel to the other grid's adapter and posts a delayed runnable carrying a bitmap
 * snapshot of the tapped cell and its window position. animateMove slides a view across a
 * full-window overlay. On back, saveChannelData rebuilds the stored lists from both adapters, and
 * RESULT_OK is set only when the drag adapter reports a change.
 */
package com.rallerel.imgo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.ChannelAdapter;
import com.rallerel.imgo.adapter.DragChannelAdapter;
import com.rallerel.imgo.draggrad.framework.DragGridView;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理界面。
 */
public class ChannelManagementAcitivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ScrollView scrollView;
	/**
	 * Kept so that saveChannelData can copy its versionCode into the new data.
	 */
	private ChannelListEntity.ChannelData channelData;
	/** 始终会在展示栏中的频道列表 */
	private List<ChannelListEntity.Channel> lockedChannels = new ArrayList<ChannelListEntity.Channel>();
	/** 默认展示频道栏中的频道列表 */
	private List<ChannelListEntity.Channel> displayChannels = new ArrayList<ChannelListEntity.Channel>();
	/** 被用户删除的频道列表 */
	private List<ChannelListEntity.Channel> dislikedChannels = new ArrayList<ChannelListEntity.Channel>();

	/** 锁定频道的数目 */
	private int lockedCount;

	/** 是否正在处理 */
	boolean isBusy = false;

	/** 可编辑删除的频道视图。 */
	DragGridView channelDragGrid;
	DragChannelAdapter dragChannelAdapter;

	/** 频道视图布局。 */
	NoScrollGridView addChannelGrid;
	ChannelAdapter addChannelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the grids. initViews must run before
		// loadChannels, which attaches adapters to those grids.
		setContentView(R.layout.activity_channelmanagement);

		//初始化视图。
		initViews();

		//加载频道列表数据
		loadChannels();
		
		// Finishing is enabled on the swipe-back layout, and a listener is given this activity.
		getSwipeBackLayout().setmIsFinish(true);
		getSwipeBackLayout().addSwipeListener(new ChannelSwipeListener(this));
	}

	/**
	 * 加载频道列表。
	 * <p>
	 * 区分常规频道和已删除频道，以便被删除得频道放到
	 * {@link #dislikedChannels}中。
	 */
	private void loadChannels() {
		channelData = AppInfo.getSavedChannelData();
		List<ChannelListEntity.Channel> normalChannel = channelData.normalChannel;
		// This replaces the empty initial list with the saved list, and the same list is written
		// back unchanged on save.
		lockedChannels = channelData.lockedChannel;
		// The first lockedCount positions of the drag grid belong to locked channels; they ignore
		// taps and are left out of the saved normal list.
		lockedCount = lockedChannels.size();

		// Locked channels go first so that they fill indices 0 to lockedCount-1.
		displayChannels.addAll(lockedChannels);

		// Example: locked [L] and normal [A, B(disliked), C] give display [L, A, C] and disliked
		// [B].
		for (ChannelListEntity.Channel channel : normalChannel) {
			if (!channel.isDislike) {
				displayChannels.add(channel);
			} else {
				dislikedChannels.add(channel);
			}
		}

		addChannelAdapter = new ChannelAdapter(this, dislikedChannels);
		addChannelGrid.setAdapter(addChannelAdapter);

		dragChannelAdapter = new DragChannelAdapter(this, displayChannels, lockedCount);
		channelDragGrid.setLockedCount(lockedCount);
		channelDragGrid.setAdapter(dragChannelAdapter);
		channelDragGrid.setOnItemClickListener(this);
		addChannelGrid.setOnItemClickListener(this);
	}

	/** 初始化视图。 */
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		// This keeps the page opening at the top.
		scrollView.smoothScrollTo(0, 0);

		findViewById(R.id.llBackView).setOnClickListener(new BackClickListener(this));
		TextView tvTitle = (TextView) findViewById(R.id.txtCenterTitle);
		tvTitle.setText(R.string.channelManagement_str);

		// The width left after three 70dp cells is split into six equal units: one for each side
		// margin and two for each of the two column gaps. Example: a 1080px screen at density 3
		// gives (1080-630)/6 = 75, so the margins are 75px and the horizontal spacing is 150px.
		int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70 * 3)) / 6;
		// The row gap is a third of the screen width minus 75dp. For the same screen that is
		// 360-225 = 135px.
		int itemHeight = (ScreenUtils.getScreenWidth()/3) - ScreenUtils.dpToPx(75);

		addChannelGrid = (NoScrollGridView) findViewById(R.id.gvChannelsAddView);
		addChannelGrid.setHorizontalSpacing(2 * itemWidth);
		addChannelGrid.setVerticalSpacing(itemHeight);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addChannelGrid.getLayoutParams();
		params.topMargin = params.bottomMargin = ScreenUtils.dpToPx(15);
		params.leftMargin = params.rightMargin = itemWidth;
		addChannelGrid.setLayoutParams(params);

		channelDragGrid = (DragGridView) findViewById(R.id.dragGridView);
		channelDragGrid.setHorizontalSpacing(2 * itemWidth);
		channelDragGrid.setVerticalSpacing(itemHeight);
		params = (ViewGroup.MarginLayoutParams) channelDragGrid.getLayoutParams();
		params.topMargin = params.bottomMargin = ScreenUtils.dpToPx(15);
		params.leftMargin = params.rightMargin = itemWidth;
		channelDragGrid.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While isBusy, which other classes in the package can set, every tap in either grid is
		// dropped.
		if (isBusy) {
			return;
		}

		switch (parent.getId()) {
			case R.id.dragGridView:
				// Taps on locked channels do nothing, so they can never be moved out.
				if (position < lockedCount) {
					break;
				}

				ImageView dragImageView = createDragImage(view);
				if (dragImageView != null) {
					// The window position of the item layout is passed to the runnable as the
					// starting point of the move.
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.llChannelItem);
					int[] pos = new int[2];
					layout.getLocationInWindow(pos);
					DragChannelAdapter vAdapter = (DragChannelAdapter) parent.getAdapter();
					ChannelListEntity.Channel channel = vAdapter.getChannel(position);
					// The add grid is disabled and the channel is added to it before the delayed
					// runnable runs.
					addChannelAdapter.setEnabled(false);
					addChannelAdapter.addDislikedChannel(channel);
					new Handler().postDelayed(new ChannelItemRunnable(this, dragImageView, pos, channel, position), 50);
				}
				break;
			case R.id.gvChannelsAddView:
				// 添加频道
				ImageView selectImageView = createDragImage(view);
				if (selectImageView != null) {
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.llChannelItem);
					int[] pos = new int[2];
					layout.getLocationInWindow(pos);
					ChannelAdapter vAdapter = (ChannelAdapter) parent.getAdapter();
					ChannelListEntity.Channel channel = vAdapter.getChannel(position);
					// Dragging in the upper grid is turned off while the added channel is being
					// placed.
					dragChannelAdapter.setAllowDrag(false);
					dragChannelAdapter.addChannel(channel);
					new Handler().postDelayed(new ChannelItemPositionRunnable(this, selectImageView, pos, channel, position), 50);
				}
				break;
			default:
		}
	}

	/**
	 * 将频道拖到指定位置
	 * @param view 拖动的View
	 * @param startPosition 原始开始位置
	 * @param endPosition 最终的位置
	 * @param channel 需要拖动的频道
	 * @param gridView 交给动画监听器的表格
	 */
	final void animateMove(View view, int[] startPosition, int[] endPosition, ChannelListEntity.Channel channel, GridView gridView) {
		// The view is put into a new overlay at its own current window location. It is then
		// translated from startPosition to endPosition over 200ms, and because fillAfter is false
		// it does not stay at the end point. The overlay, the view and the grid are handed to
		// ChannelAnimationListener.
		int pos[] = new int[2];
		view.getLocationInWindow(pos);

		ViewGroup viewGroup = createOverlayLayout();
		view = addViewAtPosition(viewGroup, view, pos);
		TranslateAnimation mtAnimation = new TranslateAnimation(startPosition[0], endPosition[0], startPosition[1],
				endPosition[1]);
		mtAnimation.setDuration(200);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(mtAnimation);
		view.startAnimation(animationSet);
		AnimationListener listener = new ChannelAnimationListener(this, viewGroup, view, gridView);
		animationSet.setAnimationListener(listener);
	}

	private ImageView createDragImage(View view) {
		// 更新缓存
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// 获取视图缓存中对应的Bitmap对象
		Bitmap cacheBitmap = view.getDrawingCache();
		// 根据对应的Bitmap对象生成一个新的Bitmap对象
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(this);
		// 设置图像的来源是bitmap
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	/**
	 * 在Activity的顶级View中添加一个铺满的布局
	 * @return 新添加的布局
	 */
	private ViewGroup createOverlayLayout() {
		// Each call adds one more match-parent layout to the decor view, and this method never
		// removes it.
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		decorView.addView(layout);
		return layout;
	}

	/**
	 * 将频道View放置到指定位置
	 * @param layout 顶级视图
	 * @param view 移动的频道View
	 * @param pos 左上坐标
	 * @return 放置后的View
	 */
	private View addViewAtPosition(ViewGroup layout, View view, int[] pos) {
		int x = pos[0];
		int y = pos[1];
		layout.addView(view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inside the otherwise empty overlay, the left and top margins place the view's top-left
		// corner at pos.
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
		return view;
	}

	public void saveChannelData() {
		int startPosition = lockedCount;
		List<ChannelListEntity.Channel> dealingChannels = dragChannelAdapter.getChannels();
		int endPosition = dealingChannels.size();
		// This is a view of the displayed channels after the locked ones, in the user's current
		// order. Example: [L, A, C] with lockedCount 1 gives [A, C].
		List<ChannelListEntity.Channel> normalChannels = dealingChannels.subList(startPosition, endPosition);
		List<ChannelListEntity.Channel> dislikeChannel = addChannelAdapter.getChannels();
		List<ChannelListEntity.Channel> channels = new ArrayList<ChannelListEntity.Channel>();
		if (!normalChannels.isEmpty()) {
			channels.addAll(normalChannels);
			Logger.info(ChannelManagementAcitivity.class, normalChannels.size() + "");

		}
		// The check reads the add adapter's list, while the channels appended come from the
		// dislikedChannels field.
		if (!dislikeChannel.isEmpty()) {
			Logger.info(ChannelManagementAcitivity.class, dislikeChannel.size() + "");
			channels.addAll(dislikedChannels);
		}

		// The locked list and the version code are carried over. The normal list becomes the
		// displayed channels followed by the disliked ones.
		ChannelListEntity.ChannelData data = new ChannelListEntity.ChannelData();
		data.lockedChannel = lockedChannels;
		data.normalChannel = channels;
		data.versionCode = channelData.versionCode;
		AppInfo.saveChannelData(data);
	}

	@Override
	public void onBackPressed() {
		Logger.debug(ChannelManagementAcitivity.class, "-----------onBackPressed------------");
		// Data is saved on every back press, whether or not anything changed.
		saveChannelData();
		if (dragChannelAdapter.isChanged()) {
			setResult(RESULT_OK);
			Logger.info(ChannelManagementAcitivity.class, "数据发生改变");
		}
		
		super.onBackPressed();
	}

}
