/*
 * Image-loader callback that writes the finished bitmap into the dialog's shareBitmap field.
 * Failed or cancelled loads leave that field as it was.
 */
package com.rallerel.imgo.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the loaded picture for the targets that share a bitmap.
 */
class ShareImageLoadListener extends SimpleImageLoadingListener {
	final ShareDialog dialog;

	ShareImageLoadListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		dialog.shareBitmap = loadedImage;
	}
}
