/*
 * Lists member-related entries from one response, where the response-level type sets the row style
 * for every entry. Type 1 shows coupon rows with a fixed label, an expiry prefix and a status
 * icon; other types show each entry's own main title and time. Rows reuse a RelatedInfoHolder kept
 * in the view tag.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;

import java.util.List;

public class RelatedInfoAdapter extends BaseAdapter {
    private Context context;
    private MemberRelatedInfoData data;
    private List<MemberRelatedInfoData.MemberRelatedInfo.RelatedInfoDetail> items;

    public RelatedInfoAdapter(Context context, MemberRelatedInfoData data) {
        super();
        this.context = context;
        this.data = data;
        // data and data.data must be non-null here; only the list itself may be null.
        this.items = data.data.list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedInfoHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menberrelatedinfo_view, null);
            holder = new RelatedInfoHolder(this);
            holder.typeTitle = (TextView) convertView.findViewById(R.id.txtTypeTitle);
            holder.subTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);
            holder.effectiveDate = (TextView) convertView.findViewById(R.id.txtCouponsEffectiveDate);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivCouponsStatus);
            convertView.setTag(holder);
        } else {
            holder = (RelatedInfoHolder) convertView.getTag();
        }
        MemberRelatedInfoData.MemberRelatedInfo.RelatedInfoDetail item = items.get(position);
        // The type is read from the whole response, not from the item, so all rows share one
        // style.
        if (1 == data.data.type) {
            // Status 0 shows the icon and any other status hides it; both branches set visibility,
            // so recycled rows do not keep an old state.
            if (item.status == 0) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            holder.typeTitle.setText("观影券");
            // The date text is a fixed prefix followed by item.time, unchanged.
            holder.effectiveDate.setText("有效期至：" + item.time);
        } else {
            holder.typeTitle.setText(item.mainTitle);
            // The icon is always hidden for non-coupon rows.
            holder.statusIcon.setVisibility(View.GONE);
            holder.effectiveDate.setText(item.time);
        }
        holder.subTitle.setText(item.subTitle);
        return convertView;
    }
}
