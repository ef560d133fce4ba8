package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.NetworkStateListener;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class LiveConcertNetworkListener implements NetworkStateListener {

	final LiveConcertActivity activity;
	
	LiveConcertNetworkListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onNetworkStateChanged(int state) {
		// State 0 shows the mobile warning only while isRemind is on (default true). State 2 shows
		// the disconnected toast. Other states do nothing.
		if( PrefUtil.getBoolean("isRemind", true) && state ==  0 ){
			this.activity.showMobileWarning();
		}
		if( state == 2 ){
			ToastUtils.showToast( R.string.network_disconnected );
		}
	}

}
