/*
 * Maps 0 to 0 and 1 to 1; 0.5 gives about 0.707, narrowed to float.
 */
package com.rallerel.framework.animation.interpolator.ease;

import android.view.animation.Interpolator;

/**
 * 正弦缓出：f(t) = sin(t * π / 2)。
 */
public class EaseSineOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		return (float) Math.sin(t * Math.PI / 2);
	}
}
