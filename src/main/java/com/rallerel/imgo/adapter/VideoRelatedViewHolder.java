/*
 * Row for a related video that shows a poster, an optional icon and a name. It keeps no selected
 * state, so setSelected is empty. A tap goes to PlayerVideoViewHolder.onClick, which plays the
 * video and, when the holder was bound with list type 2, reports the click with the related list.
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

public class VideoRelatedViewHolder extends PlayerVideoViewHolder {

    private TextView nameText;
    private ImageView posterImage;
    private ImageView iconImage;
    private PlayerVideoList.Data data;

    public VideoRelatedViewHolder(View itemView, VideoPlayerActivity activity, VideoDetailFragment fragment) {
        super(itemView, activity, fragment);

        posterImage = (ImageView) itemView.findViewById(R.id.ivImage);
        iconImage = (ImageView) itemView.findViewById(R.id.ivIcon);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public PlayerVideoList.Data getData() {
        return data;
    }

    @Override
    public void bindData(Data data) {
        this.data = data;

        ImageLoader.loadImage(R.drawable.default_wait_image, posterImage, data.image);

        if (!TextUtils.isEmpty(data.icon)) {
            ImageLoader.loadImage(0, iconImage, data.icon);
        } else {
            // Resets the icon so a recycled row does not keep the previous item's icon.
            iconImage.setImageResource(R.color.transparent);
        }

        nameText.setText(data.name);
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
