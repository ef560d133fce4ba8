/*
 * Service front end for DownloadManager2. Clients either bind and call its methods through
 * DownloadBinder, or start it with a DOWNLOAD_ACTION int extra that onStartCommand maps to the
 * matching manager call. Each method forwards to the static manager, so all clients share one
 * queue.
 */
package com.rallerel.imgo.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rallerel.imgo.download.dao.DownloadInfo;

import java.util.ArrayList;

/**
 * 代理
 */
public class DownloadService extends Service  
{   
	
	
	private final IBinder binder = new DownloadBinder(this);
	
	public void startNext() {
		DownloadManager2.startNext();
	}
	
	public void stopByVideoId(int videoId) {
		DownloadManager2.stopByVideoId(videoId);
	}
	
	public void addDownload(DownloadInfo info, boolean mobile) {
		DownloadManager2.addDownload(info, mobile);
	}
	
	public void handleVideoIds(ArrayList<Integer> list) {
		 
	}
	
	public void resumeAll() {
		DownloadManager2.resumeAll();
	}
	
	public void removeByVideoId(int videoId) {
		DownloadManager2.removeByVideoId(videoId);
	}
	
	public void pauseAll() {
		DownloadManager2.pauseAll();
	}
	  
    @Override  
    public IBinder onBind(Intent intent) {  
        return binder;  
    }  
  
    @Override  
    public void onCreate() {  
        super.onCreate();  
    }  
  
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
    	// START_STICKY restarts can deliver a null intent, which is skipped.
    	if (intent != null) {
	    	// A missing or unknown action code, including 6, reaches default and does nothing; a
	    	// missing video_id extra is passed on as -1.
	    	switch (intent.getIntExtra("DOWNLOAD_ACTION", -1)) {
			case 1:
				startNext();
				break;
			case 2:
				// Downloads added this way never allow mobile data.
				addDownload((DownloadInfo) intent.getSerializableExtra("download_info"), false);
				break;
			case 3:
				stopByVideoId(intent.getIntExtra("video_id", -1));
				break;
			case 4:
				resumeAll();
				break;
			case 5:
				pauseAll();
				break;
			case 7:
				removeByVideoId(intent.getIntExtra("video_id", -1));
				break;
			case 8:
				handleVideoIds(intent.getIntegerArrayListExtra("video_id_list"));
				break;
			default:
				break;
	
			}  
    	}
        return START_STICKY;  
    }  
}
