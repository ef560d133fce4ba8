/*
 * Static helpers that read display density and a system setting through the given Context; they
 * keep no state.
 */
package com.rallerel.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True when the system auto-rotate setting is off.
	 */
	public static boolean isAutoRotationLocked(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
	}
}
