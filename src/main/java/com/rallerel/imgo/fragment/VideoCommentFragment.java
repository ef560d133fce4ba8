/*
 * Shows a video's comments in a pull-to-refresh list. setVideoIdAndReload first requests the hot
 * comments. onCommentsLoaded then wraps them with header rows and shows them, and pages of latest
 * comments are appended as the list reaches its end. The layout and listeners are built once in
 * onCreate, and onCreateView hands back that same view each time. Helper listeners and callbacks
 * share state through package-private fields. A result that arrives before the fragment is added
 * waits in pendingComments until onActivityCreated.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.global.AppConfig;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.CommentInputListener;
import com.rallerel.imgo.adapter.CommentsAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.view.CusPtrFrameLayout;
import com.rallerel.imgo.view.ListenResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentFragment extends BaseFragment {

	int videoId;
	ListView commentList;
	CommentsAdapter adapter;
	private ListenResizeRelativeLayout resizeLayout;
	CommentsData comments;
	/**
	 * hasMore is reset by a reload and cleared by a short, empty or failed page.
	 */
	boolean hasMore = true;
	/**
	 * loading is set by loadMoreComments and cleared in the page callback's onFinish, so at most
	 * one page request runs at a time.
	 */
	boolean loading;
	/**
	 * pageCount is the next page number to request. It starts at 1 and is reset by a reload.
	 */
	private int pageCount = 1;
	View toolbarView;
	CusPtrFrameLayout refreshLayout;
	CommentsData pendingComments;	// 评论加载完了，但页面未创建回调，稍后放入评论
	CommentInputListener activityCallback;
	boolean canHideHeader;
	boolean atBottom;

	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Callers use newInstance, which attaches an empty arguments bundle; the system restores
	 * the fragment through this constructor.
	 */
	public VideoCommentFragment() {
	}

	public static VideoCommentFragment newInstance() {
		VideoCommentFragment fragment = new VideoCommentFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setActivity(CommentInputListener activity) {
		activityCallback = activity;
	}

	/** 显示评论列表 */
	private void showComments(CommentsData comments) {
		commentList.setVisibility(View.VISIBLE);
		this.comments = comments;
		// The page callback appends to comments.data and notifies this adapter, so both must refer
		// to the list shown here.
		adapter = new CommentsAdapter(activity, this.comments);
		commentList.setAdapter(adapter);
	}

	private void setListeners() {
		resizeLayout.setOnSizeChangedListener(new CommentSizeChangedListener(this));

		// 滑动到列表尾部加载评论
		scrollListener = new CommentScrollListener(this);
		commentList.setOnScrollListener(scrollListener);

		// 滑动列表时，根据上下滑动方向移动toolbarView
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The touch listener is installed only on the versions where the toolbar animations
			// run.
			commentList.setOnTouchListener(new CommentTouchListener(this));
		}
	}

	final void onCommentsLoaded(CommentsData data) {
		// Rows are built in this order: a "hot" header, the hot comments, then a "latest" header.
		// For example, 3 hot comments give 5 rows, and later pages are appended after the latest
		// header.
		List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
		if (data.data != null && data.data.size() > 0) {
			CommentInfo hotComments = new CommentInfo();
			hotComments.comment = activity.getString(R.string.hot_comments);
			commentInfos.add(hotComments);
			commentInfos.addAll(data.data);
			CommentInfo latestComments = new CommentInfo();
			latestComments.comment = activity.getString(R.string.new_comments);
			commentInfos.add(latestComments);
			data.data = commentInfos;
			// 展示评论
			showComments(data);
		} else {
			// With no hot comments, only the "latest" header is shown and the first page is
			// requested at once.
			CommentInfo latestComments = new CommentInfo();
			latestComments.comment = getString(R.string.new_comments);
			commentInfos.add(latestComments);
			data.data = commentInfos;
			showComments(data);

			// 如果没有热评，展示最新评论
			loadMoreComments();
		}
	}

	/** 读取热门评论 top */
	private void loadHotComments() {
		RequestParams2 params = new RequestParams2();
		params.put("subject_id", videoId);
		params.put("type", "rallerel2014");
		ApiClient.request(AppConfig.COMMENT_HOST + "/mobile_comment/top", params.build(),
				CommentsData.class, new TopCommentsCallback(this));
	}

	/** 读取评论/read */
	final void loadMoreComments() {
		// This guard prevents a second request while a page is loading.
		if (!loading) {
			loading = true;
			RequestParams2 params = new RequestParams2();
			params.put("videoId", videoId);
			// The post-increment sends the current page number and then advances it: the first
			// call sends 1 and the next sends 2.
			params.put("pageCount", pageCount++);
			ApiClient.request("/comment/read", params.build(), CommentsData.class,
					new CommentsPageCallback(this));
		}
	}

	/** 设置视频id，读取评论 */
	public void setVideoIdAndReload(int videoId) {
		this.videoId = videoId;
		pageCount = 1;
		hasMore = true;

		// Rows are cleared in place so the current adapter shows an empty list until the new data
		// arrives.
		if (comments != null && comments.data != null) {
			comments.data.clear();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Only the hot request is sent here. Latest pages follow from onCommentsLoaded or from
		// scrolling.
		loadHotComments();
	}

	public void setToolbarView(View toolbarView) {
		this.toolbarView = toolbarView;
	}

	public void setCanHideHeader(boolean canHideHeader) {
		this.canHideHeader = canHideHeader;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies a hot-comments result that arrived before the fragment was added.
		if (pendingComments != null) {
			onCommentsLoaded(pendingComments);
			pendingComments = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resizeLayout = (ListenResizeRelativeLayout) View.inflate(context,
				R.layout.fragment_video_comment, null);
		commentList = (ListView) resizeLayout.findViewById(R.id.lvComments);
		refreshLayout = (CusPtrFrameLayout) resizeLayout.findViewById(R.id.ptrListViewLayout);
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setInterceptEventWhileWorking(true);
		refreshLayout.setPtrHandler(new CommentRefreshHandler(this));

		// The host activity must implement CommentInputListener, or this cast throws
		// ClassCastException.
		setActivity((CommentInputListener) activity);
		setListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is returned on every onCreateView call, so it is removed from any earlier
		// parent first. Otherwise, adding a view that still has a parent throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) resizeLayout.getParent();
		if (parent != null) {
			parent.removeView(resizeLayout);
		}
		return resizeLayout;
	}
	
}
