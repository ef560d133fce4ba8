/*
 * Handles the copy item of SelectableTextView's popup by passing the view's selected text to its
 * copyToBoard. Other items return false, so the menu treats them as unhandled.
 */
package com.rallerel.imgo.view;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dianjing.yingshi.free.R;

class ClipboardMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final SelectableTextView view;

	ClipboardMenuItemClickListener(SelectableTextView view) {
		this.view = view;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_copy) {
			view.copyToBoard(view.selectText());
			return true;
		}
		return false;
	}
}
