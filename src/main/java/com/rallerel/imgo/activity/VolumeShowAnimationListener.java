/*
 * Completes a volume-overlay fade-in by setting the layout VISIBLE, which lets the next
 * onChangeEnd fade it out.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class VolumeShowAnimationListener extends AnimationCallback{
final VolumeChangeListener outer;
	
	VolumeShowAnimationListener(VolumeChangeListener outer)
	{
		this.outer = outer;
	}
	@Override
	public void onEnd()
	{
		super.onEnd();
		outer.layout.setVisibility(View.VISIBLE);
	}
}
