/*
 * Dismiss listener for SelectableTextView's copy popup: closing the menu, by picking an item or
 * otherwise, clears the text selection.
 */
package com.rallerel.imgo.view;

import android.text.Selection;
import android.widget.PopupMenu;

class ClipboardMenuDismissListener implements PopupMenu.OnDismissListener {
	final SelectableTextView view;

	ClipboardMenuDismissListener(SelectableTextView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(PopupMenu menu) {
		// The highlighted selection goes away with the menu.
		Selection.removeSelection(view.getEditableText());
	}
}
