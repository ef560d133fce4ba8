/*
 * Sets a User-Agent built from the package name and the version name read from PackageManager on
 * the given HttpParams.
 */
package com.rallerel.downloadsolibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpSetup {

	/** Requests name the app and its version in the User-Agent, e.g. "com.example/4.3.1". */
	public static void configure(Context context, HttpParams params) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, version stays empty, so the agent ends with a bare "/".
			e.printStackTrace();
		}
		HttpProtocolParams.setUserAgent(params, context.getPackageName() + "/" + version);
	}
}
