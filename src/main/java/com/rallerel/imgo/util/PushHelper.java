/*
 * Keeps the push binding flag in PrefUtil, reads application meta-data from the installed package,
 * and wraps a single tag in a list.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送相关
 */
public class PushHelper {

	/**
	 * 推送是否已绑定（绑定回调成功后为 true）
	 */
	public static boolean isPushBound(Context context) {
		return PrefUtil.getBoolean("push_bound", false);
	}

	public static void setPushEnabled(Context context, boolean bound) {
		// Writes the same "push_bound" flag that isPushBound reads.
		PrefUtil.putBoolean("push_bound", bound);
	}

	/**
	 * A meta-data value of the application, null when it is missing.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing bundle or key gives null, and Bundle.getString also gives null for a value
			// that is not a string, such as a number.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 单个标签的列表
	 */
	public static List<String> toTagList(String tag) {
		List<String> tags = new ArrayList<String>();
		// A null tag still gives a list holding one null element.
		tags.add(tag);
		return tags;
	}
}
