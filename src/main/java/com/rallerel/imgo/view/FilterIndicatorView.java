/*
 * Builds a horizontally scrolling row of text tabs with one indicator view that slides under the
 * selected tab. setTitleInfo measures each title, creates one TextView per title tagged with its
 * index, places the indicator under the starting tab and then performs a click on that tab. Every
 * later selection, whether tapped or set through setCurrentItem, also goes through onClick.
 * onClick keeps the indicator's tag, mCurrentItem and mIndicatorLastX in step, resizes the
 * indicator to the chosen text width and animates it across. Only after that animation does it
 * mark the tab selected and notify OnFilterChangedListener. setTitleInfo must run before any
 * click, because onClick reads the indicator tag and the width list that it fills.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.framework.animation.interpolator.ease.EaseSineOutInterpolator;
import com.rallerel.imgo.listener.AnimationListenerAdapter;
import com.rallerel.imgo.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签条，显示标签及指示器移动效果
 */
public class FilterIndicatorView extends LinearLayout implements View.OnClickListener {
	/** 记录上次指示点的位置 */
	private int mIndicatorLastX = 0;
	/** 标签左右内边距 */
	private static final int TITLE_PADDING = ScreenUtils.dpToPx(11);
	/** 指示点左右内边距 */
	private static final int INDICATOR_PADDING = ScreenUtils.dpToPx(5);
	/**
	 * Fixed height of the inflated bar, applied when init adds it to this layout.
	 */
	private static final int HEIGHT = ScreenUtils.dpToPx(39);
	private static final int WIDTH = LayoutParams.MATCH_PARENT;
	/**
	 * Indicator tag meaning no tab is under it yet; onClick treats it as the first placement and
	 * does not slide.
	 */
	private static final int TAG_NULL = -1;

	private HorizontalScrollView mScrollView;
	/** 内容(标签)部分 */
	private LinearLayout mContent;
	/** 指示点 */
	private View mIndicator;
	/** 当前条目之前所有标签的总宽 */
	private int mLeftViewsWidth = 0;
	/** 每个标签文字的宽，索引与列表对应 */
	private List<Integer> mTextWidthList;
	/** 每个标签的宽 */
	private List<Integer> mTitleWidthList;
	/** 当前条目 */
	int mCurrentItem;
	/** 指示点高 */
	private int mTextHeight;
	private Context mContext;
	private List<String> mTitleList;
	/** 调整指示点的插值器 */
	private Interpolator mInterpolator;
	OnFilterChangedListener mOnFilterChangedListener;
	/**
	 * Reference to this view for use inside anonymous listeners, where this would name the
	 * listener instead.
	 */
	FilterIndicatorView mThis;
	private View mDividerTop;
	private View mDividerBottom;

	public FilterIndicatorView(Context context) {
		this(context, null);
	}

	public FilterIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Inflates the layout and keeps references to its parts, stretches both dividers to the screen
	 * width and hides them, then adds the bar at HEIGHT. The width lists stay empty until
	 * setTitleInfo fills them.
	 */
	private void init() {
		View view = View.inflate(mContext, R.layout.filter_indicator_view, null);
		mScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		mContent = (LinearLayout) view.findViewById(R.id.content);
		mIndicator = view.findViewById(R.id.indicator);
		mDividerTop = view.findViewById(R.id.divider_top);
		mDividerBottom = view.findViewById(R.id.divider_bottom);
		mDividerTop.getLayoutParams().width = ScreenUtils.getScreenWidth();
		mDividerBottom.getLayoutParams().width = ScreenUtils.getScreenWidth();
		dismissTopDivider();
		dismissBottomDivider();
		addView(view, new LayoutParams(WIDTH, HEIGHT));
		mTextWidthList = new ArrayList<Integer>();
		mTitleWidthList = new ArrayList<Integer>();
		mThis = this;
		setInterpolator(new EaseSineOutInterpolator());
	}

