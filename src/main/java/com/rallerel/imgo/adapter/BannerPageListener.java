/*
 * Keeps the banner's indicator, title and icon in step with the selected page. onPageSelected
 * reduces the endless pager position to a list index, checks the radio button at that index, and
 * shows that template's name. The template's icon is loaded into the icon view, or the view is
 * hidden when the template has no icon. The other callbacks do nothing.
 */
package com.rallerel.imgo.adapter;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

class BannerPageListener implements OnPageChangeListener {
	final ChannelAdapter2 owner;
	final List list;
	final RadioGroup radioGroup;
	final TextView titleView;
	final ImageView iconView;
	
	BannerPageListener(ChannelAdapter2 ad, List list, RadioGroup group, TextView titleView, ImageView iconView){
		this.owner = ad;
		this.list = list;
		this.radioGroup = group;
		this.titleView = titleView;
		this.iconView = iconView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// With 3 templates, page 7 becomes index 1. The radio group needs one child per template
		// for getChildAt to return a button.
		position %= list.size();
		((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
		titleView.setText(((TemplateData)list.get(position)).name);
		// An empty or null icon hides the view, so a previous banner's icon never stays visible.
		if(!TextUtils.isEmpty(((TemplateData)list.get(position)).icon)){
			iconView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, iconView, ((TemplateData)list.get(position)).icon);
		}else{
			iconView.setVisibility(View.GONE);
		}
	}
}
