/*
 * A dialog with four share buttons (Qzone, WeChat, WeChat friends and Weibo), whose panel sits
 * either along the bottom of the screen or centered. setShareContent must be called before each
 * show: onStart throws unless it has run, and it also starts loading the share image. A click
 * shares through WeiboLoginHelper and then dismisses the dialog. dismiss plays the exit
 * animations, clears the share content at once and closes the window when the background fade
 * ends, so the next show needs new content.
 */
package com.rallerel.imgo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.listener.AnimationListenerAdapter;
import com.rallerel.imgo.share.WeiboLoginHelper;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * 分享dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	/**
	 * 分享内容完全充满屏幕最下方,宽度适应屏幕宽
	 */
	public static int ORIENTATION_VERTICAL = 1;
	/**
	 * 分享内容居中,宽度适应最小边
	 */
	public static int ORIENTATION_HORIZONTAL = 2;

	LinearLayout llShareContentView;
	View shareBg;
	/**
	 * The default layout is the bottom panel; the second constructor can replace it before init
	 * applies it.
	 */
	private int orientation = ORIENTATION_VERTICAL;
	private boolean canShare;
	Bitmap shareBitmap;
	private String title;
	private String imageUrl;
	private String pcUrl;

	/**
	 * 分享内容充满屏幕底部的分享弹窗
	 * 
	 * @param context
	 */
	public ShareDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		init();
	}

	public ShareDialog(Context context, int orientation) {
		super(context, R.style.dialog);
		this.context = context;
		this.orientation = orientation;
		init();
	}

	/**
	 * Kept for loading animations and for the Activity casts in onClick; assigned in both
	 * constructors.
	 */
	private Context context;

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_view);
		shareBg = this.findViewById(R.id.shareBg);
		shareBg.setOnClickListener(new ShareBackgroundClickListener(this));
		llShareContentView = (LinearLayout) this.findViewById(R.id.llShareContentView);
		// Panel width is the shorter screen side, so in landscape the centered panel is no wider
		// than the screen height.
		llShareContentView.getLayoutParams().width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		setOrientation(orientation);
		initShareViews();
	}

	private void initShareViews() {
		findViewById(R.id.tvShareQzone).setOnClickListener(this);
		findViewById(R.id.tvShareWechat).setOnClickListener(this);
		findViewById(R.id.tvShareWechatFriends).setOnClickListener(this);
		findViewById(R.id.tvShareWeibo).setOnClickListener(this);
	}

	/**
	 * 改写原来的dismiss函数，先播放退出动画，动画结束后再关闭弹窗
	 */
	@Override
	public void dismiss() {
		// Closing the dialog is tied to the end of the background fade, not to the panel
		// animation; when the fade ends, both views are hidden and the real dismiss runs.
		Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		outAnimation.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				llShareContentView.setVisibility(View.INVISIBLE);
				shareBg.setVisibility(View.INVISIBLE);
				ShareDialog.super.dismiss();
			}
		});
		shareBg.startAnimation(outAnimation);
		if (orientation == ORIENTATION_VERTICAL) {
			llShareContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_down));
		} else {
			llShareContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_out));
		}
		// Share state is cleared at once, so clicks during the exit animation are ignored and a
		// later show needs setShareContent again.
		canShare = false;
		title = null;
		imageUrl = null;
		pcUrl = null;
		shareBitmap = null;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until setShareContent runs and again once dismiss starts.
		if (!canShare) {
			return;
		}
		String appName = getContext().getString(R.string.share_from_imgo_tv);
		switch (v.getId()) {
		case R.id.tvShareQzone:
			// Needs context to be an Activity; Qzone takes the image URL, so it does not wait for
			// the bitmap.
			WeiboLoginHelper.shareQzone((Activity) context, new StringBuilder(title).toString(), pcUrl, imageUrl,
					pcUrl);
			dismiss();
			break;
		case R.id.tvShareWeibo:
			// The Weibo text joins title, app name and page URL, so title T, name A and URL U give
			// "T (A) U"; without a bitmap only a wait toast appears, and the dialog closes either
			// way.
			if (null != shareBitmap) {
				WeiboLoginHelper.shareWeibo((Activity) context, title, new StringBuilder(title).append(" (")
						.append(appName).append(") ").append(pcUrl).toString(), shareBitmap, pcUrl);
			} else {
				Toast.makeText(context, R.string.initailizing_please_wait, Toast.LENGTH_LONG).show();
			}
			dismiss();
			break;
		case R.id.tvShareWechat:
			if (shareBitmap != null) {
				WeiboLoginHelper.shareWechat(context, new StringBuilder(title).toString(), null, shareBitmap, pcUrl);
			} else {
				Toast.makeText(context, R.string.initailizing_please_wait, Toast.LENGTH_LONG).show();
			}
			dismiss();
			break;
		case R.id.tvShareWechatFriends:
			if (shareBitmap != null) {
				WeiboLoginHelper
						.shareWechatFriends(context, new StringBuilder(title).toString(), null, shareBitmap, pcUrl);
			} else {
				Toast.makeText(context, R.string.initailizing_please_wait, Toast.LENGTH_LONG).show();
			}
			dismiss();
			break;
		}
	}

	/**
	 * 显示内容view并播放进入动画
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Showing without content set since the last dismiss fails here.
		if (!canShare) {
			throw new RuntimeException("you should set share content before show dialog");
		}
		llShareContentView.setVisibility(View.VISIBLE);
		shareBg.setVisibility(View.VISIBLE);
		shareBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		if (orientation == ORIENTATION_VERTICAL) {
			llShareContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up));
		} else {
			llShareContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_in));
		}
	}

	/**
	 * 设置显示的样式
	 * 
	 * @param orientation
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		// Null while init has not yet found the panel; the orientation is still stored for later.
		if (llShareContentView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llShareContentView
					.getLayoutParams();
			if (orientation == ORIENTATION_HORIZONTAL) {
				// Passing 0 as the subject removes a rule, so only one of centering or bottom
				// alignment is active at a time.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			} else {
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			llShareContentView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置分享的内容及图片
	 * 
	 * @param title
	 * @param pcUrl
	 * @param imageUrl
	 */
	public void setShareContent(String title, String pcUrl, String imageUrl) {
		this.title = title;
		this.pcUrl = pcUrl;
		this.imageUrl = imageUrl;
		canShare = true;
		// Starts loading imageUrl with a listener holding this dialog; until shareBitmap is
		// assigned, the bitmap-based shares only show a wait toast.
		ImageLoader.loader.loadImage(imageUrl, new ShareImageLoadListener(this));
	}
}