	/**
	 * 隐藏下分割线
	 */
	public void dismissBottomDivider() {
		mDividerBottom.setVisibility(View.GONE);
	}

	/**
	 * 隐藏上分隔线
	 */
	public void dismissTopDivider() {
		mDividerTop.setVisibility(View.GONE);
	}

	/**
	 * 返回当前点击选中的项
	 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 返回当前选中的标签的内容
	 */
	public String getCurrentTitle() {
		// Returns an empty string when no titles are set or mCurrentItem does not index the list.
		if (null == mTitleList || mCurrentItem < 0 || mCurrentItem >= mTitleList.size()) {
			return "";
		}
		return mTitleList.get(mCurrentItem);
	}

	@Override
	public void onClick(View v) {
		// Each tab carries its index as its tag, and the indicator carries the index it sits under
		// or TAG_NULL, so a repeat click on the current tab does nothing.
		int tag = (Integer) v.getTag();
		int currentTag = (Integer) mIndicator.getTag();
		if (tag == currentTag) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
		TranslateAnimation translateAnimation = null;
		// A real move: the old tab is deselected, the margin goes back to the first-tab offset,
		// and the slide runs over 400 ms from the last position to the new tab's left edge, so the
		// translation alone sets the final spot.
		if (currentTag >= 0 && currentTag < mContent.getChildCount()) {
			mContent.getChildAt(currentTag).setSelected(false);
			layoutParams.leftMargin = TITLE_PADDING - INDICATOR_PADDING;
			translateAnimation = new TranslateAnimation(mIndicatorLastX, v.getLeft(), 0, 0);
			translateAnimation.setDuration(400);
			mIndicatorLastX = v.getLeft();
		} else {
			// 第一次进入时，调整指示点顺带设置移动距离是零(0,0,0,0)
			translateAnimation = new TranslateAnimation(0, 0, 0, 0);
			// Zero duration lets the end listener run at once, and the margin set in setTitleInfo
			// becomes the start point for the next slide.
			translateAnimation.setDuration(0);
			mIndicatorLastX = layoutParams.leftMargin;
		}
		// The indicator spans the text plus INDICATOR_PADDING on each side; at 2px per dp, a 40px
		// text gives 40 + 20 = 60px.
		layoutParams.width = mTextWidthList.get(tag) + INDICATOR_PADDING * 2;
		mIndicator.setLayoutParams(layoutParams);
		// fillAfter keeps the indicator at the translated spot after the animation, since its
		// layout position is not moved.
		translateAnimation.setFillAfter(true);
		if (mInterpolator != null) {
			translateAnimation.setInterpolator(mInterpolator);
		}

		// The listener reports mCurrentItem as it is when the animation ends, which is the tag
		// assigned below unless another click came in meanwhile.
		translateAnimation.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画完成后再选中标签
				v.setSelected(true);
				if (mOnFilterChangedListener != null) {
					mOnFilterChangedListener.onFilterChanged(mThis, mCurrentItem);
				}
			}
		});
		mIndicator.startAnimation(translateAnimation);
		// 设置移位后指向的View
		mIndicator.setTag(tag);
		// mCurrentItem changes right away, so getCurrentItem returns the new tab before the
		// listener is told.
		mCurrentItem = tag;
		mScrollView.invalidate();
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		mContent.setPadding(left, top, right, bottom);
		mScrollView.invalidate();
	}

	/**
	 * 设置当前条目
	 * @param item
	 */
	public void setCurrentItem(int item) {
		// Goes through performClick so the change animates and notifies like a tap; an
		// out-of-range index or the current index does nothing.
		if (item >= 0 && item < mContent.getChildCount()) {
			mContent.getChildAt(item).performClick();
		}
	}

	/**
	 * 设置指示点背景
	 * @param id
	 */
	public void setIndicatorBackground(int id) {
		mIndicator.setBackgroundResource(id);
	}

	/**
	 * 设置调整指示点的插值器
	 * @param interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * 设置分类发生改变的监听器
	 * @param onFilterChangedListener
	 */
	public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener) {
		mOnFilterChangedListener = onFilterChangedListener;
	}

	/**
	 * 设置分类内容
	 * @param titleList
	 * @param textColor
	 * @param textSize
	 */
	public void setTitleInfo(List<String> titleList, int textColor, float textSize) {
		setTitleInfo(titleList, textColor, textSize, 0);
	}

	/**
	 * 设置分类内容及初始条目
	 * @param titleList
	 * @param textColor
	 * @param textSize
	 * @param currentItem
	 */
	public void setTitleInfo(List<String> titleList, int textColor, float textSize, int currentItem) {
		// A null or empty list leaves the existing tabs untouched.
		if (null == titleList || titleList.size() == 0) {
			return;
		}
		// An out-of-range currentItem leaves the previous mCurrentItem as it is, unless that no
		// longer fits the new list, in which case the first tab is used.
		if (currentItem >= 0 && currentItem < titleList.size()) {
			mCurrentItem = currentItem;
		} else if (mCurrentItem < 0 || mCurrentItem >= titleList.size()) {
			mCurrentItem = 0;
		}
		this.mTitleList = titleList;
		// All per-tab state is rebuilt from scratch so that list indexes match the new children.
		mTextWidthList.clear();
		mTitleWidthList.clear();
		mContent.removeAllViews();
		mLeftViewsWidth = 0;
		for (int i = 0; i < titleList.size(); i++) {
			TextView textView = new TextView(mContext);
			textView.setText(titleList.get(i));
			// textColor is a resource id that is resolved to a color state list, so selected tabs
			// can take a different color.
			textView.setTextColor(getResources().getColorStateList(textColor));
			textView.setTextSize(textSize);
			textView.setGravity(Gravity.CENTER);
			textView.setTag(i);
			textView.setOnClickListener(this);
			// Text width is rounded to the nearest pixel, and the tab adds TITLE_PADDING on both
			// sides; at 2px per dp, a 40px text gives 22 + 40 + 22 = 84px.
			int textWidth = (int) (textView.getPaint().measureText(titleList.get(i)) + 0.5F);
			int width = TITLE_PADDING * 2 + textWidth;
			mTextWidthList.add(textWidth);
			mTitleWidthList.add(width);
			LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			mContent.addView(textView, layoutParams);
			if (i == mCurrentItem) {
				textView.setSelected(true);
				// The indicator height is the selected tab's ascent-to-descent font height,
				// rounded up, plus INDICATOR_PADDING.
				Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
				float textHeight = fontMetrics.descent - fontMetrics.ascent;
				mTextHeight = (int) Math.ceil(textHeight) + INDICATOR_PADDING;
			}
			// Sums the widths of the tabs before the current one so the indicator starts under it.
			if (i < mCurrentItem) {
				mLeftViewsWidth += width;
			}
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
		// For example, current item 2 after tabs of 84px and 100px gives (22 - 10) + 184 = 196px
		// at 2px per dp.
		layoutParams.leftMargin = TITLE_PADDING - INDICATOR_PADDING + mLeftViewsWidth;
		layoutParams.height = mTextHeight;

		mIndicator.setLayoutParams(layoutParams);
		// 设置移位后指向的View
		mIndicator.setTag(TAG_NULL);
		// 设置移动动画到当前位置，即所表示的标签位置(即没有移位，只动画调整宽度)
		mContent.getChildAt(mCurrentItem).performClick();
	}

	/**
	 * 显示下分割线
	 */
	public void showBottomDivider() {
		mDividerBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示上分隔线
	 */
	public void showTopDivider() {
		mDividerTop.setVisibility(View.VISIBLE);
	}

	/**
	 * 选中的标签改变的监听器
	 */
	public interface OnFilterChangedListener {
		void onFilterChanged(FilterIndicatorView view, int position);
	}
}
