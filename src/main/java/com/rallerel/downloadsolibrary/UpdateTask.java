/*
 * Downloads the items in order, each into a freshly cleared <lib dir>/<name>/<version> folder, and
 * stops at the first failure. It then reports the outcome and clears the shared updating flag.
 */
package com.rallerel.downloadsolibrary;

import java.io.File;
import java.util.ArrayList;

class UpdateTask extends UpdateWorker
{

    final LibUpdater owner;
    final ArrayList libs;

    UpdateTask(LibUpdater libupdater, ArrayList items)
    {
        super();
        owner = libupdater;
        libs = items;
    }

    @Override
    public void doUpdate()
    {
    	boolean updateSuccess = true;
        try {
			File f;
			for (int i = 0; i < libs.size(); i++) {
				// downloadLib reads libDir, so it must be set first; for name arcPlayer and
				// version 3 it becomes <lib dir>/arcPlayer/3.
				owner.libDir = owner.manager.getLibDir() + '/'	+ ((UpdateLibSoItem) libs.get(i)).getName() + '/'	+ String.valueOf(((UpdateLibSoItem) libs.get(i)).getVersion());
				f = new File(owner.libDir);
		        owner.manager.deleteRecursive(f);
				updateSuccess = owner.downloadLib(((UpdateLibSoItem)libs.get(i)).getUrl(), ((UpdateLibSoItem)libs.get(i)).getName(), ((UpdateLibSoItem)libs.get(i)).getMd5());
				if(!updateSuccess)
					break;
					
				if (updateSuccess && "arcPlayer".equals(((UpdateLibSoItem) libs.get(i)).getName())) {
				}
				
			}
			
		} catch (Exception e) {
			updateSuccess = false;
			e.printStackTrace();
		}finally{
			// Only the failing item's folder is removed, and earlier items stay installed. An
			// empty list counts as success.
			if(!updateSuccess) {
				File f = new File(owner.libDir);
		        owner.manager.deleteRecursive(f);
		        if (owner.listener != null)
		        	owner.listener.onFailure();
			}
			else{
				owner.manager.setPlayerLibSatisfied(true);
				if (owner.listener != null)
					owner.listener.onSuccess();
				
			}
			
	        // Always cleared, so LibManager can start a later update.
	        if (owner.callback != null) {
	        	owner.callback.setUpdating(false);
	        }
		}
    }
}
