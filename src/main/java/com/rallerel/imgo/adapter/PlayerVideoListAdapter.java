/*
 * BaseAdapter that shows a vertical list of videos and highlights the row whose videoId equals
 * selectedVideoId. setSelectedVideoId stores the id and asks the list to redraw, so each visible
 * row checks the match again in getView. The adapter keeps a reference to the caller's list, so
 * changes made to it show up after the next notifyDataSetChanged.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.PlayerVideoList.Data;
import com.rallerel.imgo.util.ImageLoader;

import java.util.ArrayList;

public class PlayerVideoListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Data> videoList;
    /**
     * Starts at -1, so no row is highlighted until an id is set, unless a video actually carries
     * -1.
     */
    private int selectedVideoId = -1;

    public PlayerVideoListAdapter(Context context, ArrayList<Data> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void setSelectedVideoId(int selectedVideoId) {
        this.selectedVideoId = selectedVideoId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing or empty list; a position past the end of a non-empty list
        // still throws from ArrayList.get.
        if (videoList == null || videoList.size() == 0) {
            return null;
        } else {
            return videoList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VideoVerticalHolder holder;
        Data data = videoList.get(position);
        if (view == null) {
            holder = new VideoVerticalHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_player_video_list_vertical, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.ivImage);
            holder.name = (TextView) view.findViewById(R.id.tvVideoName);
            holder.desc = (TextView) view.findViewById(R.id.tvVideoDesc);
            holder.background = (RelativeLayout) view.findViewById(R.id.rlBackground);
            view.setTag(holder);
        } else {
            holder = (VideoVerticalHolder) view.getTag();
        }

        // Both views are set on every bind, true or false, so a recycled row drops the highlight
        // of the video it showed before.
        holder.background.setSelected(data.videoId == selectedVideoId);
        holder.name.setSelected(data.videoId == selectedVideoId);

        // The default wait image shows until the image URL has loaded.
        ImageLoader.loadImage(R.drawable.default_wait_image, holder.image, data.image );
        holder.name.setText(data.name);
        holder.desc.setText(data.desc);

        return view;
    }
}
