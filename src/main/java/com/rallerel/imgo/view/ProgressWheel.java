/*
 * Draws an endless spinner: an optional full rim circle, plus an arc that turns at spinSpeed
 * degrees per second. The arc's sweep grows from 16 to 270 degrees and shrinks back. Sizes and
 * colours come from styled attributes read once in the constructor. onSizeChanged fits the circle
 * into the padded area. Each onDraw advances the animation by the time since the previous frame,
 * then schedules the next frame while the view is shown.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dianjing.yingshi.free.R;

/**
 * 转圈的等待进度：一段弧沿圆周匀速旋转，同时在最短和最长之间伸缩。可见时一直转动。
 */
public class ProgressWheel extends View {
	private static final float BAR_MIN_SWEEP = 16f;
	private static final float BAR_MAX_SWEEP = 270f;

	private int circleRadius;
	private int barWidth;
	private int rimWidth;
	private boolean fillRadius;
	/** 每秒旋转的角度 */
	private float spinSpeed;
	/** 弧由最短伸到最长所用的毫秒数 */
	private int barSpinCycleTime;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	private long lastTime;
	/**
	 * Start angle of the arc in degrees, kept in [0, 360).
	 */
	private float rotation;
	/**
	 * Milliseconds into the current grow-and-shrink cycle, kept in [0, 2 × barSpinCycleTime).
	 */
	private float cycleTime;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_circleRadius, dp(28));
		barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_barWidth, dp(4));
		rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_rimWidth, dp(4));
		fillRadius = a.getBoolean(R.styleable.ProgressWheel_matProg_fillRadius, false);
		// The attribute is in turns per second.
		spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, 230f / 360f) * 360f;
		barSpinCycleTime = a.getInt(R.styleable.ProgressWheel_matProg_barSpinCycleTime, 460);
		int barColor = a.getColor(R.styleable.ProgressWheel_matProg_barColor, 0xFFFF6600);
		// The default rim colour has zero alpha, so by default the rim is drawn but cannot be
		// seen.
		int rimColor = a.getColor(R.styleable.ProgressWheel_matProg_rimColor, 0x00FFFFFF);
		a.recycle();

		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The stroke straddles the circle's edge, so one bar width (half on each side) is added to
		// the diameter. For example, radius 28 px and bar 4 px give 60 px, plus padding.
		int size = circleRadius * 2 + barWidth;
		setMeasuredDimension(
				resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = w - left - getPaddingRight();
		int height = h - top - getPaddingBottom();
		// Taking one bar width off leaves half a stroke of room on each side, so the bar is not
		// clipped.
		int diameter = Math.min(width, height) - barWidth;
		// Without fillRadius the circle never grows past the configured radius, even in a larger
		// view.
		if (!fillRadius) {
			diameter = Math.min(diameter, circleRadius * 2);
		}
		float cx = left + width / 2f;
		float cy = top + height / 2f;
		circleBounds.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			// Starts from the current time so a long hidden spell is not caught up at once.
			lastTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rimWidth > 0) {
			// A start of 360 is the same as 0, and a 360-degree sweep draws the whole rim.
			canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		}

		long now = SystemClock.uptimeMillis();
		// The first frame after construction, with lastTime still 0, advances nothing.
		long delta = lastTime == 0 ? 0 : now - lastTime;
		lastTime = now;
		// For example, the default 230 degrees per second over a 16 ms frame turns the arc by
		// about 3.7 degrees.
		rotation = (rotation + delta * spinSpeed / 1000f) % 360f;
		// One full cycle is a grow plus a shrink, which is twice barSpinCycleTime.
		cycleTime = (cycleTime + delta) % (barSpinCycleTime * 2f);

		// 0 to 1 while growing, 1 back to 0 while shrinking, eased at both ends.
		float t = cycleTime / barSpinCycleTime;
		float grow = t < 1f ? t : 2f - t;
		// Cosine easing maps 0..1 onto 0..1 with zero slope at both ends. For example, cycleTime
		// 230 of 460 gives grow 0.5, eased 0.5 and a sweep of 143 degrees.
		float eased = (float) (1 - Math.cos(grow * Math.PI)) / 2f;
		float sweep = BAR_MIN_SWEEP + (BAR_MAX_SWEEP - BAR_MIN_SWEEP) * eased;
		// Subtracting 90 moves the arc's start from three o'clock, where drawArc puts 0, to twelve
		// o'clock.
		canvas.drawArc(circleBounds, rotation - 90, sweep, false, barPaint);

		// Stops asking for frames once the view or an ancestor is hidden, so a hidden spinner does
		// no work.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
