/*
 * Holder for one vertical video item: its image, name, description and background views.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoVerticalHolder {
    public ImageView image;
    public TextView name;
    public TextView desc;
    public RelativeLayout background;
}
