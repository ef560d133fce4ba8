/*
 * List row for one video showing a poster, an optional icon, the name and the description.
 * bindData fills these views from the item and then calls setSelected. When the item's videoId
 * equals the activity's current video id, setSelected shows the now-playing marker and highlights
 * the name.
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

public class VideoListViewHolder extends PlayerVideoViewHolder {

    private TextView nameText;
    private TextView descText;
    private ImageView posterImage;
    private ImageView iconImage;
    private View nowPlayingView;
    private PlayerVideoList.Data data;

    public VideoListViewHolder(View itemView, VideoPlayerActivity activity, VideoDetailFragment fragment) {
        super(itemView, activity, fragment);

        posterImage = (ImageView) itemView.findViewById(R.id.ivImage);
        iconImage = (ImageView) itemView.findViewById(R.id.ivIcon);
        nowPlayingView = itemView.findViewById(R.id.ivNowPlaying);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        descText = (TextView) itemView.findViewById(R.id.tvDesc);
    }

    @Override
    public PlayerVideoList.Data getData() {
        return data;
    }

    @Override
    public void bindData(Data data) {
        this.data = data;
        // The poster shows the default wait image until its URL loads, while the icon load below
        // passes 0 and shows nothing meanwhile.
        ImageLoader.loadImage(R.drawable.default_wait_image, posterImage, data.image);

        if (!TextUtils.isEmpty(data.icon)) {
            ImageLoader.loadImage(0, iconImage, data.icon);
        } else {
            // Clearing the icon keeps a recycled row from showing the previous item's icon.
            iconImage.setImageResource(R.color.transparent);
        }

        nameText.setText(data.name);
        descText.setText(data.desc);

        // Worked out on each bind so a recycled row does not keep the previous item's now-playing
        // state.
        setSelected(getActivity().getVideoId() == data.videoId);
    }

    @Override
    public void setSelected(boolean selected) {
        // GONE frees the marker's space when this row is not the one playing.
        if (selected) {
            nowPlayingView.setVisibility(View.VISIBLE);
        } else {
            nowPlayingView.setVisibility(View.GONE);
        }
        nameText.setSelected(selected);
    }
}
