/*
 * Records the ChannelDetailFragment list's position so it can be restored later. The first visible
 * position is saved only when scrolling settles to idle. The top child's pixel offset is saved on
 * every scroll-state change, or 0 when the list has no children.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AbsListView;

class ListScrollStateListener implements AbsListView.OnScrollListener {

	final ChannelDetailFragment fragment;
	
	ListScrollStateListener(ChannelDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.savedPosition = fragment.listView.getFirstVisiblePosition();
		}
		View topChild = fragment.listView.getChildAt(0);
		fragment.savedOffset = topChild == null ? 0 : topChild.getTop();
	}

}
