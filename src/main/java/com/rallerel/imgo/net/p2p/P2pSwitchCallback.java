/*
 * Passes the /mobile/p2pSwitch reply from loadSwitches to P2pManager.applySwitches. A cached copy
 * reaches a method with an empty body, so only a fresh reply changes the switches.
 */
package com.rallerel.imgo.net.p2p;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.YFP2pDetailEntity;

class P2pSwitchCallback extends JsonCallback {

	final P2pManager manager;

	P2pSwitchCallback(P2pManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCache(JsonEntity result) {
		// The cast relies on the request naming YFP2pDetailEntity as its result class; any other
		// type would throw ClassCastException.
		applyCachedResult((YFP2pDetailEntity) result);
	}

	@Override
	public void onSuccess(JsonEntity result) {
		applyResult((YFP2pDetailEntity) result);
	}

	public void applyCachedResult(YFP2pDetailEntity result) {

	}

	public void applyResult(YFP2pDetailEntity result) {
		manager.applySwitches(result);
	}
}
