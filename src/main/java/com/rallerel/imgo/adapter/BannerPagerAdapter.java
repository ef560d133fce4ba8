/*
 * Pages banner images in an endless loop. getCount reports Integer.MAX_VALUE, and instantiateItem
 * reduces each position modulo the number of templates. The constructor inflates exactly one view
 * per template, and pages that map to the same index share that view. The image size comes from
 * the width and height passed in. The click listener, given at construction, is kept
 * package-private, and each view's corner area gets a BannerItemClickListener carrying its index.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.c.IntListener;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<TemplateData> templates;
	private List<View> views;
	private int itemWidth;
	private int itemHeight;
	private LayoutInflater inflater;
	
	IntListener clickListener;
	
	@SuppressLint("InflateParams")
	public BannerPagerAdapter(Context ctx, List<TemplateData> template, int w, int h, IntListener listener){
		templates = template;
		itemWidth = w;
		itemHeight = h;
		clickListener = listener;
		inflater = LayoutInflater.from(ctx);
		views = new ArrayList<>();
		// The views list runs parallel to templates, so view i always shows template i.
		for (int i = 0; i < template.size(); i++){
			views.add(inflater.inflate(R.layout.item_banner_view, null));
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 5 templates, position 12 gives index 2. An empty template list makes the modulo
		// throw ArithmeticException.
		final int index = position % templates.size();
		View v = views.get(index);
		ImageView banner = (ImageView) v.findViewById(R.id.banner_image);
		View click = v.findViewById(R.id.banner_corner);
		// Width and height are applied again on every instantiation, and the image is reloaded
		// each time.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		banner.setLayoutParams(lp);
		ImageLoader.loadImage(R.drawable.default_wait_image, banner, templates.get(index).picUrl);
		// The shared view is added only when it is not already a child of a container. The corner
		// click listener is attached in the same branch, so it is set only when the view gets
		// attached.
		if(v.getParent() == null || ((ViewGroup)v.getParent()).indexOfChild(v) < 0){
			((ViewPager)container).addView(v, 0);
			click.setOnClickListener(new BannerItemClickListener(this, index));
		}
		return v;
	}
}
