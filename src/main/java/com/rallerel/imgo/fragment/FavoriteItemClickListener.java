/*
 * Handles taps in FavoriteHistoryListFragment's list: in managing mode it toggles the tapped
 * position in selectedPositions and refreshes the adapter and buttons; otherwise it records a play
 * statistic, opens the video player for the item's videoId and marks the fragment loaded.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.util.StatisticsEvents;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener{
    final FavoriteHistoryListFragment fragment;

    FavoriteItemClickListener(FavoriteHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows of a ListView report id -1, so taps on them are ignored.
        if (id == -1) {
            return;
        }

        FavoriteData.FavoriteInfo info = (FavoriteData.FavoriteInfo) parent
                .getAdapter().getItem(position);

        if (fragment.managing) {
            if (fragment.selectedPositions.contains(position)) {
                // Integer.valueOf makes this remove(Object), dropping the position value rather
                // than the element at that index.
                fragment.selectedPositions.remove(Integer.valueOf(position));
            } else {
                fragment.selectedPositions.add(Integer.valueOf(position));
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.updateButtons();
        } else {
            // 播放
            StatisticsEvents.onPlayView(fragment.getActivity(),
                    "\u6536\u85cf");
            VideoPlayerActivity.launch(fragment.getActivity(), info.videoId);
            fragment.setLoaded(true);
        }
    }
}
