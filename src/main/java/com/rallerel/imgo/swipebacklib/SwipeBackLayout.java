/*
 * Frame layout that takes over an activity's content and lets it be dragged by an edge.
 * attachToActivity moves the decor view's first child inside it. From then on,
 * onInterceptTouchEvent records which enabled edge the finger went down on and hands events to a
 * ViewDragHelper whose callback is a SwipeDragCallback given this layout. While dragging or
 * settling, drawChild paints a fading scrim and an edge shadow beside the moved content, and
 * computeScroll keeps the settle animation running. Several fields are package-private.
 */
package com.rallerel.imgo.swipebacklib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianjing.yingshi.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕边缘拖动整个页面，拖出屏幕后关闭所在的Activity。
 * <p>
 * edge_flag 取值 left/right/bottom/all 对应 {@link #setEdgeTrackingEnabled(int)} 的 1/2/8/11。
 */
public class SwipeBackLayout extends FrameLayout {

	/** edge_flag 属性的 left、right、bottom、all 依次对应的边 */
	private static final int[] EDGE_FLAGS = { ViewDragHelper.EDGE_LEFT, ViewDragHelper.EDGE_RIGHT,
			ViewDragHelper.EDGE_BOTTOM,
			ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT | ViewDragHelper.EDGE_BOTTOM };

	/** 松手时拖过这个比例就关闭页面，否则弹回 */
	static final float SCROLL_THRESHOLD = 0.3f;

	/**
	 * Multiplied by density in the constructor; at density 3, the helper's minimum fling speed is
	 * 1200 px/s.
	 */
	private static final int MIN_FLING_VELOCITY = 400; // dp/s
	/**
	 * Converted with rounding, for example 20 * 2.625 + 0.5 = 53 px on a density-2.625 screen;
	 * used when edge_size is not set.
	 */
	private static final int DEFAULT_EDGE_SIZE = 20; // dp
	/**
	 * 153 of 255: the scrim's alpha at the start of a drag, falling to 0 as scrollPercent reaches
	 * 1.
	 */
	private static final int SCRIM_ALPHA = 0x99;

	Activity activity;
	View contentView;
	final ViewDragHelper dragHelper;
	int edgeFlag;
	private int edgeSize;
	private boolean enableGesture = true;
	/** 为 true 时拖出屏幕后不由本控件关闭页面，交给监听者处理（如先保存数据再返回） */
	boolean mIsFinish;
	/**
	 * Duplicates are not checked, so adding the same listener twice keeps two entries.
	 */
	final List<SwipeListener> listeners = new ArrayList<SwipeListener>();

	/** 本次拖动开始的边 */
	int trackingEdge;
	float scrollPercent;
	/** 拖动中是否还能再报一次 onScrollOverThreshold */
	boolean scrollOverValid;
	int contentLeft;
	int contentTop;

	Drawable shadowLeft;
	Drawable shadowRight;
	Drawable shadowBottom;
	private final Paint scrimPaint = new Paint();

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
		float density = getResources().getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout);
		edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size,
				(int) (DEFAULT_EDGE_SIZE * density + 0.5f));
		// The edge_flag value is used directly as an index, so it must be 0 to 3; the default 0
		// picks EDGE_LEFT.
		edgeFlag = EDGE_FLAGS[a.getInt(R.styleable.SwipeBackLayout_edge_flag, 0)];
		shadowLeft = getShadow(a, R.styleable.SwipeBackLayout_shadow_left, R.drawable.shadow_left);
		shadowRight = getShadow(a, R.styleable.SwipeBackLayout_shadow_right, R.drawable.shadow_right);
		shadowBottom = getShadow(a, R.styleable.SwipeBackLayout_shadow_bottom, R.drawable.shadow_bottom);
		a.recycle();

		dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
	}

	private Drawable getShadow(TypedArray a, int index, int defaultRes) {
		int res = a.getResourceId(index, defaultRes);
		return getResources().getDrawable(res);
	}

	/**
	 * 把 Activity 的整个内容移入本控件，使之可以被拖动。在 Activity 的 onPostCreate 中调用。
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// This is 0 when the theme sets no window background, which clears the content's
		// background.
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		// The window itself is transparent, so the moved content carries the window background.
		decorChild.setBackgroundResource(background);
		// A view can have only one parent, so it is removed from the decor before addView; the
		// reverse order throws IllegalStateException.
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/**
	 * @param edgeFlags 可拖动的边：1 左，2 右，8 下，可组合
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		edgeFlag = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public void setmIsFinish(boolean isFinish) {
		mIsFinish = isFinish;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With gestures off, both touch handlers return false, so touches go on to the children
		// without reaching the drag helper.
		if (!enableGesture) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			trackingEdge = edgeAt(event.getX(), event.getY());
		}
		try {
			return dragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			// ViewDragHelper loses its pointer ids when a multi-touch gesture starts mid-drag.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// Consumes every event so that the rest of the gesture keeps coming here.
		return true;
	}

	/** 按下点落在哪条已启用的边内，不在任何边内时为 0 */
	private int edgeAt(float x, float y) {
		int edge = 0;
		// Checks run left, then right, then bottom, so a bottom-left corner counts as left.
		// Example: with width 1080 and edgeSize 53, x = 30 falls in the left strip and x = 1050
		// (>= 1027) in the right.
		if (x <= edgeSize) {
			edge = ViewDragHelper.EDGE_LEFT;
		} else if (x >= getWidth() - edgeSize) {
			edge = ViewDragHelper.EDGE_RIGHT;
		} else if (y >= getHeight() - edgeSize) {
			edge = ViewDragHelper.EDGE_BOTTOM;
		}
		// Masking drops an edge that is not enabled: a left touch (1) with edgeFlag 2 gives 0.
		return edge & edgeFlag;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the dragged offset across layout passes made during a drag.
		if (contentView != null && (contentLeft != 0 || contentTop != 0)) {
			contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
					contentTop + contentView.getMeasuredHeight());
		}
	}

	@Override
	public void computeScroll() {
		// continueSettling(true) moves the view one step of the settle and returns true while it
		// is still moving; each true schedules another frame.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		if (child == contentView && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			drawShadowAndScrim(canvas, child);
		}
		return ret;
	}

	private void drawShadowAndScrim(Canvas canvas, View child) {
		// At scrollPercent 0.5, the alpha is (int)(153 * 0.5) = 76; shifting it into the top byte
		// gives black at that alpha, since the RGB bits stay 0.
		int alpha = (int) (SCRIM_ALPHA * (1 - scrollPercent));
		scrimPaint.setColor(alpha << 24);
		if (trackingEdge == ViewDragHelper.EDGE_LEFT) {
			// The scrim fills the strip the content has uncovered, from the layout's left edge to
			// the content's left side, and the shadow sits just outside the content at its
			// intrinsic width.
			canvas.drawRect(0, 0, child.getLeft(), getHeight(), scrimPaint);
			shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(),
					child.getLeft(), child.getBottom());
			shadowLeft.draw(canvas);
		} else if (trackingEdge == ViewDragHelper.EDGE_RIGHT) {
			canvas.drawRect(child.getRight(), 0, getWidth(), getHeight(), scrimPaint);
			shadowRight.setBounds(child.getRight(), child.getTop(),
					child.getRight() + shadowRight.getIntrinsicWidth(), child.getBottom());
			shadowRight.draw(canvas);
		} else if (trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
			canvas.drawRect(0, child.getBottom(), getWidth(), getHeight(), scrimPaint);
			shadowBottom.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
					child.getBottom() + shadowBottom.getIntrinsicHeight());
			shadowBottom.draw(canvas);
		}
	}

	/**
	 * 拖动过程的回调
	 */
	public interface SwipeListener {
		/**
		 * @param state ViewDragHelper 的状态：0 静止，1 拖动中，2 自动滑动中
		 * @param scrollPercent 页面移出的比例，1 为完全移出
		 */
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		/** 一次拖动中第一次拖过关闭阈值时调用 */
		void onScrollOverThreshold();
	}
}
