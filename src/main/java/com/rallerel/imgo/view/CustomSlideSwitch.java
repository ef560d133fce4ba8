/*
 * Draws a two-state switch as a rounded track with a white circle on it, and turns touches into
 * state changes. onTouchEvent records where the press began and starts a drag once the finger
 * moves past the touch slop. On release it picks the new state from the side the thumb is on, or
 * flips the state for a tap. onDraw reads the same dragX and checked fields to place the thumb.
 * setChecked only repaints, so only changes made by touch reach the listener.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：圆形滑块在轨道上左右滑动，打开时轨道为橙色，关闭时为灰色。
 * 点击切换状态，拖动滑块时按松手位置决定状态；用户改变了状态时通知监听者。
 */
public class CustomSlideSwitch extends View {
	private static final int COLOR_ON = 0xFFFF6600;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean checked;
	private OnChangedListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/** 拖动中滑块圆心的x坐标，不在拖动时为 -1 */
	private float dragX = -1;
	private float downX;
	private final int touchSlop;

	public CustomSlideSwitch(Context context) {
		this(context, null);
	}

	public CustomSlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Distance in pixels a finger may move before a press counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 × 28 dp, cut down to whatever the parent's measure spec allows.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		track.set(0, 0, getWidth(), height);
		float minX = radius;
		float maxX = getWidth() - radius;
		// While dragging, the thumb centre is kept within [radius, width - radius] so the circle
		// stays inside the track; otherwise it rests at one end. For example, with width 100 and
		// height 28 the centre runs from 14 to 86.
		float thumbX = dragX >= 0 ? Math.max(minX, Math.min(maxX, dragX)) : (checked ? maxX : minX);

		// While dragging, the track colour follows the side the thumb is on.
		boolean on = dragX >= 0 ? thumbX > getWidth() / 2f : checked;
		paint.setColor(on ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The thumb radius is 2 dp less than half the height, which leaves a ring of track colour
		// around it.
		float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		canvas.drawCircle(thumbX, radius, radius - inset, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Stops a scrolling parent from taking over the gesture, so horizontal drags stay with
			// the switch.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag has begun (dragX >= 0), every move updates it. Before that, the finger
			// must move more than the touch slop, so small jitter still counts as a tap.
			if (dragX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				// Held at 0 or more because a negative dragX would be read as "not dragging".
				dragX = Math.max(0, event.getX());
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends on whichever side of the midpoint the finger is; a tap flips the state.
			// For example, width 100 and release at x 60 gives on.
			boolean newState = dragX >= 0 ? dragX > getWidth() / 2f : !checked;
			dragX = -1;
			// Compared before setChecked overwrites checked, so the listener fires only when the
			// state really changes.
			boolean changed = newState != checked;
			setChecked(newState);
			if (changed && listener != null) {
				listener.OnChanged(this, newState);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragX = -1;
			invalidate();
			break;
		}
		// Consumes every event while enabled so the MOVE and UP of the same gesture keep arriving.
		return true;
	}

	public interface OnChangedListener {
		void OnChanged(CustomSlideSwitch switchView, boolean checkState);
	}
}
