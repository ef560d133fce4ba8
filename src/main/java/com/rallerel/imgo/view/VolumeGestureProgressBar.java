/*
 * A volume bar of 13 images in a row: a left cap, 11 middle pieces and a right cap, built once by
 * initView from either constructor. setProgress takes a 0 to 1 fraction, first resets all 13
 * images to their transparent form, then lights the left cap and a number of middle pieces chosen
 * by 1/13 bands. The right cap lights only in the top band. changeImageResource lights the middle
 * pieces for a given band.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ScreenUtils;

public class VolumeGestureProgressBar extends LinearLayout {
	
	private Context context;
	
	public VolumeGestureProgressBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VolumeGestureProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	

	/**
	 * 点亮中间部分的若干个图样，用于设置进度条的progress
	 * @param nums 点亮第1个到第nums-1个图样
	 */
	private void changeImageResource(int nums) {
		for (int i = 1; i < nums; i++) {
			ImageView image = (ImageView) getChildAt(i);
			image.setImageResource(R.drawable.player_gesture_volume_middle_light);
		}
	}

	/**
	 * 初始化View样式
	 * 总共分成13份，首位为左图样，11个中间图样，末位为右图样
	 */
	private void initView() {
		removeAllViews();
		this.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0, n = 13; i < n; i++) {
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One dp of spacing on each side of every piece.
			param.leftMargin = ScreenUtils.dpToPx(1.0F);
			param.rightMargin = ScreenUtils.dpToPx(1.0F);
			image.setLayoutParams(param);

			if (i == 0) { //首位加左图样
				image.setImageResource(R.drawable.player_gesture_volume_left_trans);
			} else if (i == n - 1) { // 末位加右图样
				image.setImageResource(R.drawable.player_gesture_volume_right_trans);
			} else { //中间加11个中间图样
				image.setImageResource(R.drawable.player_gesture_volume_middle_trans);
			}
			// FIT_XY stretches each drawable to fill its view.
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			addView(image);
		}
		invalidate();
	}


	/**
	 * Reads children 0 to 12 by index, so it relies on the 13 views initView built.
	 */
	public void setProgress(float now) {
		// 先恢复到全透明的背景图之后，再显示进度
		//recovery
		ImageView img;
		img = (ImageView) getChildAt(0);
		img.setImageResource(R.drawable.player_gesture_volume_left_trans);//将左边图改为透明
		//将中间11个图改为透明
		for (int i = 1; i < 12; i++) {
			ImageView image = (ImageView) getChildAt(i);
			image.setImageResource(R.drawable.player_gesture_volume_middle_trans);
		}
		img = (ImageView) getChildAt(12);
		img.setImageResource(R.drawable.player_gesture_volume_right_trans);//将右边图改为透明

		// Values at or below 0.01, negatives included, leave the whole bar transparent.
		if (now <= 0.01f) {
			//超小直接返回
			return;
		}

		// Any value above 0.01 lights the left cap; below 1/13 (about 0.077) the branch is empty,
		// so only the cap shows.
		img = (ImageView) getChildAt(0);
		img.setImageResource(R.drawable.player_gesture_volume_left_light);//将左边图点亮
		//总数分13份,每份约0.077
		if (now < 0.07692308f) {
		} else if (now <= 0.15384616f) {
			// Each threshold is a multiple of 1/13, and changeImageResource(n) lights middle
			// pieces 1 to n-1, e.g. 0.5 falls in the band up to 7/13 and lights pieces 1 to 6.
			changeImageResource(2);
		} else if (now <= 0.23076923f) {
			changeImageResource(3);
		} else if (now <= 0.30769232f) {
			changeImageResource(4);
		} else if (now <= 0.3846154f) {
			changeImageResource(5);
		} else if (now <= 0.46153846f) {
			changeImageResource(6);
		} else if (now <= 0.53846157f) {
			changeImageResource(7);
		} else if (now <= 0.61538464f) {
			changeImageResource(8);
		} else if (now <= 0.6923077f) {
			changeImageResource(9);
		} else if (now <= 0.7692308f) {
			changeImageResource(10);
		} else if (now <= 0.84615386f) {
			changeImageResource(11);
		} else if (now <= 0.9230769f) {
			// Both top bands light all 11 middle pieces; only this one adds the right cap, and a
			// value above 1.0 matches no branch and shows just the left cap.
			changeImageResource(12);
		} else if (now <= 1.0f) {
			changeImageResource(12);
			img = (ImageView) getChildAt(12);
			img.setImageResource(R.drawable.player_gesture_volume_right_light);//将右边图点亮
		}
		invalidate();
	}

}
