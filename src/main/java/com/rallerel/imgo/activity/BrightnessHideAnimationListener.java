/*
 * Completes a brightness-overlay fade-out by setting the shared layout INVISIBLE, which lets the
 * next onChangeStart fade it in again.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class BrightnessHideAnimationListener extends AnimationCallback{
final BrightnessChangeListener outer;
	
	BrightnessHideAnimationListener(BrightnessChangeListener outer)
	{
		this.outer = outer;
	}
	@Override
	public void onEnd()
	{
		super.onEnd();
		outer.layout.setVisibility(View.INVISIBLE);
	}
}
