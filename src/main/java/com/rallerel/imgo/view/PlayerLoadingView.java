/*
 * Shows a 12dp square centered in the view with the player_loading_scale animation, started when
 * the view is built and started again each time the view becomes visible.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * 视频播放加载
 */
public class PlayerLoadingView extends RelativeLayout {
	private View view;
	private Animation anim;

	public PlayerLoadingView(Context context) {
		super(context);
		initContent(context);
	}

	public PlayerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent(context);
	}

	private void initContent(Context context) {
		view = new View(context);
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(12),
				ScreenUtils.dpToPx(12));
		viewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setBackgroundResource(R.drawable.shape_player_loading_bg);
		anim = AnimationUtils.loadAnimation(context, R.anim.player_loading_scale);
		addView(view, viewLayoutParams);
		// Started here once; onVisibilityChanged starts it again whenever the view is shown.
		view.startAnimation(anim);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// view is null if this runs before initContent has built it, so no animation starts then.
		if (visibility == View.VISIBLE && view != null)
			view.startAnimation(anim);
	}
}
