/*
 * Wraps bitmaps as drawables with the application's resources and writes them to disk as PNG
 * files.
 */
package com.rallerel.imgo.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rallerel.imgo.global.ImgoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转换和保存
 */
public class DrawableUtils {

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(ImgoApplication.getAppContext().getResources(), bitmap);
	}

	/**
	 * Writes bitmap as dir/name.png, creating dir when needed, and returns the file; null when it
	 * cannot be written.
	 */
	public static File saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked; if the folder cannot be made, opening the
			// stream throws and null is returned.
			folder.mkdirs();
		}
		File file = new File(folder, name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			Logger.error(DrawableUtils.class, e.getMessage(), e);
			return null;
		} finally {
			// Closed in finally so the stream is released on both the success and the failure
			// path.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
