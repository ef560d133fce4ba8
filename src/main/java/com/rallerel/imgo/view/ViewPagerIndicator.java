/*
 * A row of dot images that marks the current page of a pager. setCount rebuilds one indicator_off
 * image per page and resets the current item to 0 without lighting any dot, and setCurrentItem
 * moves the indicator_on image to the chosen dot. setCurrentItem does nothing until the child
 * count matches mCount.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;

public class ViewPagerIndicator extends LinearLayout {
	private Context mContext;
	private int mCount;
	private int mCurrentItem;

	public ViewPagerIndicator(Context context) {
		super(context);
		mContext = context;
		setOrientation(HORIZONTAL);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(HORIZONTAL);
	}


	private void initUI() {
		removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		params.leftMargin = 4;
		params.rightMargin = 4;
		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.indicator_off);
			addView(imageView, params);
		}
	}

	public int getCount() {
		return mCount;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCount(int count) {
		// A count of zero is accepted and leaves an empty row.
		if (count < 0) throw (new IllegalArgumentException("The count of tips must grater than 0."));
		mCount = count;
		mCurrentItem = 0;
		initUI();
	}

	public void setCurrentItem(int item) {
		if (mCount == 0) return;
		// A negative index wraps once, so with 5 dots -1 becomes 4, and the modulo maps 7 to 2.
		if (item < 0) item += mCount;
		item %= mCount;

		// The row must still hold exactly the views setCount built, since the old dot is turned
		// off by index.
		if (getChildCount() != mCount) {
			return;
		}
		((ImageView) getChildAt(mCurrentItem)).setImageResource(R.drawable.indicator_off);
		((ImageView) getChildAt(item)).setImageResource(R.drawable.indicator_on);
		mCurrentItem = item;
	}
}
