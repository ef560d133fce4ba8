/*
 * Callback contract for one ad request: its start, a failure with code and request details, a
 * loaded VAST ad, or ready ad info.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.VastAd;

public interface AdCallback {

	void onRequestStart();

	/**
	 * ad error
	 */
	void onError(int code, String msg, Throwable cause, String requestUrl, String chainLog);

	void onAdLoaded(VastAd ad);

	void onAdReady(AdInfo ad);
}
