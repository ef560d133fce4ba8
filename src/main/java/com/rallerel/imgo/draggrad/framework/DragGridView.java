/*
 * A GridView whose items are reordered by long press and drag. The long press snapshots the
 * pressed cell into a bitmap and hides that cell. Each move over another unlocked cell asks the
 * DragGridAdapter to move the item there, and dispatchDraw paints the snapshot under the finger
 * until release. All three steps share the touch coordinates recorded on each down event and
 * during the drag. Without a DragGridAdapter the long press is declined and the grid behaves
 * normally.
 */
package com.rallerel.imgo.draggrad.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按条目后拖动排序的GridView，按全部条目的高度展开，用于嵌在ScrollView中。
 * 前lockedCount个条目不能拖动，也不能被换到。
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {

	/**
	 * Items below this index neither start a drag nor accept a dragged item. It is 0 by default,
	 * so every item can move.
	 */
	private int lockedCount;
	/** 正在拖动的条目位置，不在拖动时为INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;
	/** 跟随手指绘制的条目图像 */
	private Bitmap dragBitmap;
	/**
	 * Last finger position in grid coordinates: the down point is kept for the long press, and
	 * each drag event then overwrites it.
	 */
	private int touchX;
	private int touchY;
	/** 按下点在条目内的偏移 */
	private int offsetX;
	private int offsetY;

	public DragGridView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(this);
	}

	public void setLockedCount(int lockedCount) {
		this.lockedCount = lockedCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height lets the grid measure to the full height of all its rows instead
		// of scrolling itself. Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits
		// of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The long-press callback receives no coordinates, so the down point is captured here
		// before GridView handles the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unhandled, so locked items and plain adapters act
		// like any grid.
		if (position < lockedCount || !(getAdapter() instanceof DragGridAdapter)) {
			return false;
		}
		// Dropping the old cache first makes the snapshot show the cell as it looks now. Copying
		// the bitmap keeps the image after the cache is disabled.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		// With no cache the drag still runs, just without a floating image.
		dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.setDrawingCacheEnabled(false);
		// This is the press offset inside the cell. For example, a touch at (130, 210) on a cell
		// at (100, 200) gives (30, 10), which keeps that point of the image under the finger.
		offsetX = touchX - view.getLeft();
		offsetY = touchY - view.getTop();
		dragPosition = position;
		((DragGridAdapter) getAdapter()).setHiddenPosition(position);
		// the enclosing ScrollView must not take the moves as a scroll
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only an active drag takes over touch handling; otherwise normal scrolling and clicks
		// apply.
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// pointToPosition returns INVALID_POSITION over gaps and padding, and the item
				// then stays where it is.
				int position = pointToPosition(touchX, touchY);
				if (position != INVALID_POSITION && position >= lockedCount && position != dragPosition) {
					// For example, dragging from 5 to 2 reorders the items, hides the item now at
					// 2 and makes 2 the dragged position, so later moves start from there.
					adapter.reorderItems(dragPosition, position);
					adapter.setHiddenPosition(position);
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release and cancel both end the drag and show every cell again. Allowing
				// interception again lets the enclosing ScrollView scroll.
				dragPosition = INVALID_POSITION;
				dragBitmap = null;
				adapter.setHiddenPosition(INVALID_POSITION);
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
		}
		// Redrawing on each event makes the floating image follow the finger.
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn after the children, so the image lies above every cell.
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
		}
	}
}
