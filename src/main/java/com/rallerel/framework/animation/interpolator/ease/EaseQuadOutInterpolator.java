/*
 * Maps t to t(2 - t): slope 2 at 0 and 0 at 1; for example 0.5 gives 0.75.
 */
package com.rallerel.framework.animation.interpolator.ease;

import android.view.animation.Interpolator;

/**
 * 二次缓出：f(t) = t * (2 - t)，开始快，结束时减速到零。
 */
public class EaseQuadOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		return t * (2 - t);
	}
}
