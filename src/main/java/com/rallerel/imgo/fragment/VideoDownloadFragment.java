/*
 * Hosts a slide-up panel that lists download options for one video, with its own paging.
 * loadDownloadList resets paging and fetches page 1 through DownloadListCallback, which installs
 * the adapter and a scroll loader. That loader calls loadNextPage, which fetches later pages
 * through DownloadMoreCallback until a page comes back empty. On API 14 and above, show and hide
 * animate the panel's vertical translation; below that they just toggle visibility.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.adapter.DownloadListAdapter;
import com.rallerel.imgo.c.AnimatorListenerAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.PlayerVideoDownload;

public class VideoDownloadFragment extends BaseFragment implements View.OnClickListener {

	private ImageView closeButton;
	DownloadListAdapter adapter;
	ListView downloadList;
	
	View panelView;
	private boolean visible;
	/**
	 * True until show() first pushes the panel down by its own height, so that it can slide up
	 * into place.
	 */
	private boolean needsInitialOffset = true;

	/**
	 * Set when a request starts and cleared by the callbacks' onFinish. loadNextPage does nothing
	 * while it is true.
	 */
	boolean loading;
	private int videoId;
	/**
	 * The last page requested, restarting at 1 for each new video.
	 */
	private int pageIndex;
	/**
	 * Cleared by DownloadMoreCallback on an empty page, which stops DownloadScrollLoader from
	 * loading more.
	 */
	boolean hasMore = true;

	/**
	 * Public so that the system can re-create the fragment; callers should use newInstance().
	 */
	public VideoDownloadFragment() {
	}

	public static VideoDownloadFragment newInstance() {
		VideoDownloadFragment fragment = new VideoDownloadFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 从服务器获取下载信息列表
	 */
	public void loadDownloadList(int vid,DownloadResultListener callback) {

		// Resetting the paging state here lets the same fragment be reused for another video.
		videoId = vid;
		pageIndex = 1;
		hasMore = true;

		loading = true;
		RequestParams2 params = new RequestParams2();
		params.put("videoId", videoId);
		params.put("pageCount", pageIndex);
		ApiClient.request("/v2/video/getDownloadList", params.build(),
				PlayerVideoDownload.class, new DownloadListCallback(this,callback));
	}

	/**
	 * 从服务器加载下一页下载视频信息
	 */
	public void loadNextPage() {
		if (loading) {
			return;
		}
		loading = true;

		RequestParams2 params = new RequestParams2();
		params.put("videoId", videoId);
		// The pre-increment means that after page 1, this call requests page 2.
		params.put("pageCount", ++pageIndex);
		ApiClient.request("/v2/video/getDownloadList", params.build(),
				PlayerVideoDownload.class, new DownloadMoreCallback(this));
	}

	/**
	 * 是否正在显示下载界面
	 */
	public boolean isShowing() {
		return visible;
	}

	public void hide() {
		if (panelView != null) {

			if (Build.VERSION.SDK_INT >= 14) {
				// Slides the panel down by its own height over 400 ms. The listener sets it
				// INVISIBLE when the slide ends.
				ViewPropertyAnimator.animate(panelView).
						setDuration(400L).
						translationY(panelView.getHeight()).
						setInterpolator(new EaseQuadOutInterpolator()).
						setListener(new DownloadPanelHideListener(this));
			} else {
				panelView.setVisibility(View.GONE);
			}

			// visible turns false at once, before the animation has finished.
			visible = false;
		}
	}

	@SuppressLint("NewApi")
	public void show() {
		if (panelView != null) {
			if (Build.VERSION.SDK_INT >= 14) {
				// The panel is moved off-screen only before the first show, so the slide-up starts
				// from below. After that, hide() leaves the panel already translated down.
				if (panelView.getVisibility() == View.INVISIBLE && this.needsInitialOffset) {
					panelView.setTranslationY(panelView.getHeight());
					needsInitialOffset = false;
				}

				// The panel is made visible before animating so the slide can be seen.
				panelView.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(panelView).
						setDuration(300L).
						translationY(0.0F).
						setInterpolator(new EaseQuadOutInterpolator()).
						setListener(new AnimatorListenerAdapter());
			} else {
				panelView.setVisibility(View.VISIBLE);
			}
			visible = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivDownloadClose:
				hide();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The panel is inflated once here and stays INVISIBLE until show() is called. onCreateView
		// returns this same view.
		panelView = View.inflate(context, R.layout.fragment_video_download, null);
		panelView.setVisibility(View.INVISIBLE);

		closeButton=(ImageView) panelView.findViewById(R.id.ivDownloadClose);
		downloadList=(ListView) panelView.findViewById(R.id.lvPlayerDownload);
		closeButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Detaches the reused panel from any previous parent before returning it.
		ViewGroup vg = (ViewGroup)panelView.getParent();
		if (vg != null) {
			vg.removeView(panelView);
		}
		return panelView;
	}
}
