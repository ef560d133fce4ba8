/*
 * EditText with a clear icon. init takes the layout's right drawable, or a system icon, and sizes
 * it to the text size. updateClearIcon puts the icon in the right compound slot only while the
 * field is focused and not empty. onTouchEvent clears the text on a tap in that slot. Focus
 * changes and text changes both call updateClearIcon, so the icon follows every edit.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框有焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 图标取布局中的 drawableRight，没有时用系统的清除图标。
 */
public class CustomClearEditText extends EditText {
	private Drawable clearDrawable;

	public CustomClearEditText(Context context) {
		super(context);
		init();
	}

	public CustomClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable; it must be read before updateClearIcon runs, because that
		// method may take it out of the slot.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// A square icon as tall as the text: a text size of 42 px gives 42 x 42 bounds.
		int size = (int) getTextSize();
		clearDrawable.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// onTextChanged already runs from the super constructor, before init sets clearDrawable.
		if (clearDrawable == null) {
			return;
		}
		boolean show = hasFocus() && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// setCompoundDrawables uses the drawables' own bounds, which is why init sets them first.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon sits in the slot only while it is shown, so taps on that area while it is
		// hidden go to EditText as usual.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// A tap on the icon's strip at the right edge clears the text.
			int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
			// The hit zone spans the full height; only x is checked, between the icon's left edge
			// and the right padding.
			if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				// Returning true consumes the up event, so EditText does not also handle it.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
