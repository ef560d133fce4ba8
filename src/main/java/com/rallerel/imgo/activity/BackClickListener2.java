/*
 * Click handler that closes the held SpecialActivity by calling finish on it.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final SpecialActivity activity;
    
    BackClickListener2(SpecialActivity activity) {
    	this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
