/*
 * Binder returned from DownloadService.onBind; same-package code reaches the service through its
 * service field.
 */
package com.rallerel.imgo.download;

import android.os.Binder;

/**
 * 绑定
 */
public class DownloadBinder extends Binder {  
	
    final DownloadService service;  
    public DownloadBinder(DownloadService dlService) {  
        super();  
        service = dlService;  
    }  
  
 
}
