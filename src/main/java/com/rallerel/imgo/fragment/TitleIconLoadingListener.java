/*
 * Puts an image downloaded for an activity row to the left of that row's title;
 * MeFragment.createActivityView passes in the title TextView. When loading completes, the bitmap
 * becomes a drawable 20 dp square and is set as the left compound drawable.
 */
package com.rallerel.imgo.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rallerel.imgo.util.DrawableUtils;
import com.rallerel.imgo.util.ScreenUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TitleIconLoadingListener extends SimpleImageLoadingListener {
	final MeFragment fragment;
	final TextView titleView;
	
	TitleIconLoadingListener(MeFragment fragment, TextView txtTitle) {
		super();
		this.fragment = fragment;
		this.titleView = txtTitle;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		
		Drawable drawable = DrawableUtils.toDrawable(loadedImage);
		// setCompoundDrawables uses each drawable's own bounds, so they must be set before the
		// call.
		drawable.setBounds( 0, 0, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20));
		titleView.setCompoundDrawables( drawable, null, null, null);
	}
}
