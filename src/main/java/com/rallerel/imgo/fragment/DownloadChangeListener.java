/*
 * Forwards DownloadManager2 events to DownloadCachingFragment only while its active flag is set: a
 * list change refreshes the adapter, and outside edit mode the pause-all button, when tasks exist;
 * a task change goes to onDownloadChanged.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.download.DownloadListener2;
import com.rallerel.imgo.download.DownloadTask;

class DownloadChangeListener implements DownloadListener2 {

    final DownloadCachingFragment fragment;

    DownloadChangeListener(DownloadCachingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onListChanged() {
        if(fragment.adapter != null && fragment.downloadList.size() != 0 && fragment.active){
	        fragment.adapter.notifyDataSetChanged();
	        if (!fragment.editMode) {
	        	fragment.updatePauseAllButton();
	        }
	    }
    }

    @Override
    public void onTaskChanged(DownloadTask downloadtask) {
    	if(fragment.active){
    		fragment.onDownloadChanged(downloadtask);
    	}
        
    }

}
