/*
 * Passes the /mobile/p2pSwitch reply from loadProxySwitch to P2pManager.applyProxyEnabled, and
 * ignores cached copies. The value is only stored, so it takes effect the next time init2 reads
 * it.
 */
package com.rallerel.imgo.net.p2p;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.YFP2pDetailEntity;

class ProxySwitchCallback extends JsonCallback {

	final P2pManager manager;

	ProxySwitchCallback(P2pManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCache(JsonEntity result) {
		applyCachedProxyResult((YFP2pDetailEntity) result);
	}

	public void applyCachedProxyResult(YFP2pDetailEntity result) {

	}

	@Override
	public void onSuccess(JsonEntity result) {
		applyProxyResult((YFP2pDetailEntity) result);
	}

	public void applyProxyResult(YFP2pDetailEntity result) {
		// Only 1 and 0 change the stored flag; any other value leaves the previous preference in
		// place.
		if (result.data.p2pDetails.proxystatus == 1) {
			manager.applyProxyEnabled(true);
		} else if (result.data.p2pDetails.proxystatus == 0) {
			manager.applyProxyEnabled(false);
		}
	}
}
