/*
 * Base view holder for the player's video rows: subclasses supply getData, bindData and
 * setSelected, and this class handles taps. bind passes the item to bindData and records listType,
 * and for list type 2 it also keeps the whole list. A tap asks the activity to play the item's
 * video and then ignores further taps for 500 ms using clickLocked and ClickResetRunnable. For
 * list type 2 the tap is also reported together with every id in the related list.
 */
package com.rallerel.imgo.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.fragment.VideoDetailFragment;
import com.rallerel.imgo.net.entity.PlayerVideoList;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.mpdt.report.RecommendReporter;

public abstract class PlayerVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private VideoPlayerActivity activity;
    private VideoDetailFragment fragment;
    private Handler handler = new Handler();
    /**
     * Package-visible so ClickResetRunnable can clear it through the delayed post on handler.
     */
    boolean clickLocked;
    private int listType;
    private PlayerVideoList relatedList;

    public PlayerVideoViewHolder(View itemView, VideoPlayerActivity activity, VideoDetailFragment fragment) {
        super(itemView);
        this.activity = activity;
        this.fragment = fragment;
        itemView.setOnClickListener(this);
    }

    public abstract PlayerVideoList.Data getData();
    public abstract void bindData(PlayerVideoList.Data data);
    public void bind(PlayerVideoList videoList, int position, int listType) {

        bindData(videoList.data.get(position));
        this.listType = listType;

        if (listType == 2) {
            // relatedList is not cleared for other list types, so a holder rebound with another
            // type keeps the older list; onClick reads it only when listType is 2.
            relatedList = videoList;
        }
    }
    public abstract void setSelected(boolean selected);

    public VideoPlayerActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View view) {

        // A tap during the 500 ms window is dropped, so a quick double tap starts playback only
        // once.
        if (clickLocked)
            return;

        clickLocked = true;
        handler.postDelayed(new ClickResetRunnable(this), 500);

        activity.playVideo(getData().videoId, getData().name, listType);

        if (listType == 2) {

            StringBuilder sb = new StringBuilder();
            // Joins every id with commas and no trailing comma; for example, ids 5, 8 and 9 give
            // "5,8,9".
            for (PlayerVideoList.Data data : relatedList.data) {
                sb.append(data.videoId);
                if (relatedList.data.indexOf(data) != (relatedList.data.size() - 1))
                    sb.append(",");
            }

            RecommendReporter.reportClick(activity, AppInfo.getUserId(), relatedList.ver, relatedList.reqid,
                    sb.toString(), String.valueOf(getData().videoId));
        }
    }
}
