/*
 * Reports whether the first page of the download list loaded with items or failed.
 */
package com.rallerel.imgo.fragment;

public interface DownloadResultListener {
	
	public void onDataLoaded();
	public void onDataFailed();

}
