/*
 * Draws one expanding, fading ring for each startAnimate call. A ValueAnimator drives progress
 * from 0 to 1 over DURATION and invalidates the view on every frame. onDraw derives the radius,
 * alpha and stroke width from progress. The end callback sets progress back to -1, so nothing is
 * drawn, and then tells the listener. Center, base radius and color are read on every frame, so
 * they must be set before starting.
 */
package com.rallerel.imgo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 频道按钮上的流水动画：从图标边缘向外扩散并淡出的圆圈
 */
public class ChannelAnimationView extends View {

	/** 一次扩散的时长，毫秒 */
	static final long DURATION = 600;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int centerX;
	private int centerY;
	private int baseRadius;
	private int color = Color.WHITE;
	/** 0 到 1，扩散进度 */
	private float progress = -1;
	private ChannelAnimationEndListener animationEndListener;

	/** 一次扩散结束时通知 */
	public interface ChannelAnimationEndListener {
		void onAnimationEnd();
	}

	public ChannelAnimationView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public void setBaseRadius(int radius) {
		baseRadius = radius;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setAnimationEndListener(ChannelAnimationEndListener listener) {
		animationEndListener = listener;
	}

	public void startAnimate() {
		// Each call creates a new animator; with overlapping calls both write progress, so the
		// ring follows whichever animator updated last.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Reset before the listener runs, so a listener that starts a new animation is not
				// undone by it.
				progress = -1;
				invalidate();
				if (animationEndListener != null) {
					animationEndListener.onAnimationEnd();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress < 0) {
			return;
		}
		// the ring grows to half the view's smaller side while it fades out
		int maxRadius = Math.min(getWidth(), getHeight()) / 2;
		// At progress 0.5, with base radius 20 in a 100-pixel view, the radius is 20 + (50 - 20) *
		// 0.5 = 35.
		float radius = baseRadius + (maxRadius - baseRadius) * progress;
		paint.setColor(color);
		// setAlpha comes after setColor, because setColor replaces the alpha too; alpha falls from
		// 255 to 0 and the stroke width from 6 to 2 pixels.
		paint.setAlpha((int) (255 * (1 - progress)));
		paint.setStrokeWidth(2 + 4 * (1 - progress));
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
