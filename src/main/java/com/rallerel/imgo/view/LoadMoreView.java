/*
 * Shows a row with a loading icon placed to the left of a centered loading-more text, and passes
 * the icon to AnimationHelper.rotateView when built and on each refresh call.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * 加载更多的View
 */
@Deprecated
public class LoadMoreView extends RelativeLayout {
	private ImageView mImageView;
	private TextView mTextView;

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Fills the parent's width and wraps its height.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		mTextView = new TextView(context);
		mTextView.setText(R.string.loading_more);
		mTextView.setTextSize(12);
		mTextView.setTextColor(context.getResources().getColor(R.color.main_text_desc));
		// An id is needed so the image can be placed LEFT_OF the text by a RelativeLayout rule.
		mTextView.setId(11);
		LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 15dp margins on the top, bottom and left of the text; the top and bottom margins give
		// the row its height.
		int margin = ScreenUtils.dpToPx(15);
		textViewLayoutParams.topMargin = margin;
		textViewLayoutParams.bottomMargin = margin;
		textViewLayoutParams.leftMargin = margin;
		addView(mTextView, textViewLayoutParams);
		mImageView = new ImageView(context);
		mImageView.setImageResource(R.drawable.player_loading_icon);
		LayoutParams imageViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageViewLayoutParams.addRule(RelativeLayout.LEFT_OF, mTextView.getId());
		imageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mImageView, imageViewLayoutParams);
		refresh();
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * 刷新加载中的状态
	 */
	public void refresh() {
		// Passes the icon to AnimationHelper.rotateView on each call; the null check covers a call
		// before init has created the icon.
		if (mImageView != null)
			AnimationHelper.rotateView(mImageView);
	}
}
