/*
 * Handles a tap on a play-history row. It reads the row's ItemInfo from the adapter, and the
 * fragment's managing flag picks the path: edit the selection, or start playback.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.vo.ItemInfo;

/**
 * In managing mode a tap toggles the row in selectedPositions. Otherwise the video opens at the
 * second the record was watched to. Group titles are not enabled, so only video rows arrive.
 */
class PlayRecordItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Shared with the fragment. This listener reads and writes its managing flag,
     * selectedPositions, adapter and loaded state directly.
     */
    final PlayHistoryListFragment fragment;

    PlayRecordItemClickListener(PlayHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row reports id -1
        if (id == -1) {
            return;
        }
        // The footer check above runs first, because only real rows cast to ItemInfo.
        ItemInfo item = (ItemInfo) parent.getAdapter().getItem(position);

        if (fragment.managing) {
            if (fragment.selectedPositions.contains(position)) {
                // Boxing picks remove(Object), so the position is removed as a value and never
                // read as an index.
                fragment.selectedPositions.remove(Integer.valueOf(position));
            } else {
                fragment.selectedPositions.add(Integer.valueOf(position));
            }
            // The rows are redrawn and the buttons refreshed after every toggle, whether a
            // position was added or removed.
            fragment.adapter.notifyDataSetChanged();
            fragment.updateButtons();
        } else {
            StatisticsEvents.onPlayView(fragment.getActivity(), StatisticsEvents.playHistory);
            VideoPlayerActivity.launch(fragment.getActivity(), item.videoId, item.recordTime);
            fragment.setLoaded(true);
        }
    }
}
