/*
 * Grid cell for one episode that shows its episode number and an optional icon. bindData fills the
 * views and then marks the cell selected when its videoId equals the one the activity is playing.
 * setSelected applies the state to both the title and the whole cell.
 */
package com.rallerel.imgo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.fragment.VideoDetailFragment;
import com.rallerel.imgo.net.entity.PlayerVideoList;
import com.rallerel.imgo.net.entity.PlayerVideoList.Data;
import com.rallerel.imgo.util.ImageLoader;

public class VideoGridViewHolder extends PlayerVideoViewHolder {

    private TextView titleText;
    private ImageView iconImage;
    /**
     * Kept so setSelected can toggle the selected state of the whole cell, not just the title.
     */
    private View itemView;
    private PlayerVideoList.Data data;

    public VideoGridViewHolder(View itemView, VideoPlayerActivity activity, VideoDetailFragment fragment) {
        super(itemView, activity, fragment);
        this.itemView = itemView;
        iconImage = (ImageView) itemView.findViewById(R.id.ivIcon);
        titleText = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public PlayerVideoList.Data getData() {
        return data;
    }

    @Override
    public void bindData(Data data) {
        this.data = data;

        // The cell shows the episode number rather than the name; for example, videoIndex 7 shows
        // "7".
        titleText.setText(String.valueOf(data.videoIndex));

        if (!TextUtils.isEmpty(data.icon)) {
            // Passes 0 as the placeholder, so nothing is shown while the icon loads.
            ImageLoader.loadImage(0, iconImage, data.icon);
        } else {
            // Setting the transparent resource clears an icon left from the item this holder
            // showed before.
            iconImage.setImageResource(R.color.transparent);
        }

        // Selection is worked out again on each bind from the activity's current video id, so a
        // recycled cell does not keep an old highlight.
        setSelected(getActivity().getVideoId() == data.videoId);
    }

    @Override
    public void setSelected(boolean selected) {
        titleText.setSelected(selected);
        itemView.setSelected(selected);
    }
}
