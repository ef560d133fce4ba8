/*
 * Downloads each library archive over HTTP, checks it against an expected MD5 and unpacks it under
 * the updater's current libDir. runAsync posts an UpdateRunnable, which calls startUpdate to
 * launch an UpdateTask; that task sets libDir for each item before calling downloadLib, so libDir
 * is shared state that must be set before every download. The cancelled flag is checked between
 * chunks and reset on each startUpdate. Failures come back as downloadLib's boolean result rather
 * than as exceptions.
 */
package com.rallerel.downloadsolibrary;

import android.content.Context;
import android.util.Log;

import com.rallerel.common.lib.LibFiles;
import com.rallerel.downloadsolibrary.util.HttpSetup;
import com.rallerel.downloadsolibrary.util.Md5Util;
import com.rallerel.downloadsolibrary.util.ThreadUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class LibUpdater {

	private BasicHttpParams httpParams;
	UpdateListener listener = null;
	UpdateCallback callback;

	private UpdateWorker updateTask;
	private boolean cancelled = false;

	private int downloadIndex = 0;
	private int totalCount = 0;
	private int successCount = 0;
	private int failCount = 0;
	private String zipSuffix = ".zip";

	LibManager manager;

	String libDir = "";
	private Context context;

	public LibUpdater(Context context, UpdateListener listener,
			UpdateCallback callback) {
		this.listener = listener;
		this.callback = callback;
		this.context = context;
		this.manager = LibManager.getInstance(this.context);

		// Connect and read timeouts are both 15000 ms. HttpSetup then applies its own settings to
		// the same params, which every client created in downloadLib reuses.
		httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "utf-8");
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpSetup.configure(context, httpParams);
	}

	private void checkCancelled() throws CancelledException {
		if (cancelled) {
			throw new CancelledException();
		}
	}

	/**
	 * Resolves an entry name against the target folder and rejects any entry whose canonical path
	 * falls outside it. With folder /a/b, the name ../x resolves to /a/x, which neither equals
	 * /a/b nor starts with /a/b/, so an IOException aborts the unzip.
	 */
	private static File entryFile(String folderPath, String name) throws IOException {
		File target = new File(folderPath + "/" + name);
		String basePath = new File(folderPath).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside target folder: " + name);
		}
		return target;
	}

	/**
	 * Directory entries become folders, and file entries are streamed out through a 1024-byte
	 * buffer after any missing parent folders are created, since entries can arrive in any order.
	 * An IOException from entryFile stops extraction partway and leaves the files already written
	 * in place.
	 */
	@SuppressWarnings("rawtypes")
	public static void unzip(File zipfile, String folderPath) throws IOException {
		ZipFile zfile=new ZipFile(zipfile);
		Enumeration zList=zfile.entries();
		ZipEntry ze=null;
		byte[] buf=new byte[1024];
		while(zList.hasMoreElements()){
			ze=(ZipEntry)zList.nextElement();
			if(ze.isDirectory()){
					System.out.println("正在创建解压目录 - " + ze.getName());
					File f = entryFile(folderPath, ze.getName());
					if(!f.exists())
						f.mkdirs();
			}else{
				System.out.println("正在创建解压文件 - " + ze.getName());
				File outFile = entryFile(folderPath, ze.getName());
				File parentDir = outFile.getParentFile();
				if(parentDir != null && !parentDir.exists())
					parentDir.mkdirs();
				
				OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
				InputStream is=new BufferedInputStream(zfile.getInputStream(ze));
				int readLen=0;
				while ((readLen=is.read(buf)) != -1) {
					os.write(buf, 0, readLen);
				}
				os.close();
			}
		}
		zfile.close();
	}

	/**
	 * Saves the response to libDir/libName.zip and extracts it to libDir/libName only when its MD5
	 * matches, compared case-insensitively; only that path returns true. Network errors,
	 * cancellation and a mismatch are logged and return false.
	 */
	final boolean downloadLib(String url, String libName, String md5) {
		boolean result = false;

		DefaultHttpClient httpClient = null;
		HttpResponse response = null;
		InputStream inputStream = null;

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		File file = new File(libDir, libName + zipSuffix);

	    if (file != null && file.exists()) {
	    	file.delete();
	    }else if (!file.exists()) {
	    	
	        File parentFile = file.getParentFile();
	        parentFile.mkdirs();
	        try {
				file.createNewFile();
			} catch (IOException e) {
				System.out.println("创建新文件时出现了错误。。。");
				e.printStackTrace();
			}
	    }
		try {
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("Accept-Encoding", "gzip");

			httpClient = new DefaultHttpClient(httpParams);
			response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			fileOutputStream = new FileOutputStream(file);
			inputStream = entity.getContent();
			Header contentEncoding = entity.getContentEncoding();
			// Gzip is requested, so the body is unwrapped only when the server reports gzip
			// encoding; otherwise the bytes are stored as received.
			if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
				inputStream = new GZIPInputStream(inputStream);
			}

			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			byte buffer[] = new byte[100 * 1024];
			int len;

			while ((len = inputStream.read(buffer)) > 0) {
				
				// Checked once per chunk, so a cancel stops the download at the next read; the
				// CancelledException is caught below and the method returns false.
				checkCancelled();
				
				bufferedOutputStream.write(buffer, 0, len);
				bufferedOutputStream.flush();
			}
			
			if (Md5Util.getFileMd5(file).equalsIgnoreCase(md5)) {
				unzip(file, libDir + "/" + libName);
				String libPath = libDir + "/" + libName;
				// For libName arcPlayer at libDir D, files are copied from D/arcPlayer into the
				// sibling folder D/arcPlayerlib, because the suffix is appended to the name rather
				// than added as a subfolder.
				String dstPath = libPath + "lib";
				// the arcPlayer package also needs its files copied under renamed names
				if ("arcPlayer".equals(libName)) {
					copyFiles(libPath,dstPath);
				}
				result = true;
			} else {
				Log.d("ImgoPlayerLibManager", libName + " getFileMD5: " + Md5Util.getFileMd5(file));
			}
		} catch (Exception e) {
			Log.d("ImgoPlayerLibManager", libName + " download Exception : " + e.toString());
		} finally {
			// File streams are closed first and the HTTP resources released after, each group in
			// its own try, so a failure while closing files still shuts down the connection.
			try {
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (response != null && response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	final void startUpdate(ArrayList<UpdateLibSoItem> items) {
		cancelled = false;
		updateTask = new UpdateTask(this, items);
		updateTask.start();
	}
	
	/**
	 * Each name that LibFiles lists is copied to its mapped name; copyFile returns quietly for
	 * missing sources, so absent files are skipped.
	 */
	public void copyFiles(String libFilesPath,String libPath) {
		for (String file : LibFiles.getNames()) {
			String target = LibFiles.getMappedName(file);
			String srcpath = libFilesPath + "/" + file;
			String dstpath = libPath + "/" + target;
			manager.copyFile(srcpath, dstpath);
		}
	}
	
	public void runAsync(ArrayList<UpdateLibSoItem> items) {
		ThreadUtil.postToMainThread(new UpdateRunnable(this, items));
	}
}
