/*
 * Started service that decides whether native libraries need downloading. onStartCommand reads a
 * list of UpdateLibSoItems from the intent and compares the arcPlayer and yfP2P versions in it
 * with those stored in preferences. When either remote version is newer, it hands the whole list
 * to LibManager with a SoUpdateCallback.
 */
package com.rallerel.imgo.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.rallerel.downloadsolibrary.LibManager;
import com.rallerel.downloadsolibrary.UpdateLibSoItem;
import com.rallerel.imgo.util.PrefUtil;

import java.util.ArrayList;

public class UpdateSoService extends Service {
	ArrayList<UpdateLibSoItem> libSoItems;
	private String p2pLibPath = "";
	private String arcPlayerLibPath = "";

	private void startSoDownload() {
		LibManager libManager = LibManager.getInstance(this);
		libManager.beginUpdate(new SoUpdateCallback(this), libSoItems);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The list stays in a field, so a null intent reuses the previous list, while an
			// intent without the extra clears it and ends processing.
			libSoItems = intent.getParcelableArrayListExtra("updatelibso");
		}

		if (libSoItems == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		arcPlayerLibPath = PrefUtil.getString("arcplayerlibpath", "");
		p2pLibPath = PrefUtil.getString("p2plibpath", "");

		// A missing preference counts as version 0, so a listed library with any positive version
		// triggers a download.
		int localArcPlayerVersion = PrefUtil.getInt("arcPlayer", 0);
		int localP2pVersion = PrefUtil.getInt("yfP2P", 0);

		int remoteArcPlayerVersion = 0;
		int remoteP2pVersion = 0;

		for (int i = 0; i < libSoItems.size(); ++i) {
			if ("arcPlayer".equals(libSoItems.get(i).getName())) {
				remoteArcPlayerVersion = libSoItems.get(i).getVersion();
			} else if ("yfP2P".equals(libSoItems.get(i).getName())) {
				remoteP2pVersion = libSoItems.get(i).getVersion();
			}
		}

		// One outdated library updates the full list: local arcPlayer 3 against remote 4 downloads
		// even when yfP2P matches.
		if ((localArcPlayerVersion < remoteArcPlayerVersion)
				|| (localP2pVersion < remoteP2pVersion)) {
			Log.i(getPackageName(), "begin download ");
			startSoDownload();
		}
		else
		{
			Log.i(getPackageName(), "the same version ,do not download");  
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
