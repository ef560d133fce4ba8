package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.NetworkStateListener;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class LiveConcertNetworkListener implements NetworkStateListener {

	final LiveConcertActivity activity;
	
	LiveConcertNetworkListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onNetworkStateChanged(int state) {
		// STATE_MOBILE shows the mobile warning only while isRemind is on (default true).
		// STATE_NONE shows the disconnected toast. Other states do nothing.
		if( PrefUtil.getBoolean("isRemind", true) && state ==  NetworkUtil.STATE_MOBILE ){
			this.activity.showMobileWarning();
		}
		if( state == NetworkUtil.STATE_NONE ){
			ToastUtils.showToast( R.string.network_disconnected );
		}
	}

}
