/*
 * Runs one resumable HTTP download for its owning DownloadTask and writes the bytes into the
 * task's file, starting at the offset already completed. run takes the owner's lock, or gives up
 * if it is already held. It then calls resolveRealUrl, which follows 301/302 replies to a JSON
 * body whose info value becomes the video URL. Next it opens a ranged GET through
 * createConnection, checks the sizes, calls prepareFile to check storage, and copies the stream.
 * The per-run fields collect request and response details that most exit paths pass to
 * owner.reportStats, and every exit taken after locking releases the lock. Progress reaches the
 * rest of the app through owner.info, the DAO, list notifications and broadcasts.
 */
package com.rallerel.imgo.download;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StorageManager;
import com.rallerel.imgo.util.TimeUtils;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.DownloadData;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
	
	/**
	 * Task whose info, lock, handler messages and state transitions this thread drives; every
	 * method here reads or changes it.
	 */
	final DownloadTask owner;// 所属下载任务
	/**
	 * Read by the copy loop on each chunk; setting it true ends the loop after the chunk already
	 * read.
	 */
	private boolean cancelled = false;// 是否暂停
	private String status = "";
	private String statusMessage = "";
	/**
	 * Bytes already completed before this run, retaken at the start of run; finally subtracts it
	 * to get sizeDelta, e.g. 250000 finished minus 100000 at start gives 150000.
	 */
	private long startSize;
	
	public DownloadThread(DownloadTask task) {
		owner = task;
		startSize = owner.info.getCompleteSize();
	}

	/**
	 * Returns an unsent GET with a 10 s connect and 15 s read timeout; the request goes out only
	 * when the caller asks for the response code.
	 */
	private HttpURLConnection createConnection(String url) throws IOException{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);//超时时间
	    conn.setReadTimeout(15 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, " +
						"image/pjpeg, application/x-shockwave-flash, application/xaml+xml, " +
						"application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application," +
						" application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", owner.info.getVideoUrl());
		conn.setRequestProperty("Charset", "UTF-8");
		// The offset is read at call time, so redirect hops in run resume from the same byte, e.g.
		// a completeSize of 204800 sends "bytes=204800-".
		conn.setRequestProperty("Range", "bytes=" + owner.info.getCompleteSize() + "-");
		return conn;
	}
	
	/**
	 * These fields are reset at the start of run and form the stats payload; reportStats receives
	 * them on each reported exit.
	 */
	private String sessionId;	//session id
	private int videoId;	// video id
	private String videoUrl;	//视频地址
	private String rangeHeader;	// range头
	private String clientId;	//客户端ID
	// responseHeaders
	private String contentRange;	//content range
	private long contentLength;	//内容长度
	private long totalSize;	//视频大小
	/**
	 * Stays 0 until run's finally block, because run declares a local Integer of the same name as
	 * its offset counter; the code reaches this field through this.completeSize or
	 * DownloadThread.this.completeSize.
	 */
	private int completeSize;	// 本次结束时完成的大小
	private long sizeDelta;	// 本次完成的大小
	private String responseHeaders;		//response headers
	
	private int responseCode;	// 下载http状态码
	
	// 跟随跳转并解析出真实下载地址
	private String resolveRealUrl() {
		// Returns null when the task URL is empty, the network is not permitted, a redirect has no
		// Location, the last code is not 200, the body's info is empty, or any exception occurs;
		// otherwise it stores info as the video URL and returns it.
		String url = owner.info.getUrl();
		if (TextUtils.isEmpty(url)) {
			Logger.log(DownloadTask.TAG, "url is null");
			return null;
		}
		if(!owner.isNetworkPermitted()){
			Logger.log(DownloadTask.TAG, "network cannot permitted");
			return null;
		}
		try {
			// Only spaces are escaped, e.g. "a b.json" becomes "a%20b.json"; other characters pass
			// through unchanged.
			url = url.replace(" ", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);// 超时时间
			conn.setReadTimeout(15 * 1000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Each hop opens a fresh connection with the same timeouts and repeats while the reply
			// is 301 or 302.
			while(code == 302 || code == 301){//302或者301说明需要跳转
				String redirectUrl = conn.getHeaderField("Location");
				Logger.log("hjs", "return 302,redirect url is:" + redirectUrl);
				if(redirectUrl == null){//发生错误
					Logger.log("hjs", "get download real url return 302,but redirect url is null");
					return null;
				}
				
				conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
				conn.setConnectTimeout(10 * 1000);// 超时时间
				conn.setReadTimeout(15 * 1000);
				conn.setRequestMethod("GET");
				code = conn.getResponseCode();
			}
			Logger.log("hjs", "return code:" + code);
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.log("hjs", "get real download url the last response code isn't 200 ");
				return null;
			}
			is = conn.getInputStream();
			
			// The whole body is buffered in memory; toString decodes it with the platform default
			// charset.
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			String jsonStr = outStream.toString();
			outStream.close();
			
			// fastjson maps the body onto DownloadData; only a non-empty info value counts as
			// success.
			DownloadData info = JSON.parseObject(jsonStr, DownloadData.class);
			if (info != null && info.getInfo() != null && info.getInfo().length() > 0) {
				Logger.log("hjs", "get download url success");
				// Side effect: run later connects to this URL, and createConnection also sends it
				// as the Referer.
				owner.info.setVideoUrl(info.getInfo());
				url = info.getInfo();
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			try {
				if(is != null){
					is.close();
				}
			} catch (Exception e2) {}
		}
		return url;
	}
	
     //是否暂停
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	@Override
	public void run() {
		// Each stats field is reset so a report describes this run alone; sessionId is taken from
		// the current time.
		sessionId = TimeUtils.formatTime(System.currentTimeMillis());
		videoId = owner.info.getVideoId();
		videoUrl = owner.info.getVideoUrl();
		// Records the starting offset as sent in the Range header, e.g. "204800-".
		rangeHeader = owner.info.getCompleteSize() + "-";
		clientId = NetworkUtil.getClientId();
		contentRange = "";
		contentLength = 0;
		totalSize = owner.info.getTotalSize();
		completeSize = 0;
		sizeDelta = 0;
		status = "";
		statusMessage = "";
		startSize = owner.info.getCompleteSize();
		responseHeaders = "";
		responseCode = 0;

		// When another thread holds the lock, the task is paused and a failure is reported without
		// taking the lock, so this path must not unlock it.
		if(owner.lock.isLocked()){
			Logger.log("hjs", "lock is locked by other thread,ending download thread");
			owner.pause();
			status = "failed";
			statusMessage = "lock is locked";
			
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return;
		}
		owner.lock.lock();
		owner.info.setSpeed(0);
		// Local counter that shadows the field; it is both the seek offset and the running byte
		// count for the loop.
		Integer completeSize = owner.info.getCompleteSize();
		
		String realUrl = resolveRealUrl();
		if(realUrl == null){
			Logger.log("hjs", "getRealUrl failed");
			owner.pause();
			owner.lock.unlock();
			status = "failed";
			statusMessage = "get real url failed";
			
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					DownloadThread.this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return;
		}
		videoUrl = realUrl;
		
		// Only the task that getFirstActive returns, compared by identity with owner.self, may
		// download; any other task is paused and reported as "paused".
		if(DownloadManager2.getFirstActive() != owner.self){
			owner.pause();
			owner.lock.unlock();
			Logger.log("hjs", "current downloader is not me,end");
			status = "paused";
			statusMessage = "";
			
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					DownloadThread.this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return;
		}
		Logger.log("hjs", "start download after get real download url");
		InputStream is = null;
		Integer contentLengthInt = 0;
		HttpURLConnection conn = null;
		try {
			// Connects to the URL that resolveRealUrl stored, with a Range header starting at the
			// completed size.
			conn = createConnection(owner.info.getVideoUrl());
			int code = conn.getResponseCode();
			responseCode = code;
			Logger.log("hjs", "code:" + code);
			while(code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP){
				String redirectUrl = conn.getHeaderField("Location");
				Logger.log("hjs", "return 302,redirect url is:" + redirectUrl);
				if(redirectUrl ==  null){
					owner.pause();
					owner.lock.unlock();
					Logger.log("hjs", "return 302,but redirect url is null");
					status = "paused";
					statusMessage = "return 302,but redirect url is null";
					
					owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
							DownloadThread.this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
					return ;
				}
				conn = createConnection(redirectUrl);
				code = conn.getResponseCode();
				responseCode = code;
			}
			// Both 200 and 206 are accepted; any other final code calls waitForNetwork rather than
			// pause before unlocking.
			if (code != HttpURLConnection.HTTP_OK
					&& code != HttpURLConnection.HTTP_PARTIAL) {
				owner.waitForNetwork();
				owner.lock.unlock();
				Logger.log("hjs", "the last response code isn't 200 or 206");
				
				status = "failed";
				statusMessage = "start download, but the last response code isn't 200 or 206";
				
				owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
						DownloadThread.this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
				return;
			}
			
			// 获取文件大小
			contentLength = conn.getContentLength();
			totalSize = owner.info.getTotalSize();
			contentRange = conn.getHeaderField("Content-Range");
			contentRange = contentRange == null ? "" : contentRange;
			// Builds the reported header string as key=value pairs joined by "&", indexed from 0
			// up to the size of the header map.
			int headerCount = conn.getHeaderFields().size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < headerCount; ++i) {
				sb.append(conn.getHeaderFieldKey(i)).append("=").append(conn.getHeaderField(i));
				if (i != headerCount - 1) {
					sb.append("&");
				}
			}
			responseHeaders = sb.toString();
			
            // A stored total under 51200 bytes is treated as unknown: the response length replaces
            // it, progress restarts at 0, and a response also under 51200 ends the run as failed.
            contentLengthInt = owner.info.getTotalSize();
            if(contentLengthInt < 50 * 1024){
            	contentLengthInt = conn.getContentLength();
            	if(contentLengthInt < 50 * 1024){
            		status = "failed";
            		statusMessage = "contentLength too short :" + contentLengthInt;
            		owner.lock.unlock();
    				owner.waitForNetwork();
    				
    				owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
    						DownloadThread.this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
            		return;
            	}
            	owner.info.setCompleteSize(0);
            	owner.info.setTotalSize(contentLengthInt);
            	
            }else if(owner.info.getTotalSize() != contentLength + owner.info.getCompleteSize()){
            	status = "failed";
        		statusMessage = "different cdn different file length.cannot continue";
        		owner.lock.unlock();
        		owner.waitForNetwork();
        		
        		owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
						this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
        		
        		Logger.log("hjs", statusMessage);
        		return;
            }
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter.report(new ImgoErrorStatisticsData.Builder().addErrorCode("05.100003")
					.addErrorDesc("download fail at video is downloading").addErrorDetail("videoId",
							owner.info.getVideoId()).addErrorDetail("videlUrl", owner.info.getVideoUrl())
					.addErrorMessage(e).build());
			owner.waitForNetwork();
			owner.lock.unlock();
			status = "failed";
			statusMessage = "download fail while video is downloading：" + e.getMessage();
			
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return;
		}
		// prepareFile unlocks and sets the status itself on each failure, so run only needs to
		// return.
		if (!prepareFile()) {
			return;
		}
		RandomAccessFile output = null;
		try {
			// Mode "rw" creates a missing file; this catch handles a file that cannot be opened by
			// sending handler message 5 and calling updateStatus(3).
			output = new RandomAccessFile(new File(owner.info.getFilePath()), "rw");
		} catch (FileNotFoundException e3) {
			DownloadTask.mainHandler.sendEmptyMessage(5);
			owner.updateStatus(3);
			owner.lock.unlock();
			status = "failed";
			statusMessage = "video file has been deleted,need redownload";
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			Logger.log("hjs", statusMessage);
			return;
		}
		
		// 判断status状态是否为下载中
		if (owner.info.getStatus() != 1) {
			status = "pause";
			statusMessage = "";
			Logger.log("hjs", "download paused after set file size");
			owner.lock.unlock();
			try {
				output.close();
			} catch (IOException e) {
			}
			
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return ;
		}
		
		try {
			Logger.log("hjs", "begin seek file end");
			// Seeking to the completed size makes the file offset match the Range start, so
			// resumed bytes land right after the existing ones.
			output.seek(completeSize);
			byte[] buffer = new byte[4096];
			int len;
			Logger.log("hjs", "begin read stream from connection");
			// Status 1 and a zero speed are saved and announced before the first read, so the list
			// shows the task as active.
			owner.info.setStatus(1);
			owner.info.setSpeed(0);
			ImgoApplication.getInstance().getDownloadInfoDao().update(owner.info);
			DownloadManager2.notifyListChanged();
			is = conn.getInputStream();
			long lastFlushTime = System.currentTimeMillis();
			long lastUpdateTime = lastFlushTime;// 上次更新的时间
			int lastSize = completeSize;
			// read happens before the other checks, so a chunk read after a pause, cancel, network
			// change or size limit is dropped unwritten; the next run asks for it again from the
			// saved offset.
			while ((len = is.read(buffer)) != -1
					&& owner.info.getStatus() == 1
					&& completeSize < contentLengthInt && !cancelled && owner.isNetworkPermitted()) {
				Logger.log("hjs", "download thread id:" + getId());
				output.write(buffer, 0, len);
				completeSize += len;
				owner.info.setCompleteSize(completeSize);
				// Only the stored value is capped at contentLengthInt; the local counter may go
				// past it on the last chunk.
				if (owner.info.getCompleteSize() >= contentLengthInt) {
					owner.info.setCompleteSize(contentLengthInt);
				}
				long now = System.currentTimeMillis();
				// Every 3 s the speed is computed in bytes per millisecond, e.g. 600000 bytes over
				// 3000 ms gives 200; it is then published through the list notice and an UPDATE
				// broadcast.
				if (now - lastUpdateTime >= 3000) {
					Logger.log("Downloader", owner.info.getCompleteSize() + "/" + owner.info.getTotalSize());
					int speed = (int) ((float) (completeSize - lastSize) / (now - lastUpdateTime));
					lastSize = completeSize;
					owner.info.setSpeed(speed);
					DownloadManager2.notifyListChanged();
					lastUpdateTime = System.currentTimeMillis();
					Intent it = new Intent("com.rallerel.imgo.download.action.UPDATE");
					it.putExtra("video_name", owner.info.getName());
					it.putExtra("complete_size", owner.info.getCompleteSize());
					it.putExtra("total_size", owner.info.getTotalSize());
					owner.sendBroadcast(it);
				}
				// Progress is saved at most every 10 s to limit DAO writes; finally saves the last
				// value.
				if (now - lastFlushTime >= 10000) {
					ImgoApplication.getInstance().getDownloadInfoDao().update(owner.info);
					lastFlushTime = System.currentTimeMillis();
				}
			}
			// The label depends only on the stored status, so a loop ended by cancellation or the
			// network check while status stays 1 is labelled "success".
			status = owner.info.getStatus() == 1 ?  "success" : "pause";
			statusMessage = "";
			Logger.log("hjs", "status:" + status);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("hjs", "error:" + e.getMessage());
			// UnknownHostException is tested before IOException because it is a subclass; in the
			// other order it would never get its own code.
			String code = "05.100001";
			if(e instanceof UnknownHostException){//找不到域名
				code = "05.100002";
			}else if(e instanceof IOException){//可能其他网络问题
				code = "05.100003";
			}
			String message = DownloadTask.getMessage(e);
			if (null != message) {
				// Disk-full is detected from the message text in both "+"-joined and plain forms,
				// and triggers handler message 1.
				if (message.contains("No+space+left+on+device") || message.contains("No space left on device")){
					DownloadTask.mainHandler.sendEmptyMessage(1);
				}
			}
			owner.waitForNetwork();
			ErrorReporter.report(new ImgoErrorStatisticsData.Builder().addErrorCode(code)
					.addErrorDesc("download fail at video is downloading").addErrorDetail("videoId",
							owner.info.getVideoId()).addErrorDetail("videlUrl", owner.info.getVideoUrl())
					.addErrorMessage(e).build());
			if(TextUtils.isEmpty(message)){
				message = "";
			}
			
			status = "failed";
			message = TextUtils.isEmpty(message) ? "" : message;
			// Uses the exception message when present, otherwise the URL-encoded text from
			// DownloadTask.getMessage, or an empty string.
			statusMessage = "download fail at video is downloading:" + (e.getMessage() == null ? URLEncoder.encode(message) : e.getMessage());
			
		} finally {
			// Reads the capped stored progress into the field, so the report and sizeDelta reflect
			// what was saved.
			this.completeSize = owner.info.getCompleteSize();
			sizeDelta = this.completeSize - (int)startSize;
			Logger.log("hjs", "finally");
			try {
				ImgoApplication.getInstance().getDownloadInfoDao().update(owner.info);
				// Status 6 skips every transition; otherwise a finished size completes the task,
				// status 2 pauses it, and any status except 5 suspends it, e.g. 5000000 of 5000000
				// bytes leads to complete.
				if (owner.info.getStatus() != 6) {
					if (owner.info.getCompleteSize() >= owner.info.getTotalSize()) {
						owner.complete();
						DownloadManager2.notifyTaskChanged(owner.self);
					} else if (owner.info.getStatus() == 2) {
						owner.pause();
					} else if(owner.info.getStatus() != 5){
						Logger.log("hjs", "will pause me");
						owner.suspend();
					}
				}
				// Streams and the connection are closed after the state change; an error here
				// calls waitForNetwork and is reported with its own code.
				if (is != null) {
					is.close();
				}
				if(output != null){
					output.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				owner.waitForNetwork();
				e2.printStackTrace();
				ErrorReporter.report(new ImgoErrorStatisticsData.Builder().addErrorCode("05.100001").addErrorDesc(" download fail at delete, pause or finish download:" + e2.getMessage())
				.addErrorDetail("videoId", owner.info.getVideoId()).addErrorDetail("videlUrl", owner.info.getVideoUrl()).addErrorMessage(e2).build());
			}finally{
				// The inner finally makes sure the lock is released and the final stats are sent
				// even when saving or closing throws.
				owner.lock.unlock();
				Logger.log("hjs", "downloading end,status:" + status);
				owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
						this.completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			}
		}
	}

	/**
	 * Checks the target file and the free space, and may move the download to the alternate
	 * directory; each false return has already unlocked and set status, and most have reported
	 * stats.
	 */
	private boolean prepareFile(){
		try {
			File file = new File(owner.info.getFilePath());
			// A missing file with progress recorded means resuming is impossible: progress is
			// reset to 0, status becomes 2 and is saved.
			if (!file.exists() && owner.info.getCompleteSize() != 0) {// 文件被删除的情况
				DownloadTask.mainHandler.sendEmptyMessage(5);
				owner.info.setCompleteSize(0);
				owner.info.setStatus(2);
				ImgoApplication.getInstance().getDownloadInfoDao().update(owner.info);
				DownloadManager2.notifyListChanged();
				owner.lock.unlock();
				status = "failed";
				statusMessage = "downloading file deleteed by others,need redownload:";
				owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, this.totalSize,
						completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
				return false;
			}
			// Read after run may have reset the total from the response length.
			final long totalSize = owner.info.getTotalSize();//总共大小
			
			// The storage helper is created on first use and kept on the owner for later runs.
			if(owner.listener == null){
				owner.listener = new StorageManager();
			}
			String sdCardDownloadPath = owner.listener.getDownloadDir();
			if(TextUtils.isEmpty(sdCardDownloadPath)){
				DownloadTask.mainHandler.sendEmptyMessage(4);
				owner.lock.unlock();
				status = "failed";
				statusMessage = "sdcard that default has been unmount";
				owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, this.totalSize,
						completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
				return false;
			}
			
			// The file already at full size needs 0 bytes; an existing file needs the remaining
			// bytes plus 10 MiB; a new file needs the total plus 10 MiB, e.g. 300 MiB total with
			// 100 MiB done needs 220200960 bytes.
			long spaceAvailable = StorageManager.getAvailableSize(sdCardDownloadPath);
			long spaceNeed = 0;
			if(file.exists()){
				if(file.length() == totalSize){
					spaceNeed = 0;
				}else{
					spaceNeed = totalSize - owner.info.getCompleteSize() + 10 * 1024 * 1024;
				}
			}else{
				spaceNeed = totalSize + 10 * 1024 * 1024;
			}
			Logger.log("hjs", "download path remain size:" + spaceAvailable);
			Logger.log("hjs", "download file need  size:" + spaceNeed);
			if (spaceAvailable < spaceNeed) {
				Logger.log("hjs", "default sdcard not enough space");
				// A partial download cannot move, because its bytes live in the current file, so
				// the run fails instead of switching.
				if (owner.info.getCompleteSize() != 0) {
					// 续传
					DownloadTask.mainHandler.sendEmptyMessage(1);
					owner.updateStatus(3);
					owner.lock.unlock();
					status = "failed";
					statusMessage = "sdcard not enough space";
					owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, this.totalSize,
							completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
					return false;
				}
				// 默认空间不足，切换另一个sdcard
				String otherSdCardPath = owner.listener.getAlternateDownloadDir();
				if(TextUtils.isEmpty(otherSdCardPath)){
					Logger.log("hjs", "sdcard may be have no permission to write or unmounted.");
					owner.pause();
					owner.lock.unlock();
					return false;
				}
				// An alternate equal to the default directory offers no extra space, so the run
				// fails the same way.
				if(sdCardDownloadPath.equals(otherSdCardPath)){//另一个sdcard的地址就是默认的地址
					DownloadTask.mainHandler.sendEmptyMessage(1);
					owner.updateStatus(3);
					owner.lock.unlock();
					status = "failed";
					statusMessage = "sdcard not enough space";
					owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, this.totalSize,
							completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
					return false;
				}
				long otherSdCardSpaceAvailable = StorageManager.getAvailableSize(otherSdCardPath);
				// Here progress is 0, so the alternate must hold more than the whole total plus 10
				// MiB.
				if(otherSdCardSpaceAvailable <= totalSize +  10 * 1024 * 1024){
					Logger.log("hjs", "another sdcard not enough space too");
					DownloadTask.mainHandler.sendEmptyMessage(1);
					owner.updateStatus(3);
					owner.lock.unlock();
					status = "failed";
					statusMessage = "sdcard not enough space";
					owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, this.totalSize,
							completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
					return false;
				}
				// The file name is joined to the directory without a separator, so the directory
				// string is expected to end with one.
				String newFilePath = otherSdCardPath + file.getName();
				owner.info.setFilePath(newFilePath);
				// The new path is saved before the file is created below, so later runs open the
				// moved location.
				ImgoApplication.getInstance().getDownloadInfoDao().update(owner.info);
				//保存另一个sdcard路径
				reportSdCardPath();
			}
			// Rebuilt from the path that may have just changed; an existing file is reused, and a
			// failed create ends the run without a stats report.
			file = new File(owner.info.getFilePath());
			if (!(file.exists() || file.createNewFile())) {
				DownloadTask.mainHandler.sendEmptyMessage(4);
				owner.updateStatus(3);
				owner.lock.unlock();
				status = "failed";
				statusMessage = "create file failed:";
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DownloadTask.mainHandler.sendEmptyMessage(4);
			owner.updateStatus(3);
			owner.lock.unlock();
			status = "failed";
			statusMessage = "create file exception:" + e.getMessage();
			owner.reportStats(sessionId, videoId, clientId, videoUrl, rangeHeader, contentRange, contentLength, totalSize,
					completeSize, sizeDelta, responseHeaders, status, statusMessage, responseCode);
			return false;
		}
		return true;
	}
	
	/**
	 * Saves the alternate SD card path to preferences under "sdCard_download" only when it is
	 * non-empty, creating the storage helper first if needed.
	 */
	private void reportSdCardPath(){
		if(owner.listener == null){
			owner.listener = new StorageManager();
		}
		String path = owner.listener.getAlternateSdCardPath();
		if(!TextUtils.isEmpty(path)){
			PrefUtil.putString("sdCard_download", path);
		}
	}
}
