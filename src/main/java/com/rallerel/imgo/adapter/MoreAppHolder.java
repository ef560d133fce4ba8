/*
 * Caches one app row's views for MoreAppAdapter2; layout is the row's container view, and button
 * starts the download for the app bound to that row.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MoreAppHolder {
    public View layout;
    public ImageView icon;
    public TextView name;
    public TextView description;
    public Button button;

    final MoreAppAdapter2 owner;

    public MoreAppHolder(MoreAppAdapter2 moreAppAdapter2) {
        this.owner = moreAppAdapter2;
    }
}
