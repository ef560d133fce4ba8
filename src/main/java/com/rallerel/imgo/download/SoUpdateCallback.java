/*
 * Receives the outcome of the native library update that UpdateSoService runs, and stops the
 * service whenever the update ends. On success it writes a version preference for every library,
 * plus a path preference for the two libraries the player and P2P code load.
 */
package com.rallerel.imgo.download;

import android.util.Log;

import com.rallerel.downloadsolibrary.LibManager;
import com.rallerel.downloadsolibrary.UpdateListener;
import com.rallerel.downloadsolibrary.UpdateLibSoItem;
import com.rallerel.imgo.util.PrefUtil;

/**
 * After a successful update, stores each library's version under its name and the directory it was
 * unpacked to, so the next model check sends the new versions.
 */
class SoUpdateCallback implements UpdateListener {

	final UpdateSoService service;

	SoUpdateCallback(UpdateSoService service) {
		this.service = service;
	}

	@Override
	public void onStart() {
		Log.i(service.getPackageName(), "so update start");
	}

	@Override
	public void onFailure() {
		Log.i(service.getPackageName(), "so update failed");
		service.stopSelf();
	}

	@Override
	public void onSuccess() {
		String libDir = LibManager.getInstance(service).getLibDir();
		// Reads the service's item list directly, so the list must be filled before the update
		// reports success.
		for (UpdateLibSoItem item : service.libSoItems) {
			PrefUtil.putInt(item.getName(), item.getVersion());
			// LibUpdater unpacks into <lib dir>/<name>/<version>/<name>; the player's files are copied
			// on into a folder with "lib" appended
			String path = libDir + "/" + item.getName() + "/" + item.getVersion() + "/" + item.getName();
			// Only arcPlayer and yfP2P get a path key. For example, arcPlayer version 3 under lib
			// dir D is stored as D/arcPlayer/3/arcPlayerlib.
			if ("arcPlayer".equals(item.getName())) {
				PrefUtil.putString("arcplayerlibpath", path + "lib");
			} else if ("yfP2P".equals(item.getName())) {
				PrefUtil.putString("p2plibpath", path);
			}
		}
		Log.i(service.getPackageName(), "so update success");
		// Stopping comes last, so all preferences are written before the service ends.
		service.stopSelf();
	}
}
