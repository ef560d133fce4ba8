/*
 * An EditText that cannot be edited and handles all touches itself: a press focuses it, and a
 * release selects the text after the first full-width colon up to the end and offers it for
 * copying. On Honeycomb and later the offer is a popup menu with clipboard listeners; earlier
 * releases copy the selection at once. off and curOff hold the selection bounds that selectText
 * reads.
 */
package com.rallerel.imgo.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;

/**
 * 可以使文本进入可选择状态，属于hack控件
 */
public class SelectableTextView extends EditText {
	private int off, curOff;

	public SelectableTextView(Context context) {
		super(context);
	}

	public SelectableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean getDefaultEditable() {
		// Not editable by default, so the text can be selected but not typed into.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			break;
		case MotionEvent.ACTION_UP:
			// Text without a full-width colon gets no selection and no popup; with a two-character
			// label, the colon at index 2 and then "abc", the selection runs from 3 to 6.
			if (getText().toString().indexOf("：") > -1) {
				off = getText().toString().indexOf("：");
				off = off + 1;
				curOff = getText().toString().length();

				Selection.setSelection(getEditableText(), off, curOff);
				popUpTip();
			}
			break;
		}
		// Returns true for every action, so the base EditText never handles the touch itself.
		return true;
	}

	final void copyToBoard(String s) {
		// Honeycomb and later use the content ClipboardManager with ClipData, and older releases
		// use the text clipboard; both paths show the same toast.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(s, s);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getContext(), R.string.about_copied_to_board, Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			cmb.setText(s);
			Toast.makeText(getContext(), R.string.about_copied_to_board, Toast.LENGTH_LONG).show();
		}
	}

	private void popUpTip() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			PopupMenu popup = new PopupMenu(getContext(), this);
			popup.inflate(R.menu.menu_clipboard);
			popup.setOnMenuItemClickListener(new ClipboardMenuItemClickListener(this));
			popup.setOnDismissListener(new ClipboardMenuDismissListener(this));
			popup.show();
		} else {
			copyToBoard(selectText());
		}
	}

	final String selectText() {
		// min and max give a valid range whichever bound is larger; an empty range yields an empty
		// string.
		int beg = Math.min(off, curOff);
		int end = Math.max(off, curOff);
		char[] tmp = new char[end - beg];
		getText().getChars(beg, end, tmp, 0);
		return new String(tmp);
	}
}
