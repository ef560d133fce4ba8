/*
 * Holds one related-info row's views for RelatedInfoAdapter; statusIcon is shown only for coupon
 * rows whose status is 0.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RelatedInfoHolder {
    public TextView typeTitle;
    public TextView subTitle;
    public TextView effectiveDate;
    public ImageView statusIcon;

    final RelatedInfoAdapter owner;

    public RelatedInfoHolder(RelatedInfoAdapter relatedInfoAdapter) {
        this.owner = relatedInfoAdapter;
    }
}
