/*
 * Caches the image, badge and title views of the three cells in one LibrariesAdapter grid row, so
 * a recycled row can be rebound without looking up its children again.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberVideoRowHolder {
    public ImageView firstImage;
    public ImageView firstBadge;
    public TextView firstTitle;
    public ImageView secondImage;
    public ImageView secondBadge;
    public TextView secondTitle;
    public ImageView thirdImage;
    public ImageView thirdBadge;
    public TextView thirdTitle;
    final LibrariesAdapter owner;

    MemberVideoRowHolder(LibrariesAdapter librariesAdapter) {
        this.owner = librariesAdapter;
    }
}
