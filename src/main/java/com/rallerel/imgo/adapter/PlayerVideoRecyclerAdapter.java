/*
 * RecyclerView adapter over videoList.data whose layout is fixed by the viewType given at
 * construction rather than chosen per item. A viewType of 0 makes grid cells, 2 makes
 * related-video cells and any other value makes list rows. Each holder receives the activity and
 * fragment. Binding passes the whole list, the position and sourceType to
 * PlayerVideoViewHolder.bind, which stores sourceType as its list type.
 */
package com.rallerel.imgo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.fragment.VideoDetailFragment;
import com.rallerel.imgo.net.entity.PlayerVideoList;

public class PlayerVideoRecyclerAdapter extends RecyclerView.Adapter {

    private VideoPlayerActivity activity;
    private VideoDetailFragment fragment;
    private PlayerVideoList videoList;
    private int sourceType;
    private int viewType;

    public PlayerVideoRecyclerAdapter(VideoDetailFragment fragment ,VideoPlayerActivity activity, PlayerVideoList videoList,
                                      int sourceType, int viewType) {
        this.fragment = fragment;
        this.activity = activity;
        this.videoList = videoList;
        this.sourceType = sourceType;
        this.viewType = viewType;
    }

    /**
     * The viewType argument from RecyclerView is ignored and the field this.viewType chooses the
     * layout, so all rows in one adapter share a layout.
     */
    public PlayerVideoViewHolder createPlayerVideoViewHolder(ViewGroup parent, int viewType) {
        View view;
        PlayerVideoViewHolder holder;
        switch (this.viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.item_player_video_grid, parent, false);
                holder = new VideoGridViewHolder(view, activity, fragment);
                break;
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.item_player_video_related, parent, false);
                holder = new VideoRelatedViewHolder(view, activity, fragment);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_player_video_list, parent, false);
                holder = new VideoListViewHolder(view, activity, fragment);
                break;
        }
        return holder;
    }

    public void bindViewHolder(PlayerVideoViewHolder viewHolder, int position) {
        viewHolder.bind(videoList, position, sourceType);
    }

    @Override
    public int getItemCount() {
        // videoList itself must be non-null; only a null data list counts as zero items.
        return videoList.data == null ? 0 : videoList.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PlayerVideoViewHolder subclasses.
        bindViewHolder((PlayerVideoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerVideoViewHolder(parent, viewType);
    }
}
