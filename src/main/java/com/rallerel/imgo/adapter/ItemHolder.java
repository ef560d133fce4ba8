/*
 * Holder for the views of one MoreAppAdapter row, filled in by the adapter, with a reference back
 * to the adapter that created it.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
    final MoreAppAdapter owner;

    public ItemHolder(MoreAppAdapter adapter) {
        this.owner = adapter;
    }

    public View root;
    public ImageView avatar;
    public TextView subtitle;
    public Button button;
	public TextView title;
}
