/*
 * Turns a server list of native library files into download items and starts the update service
 * with them. Each entry's checksum, model, URL and version are copied into an UpdateLibSoItem, and
 * the items travel to the service as a parcelable list under "updatelibso". An empty or missing
 * list starts nothing and only logs.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;

import com.rallerel.downloadsolibrary.UpdateLibSoItem;
import com.rallerel.imgo.download.UpdateSoService;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.DownloadLibSoEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.Logger;

import java.util.ArrayList;

class LibSoDownloadCallback extends JsonCallback {
   final MainActivity activity;

   LibSoDownloadCallback(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Error, failure and finish all defer to the base handling, and no download starts on those
    * paths.
    */
   public void onError(int code, String message) {
      super.onError(code, message);
   }

   public void onFailure(int code, String message, Throwable error) {
      super.onFailure(code, message, error);
   }

   public void onFinish() {
      super.onFinish();
   }

   public void onSuccess(JsonEntity entity) {
      this.startLibSoDownload((DownloadLibSoEntity)entity);
   }

   public void startLibSoDownload(DownloadLibSoEntity entity) {
      // The logged size falls back to 0 when data is null, so the log line does not dereference a
      // missing list.
      Logger.info("dev ", "entity.data.size =" + (entity.data != null ? entity.data.size() : 0));
      if(entity.data != null && entity.data.size() > 0) {
         ArrayList items = new ArrayList();

         for(int i = 0; i < entity.data.size(); ++i) {
            UpdateLibSoItem item = new UpdateLibSoItem();
            item.md5 = entity.data.get(i).getMad5();
            item.model = entity.data.get(i).getModel();
            item.url = entity.data.get(i).getUrl();
            item.version = entity.data.get(i).getVersion();
            items.add(item);
         }

         Intent intent = new Intent(this.activity, UpdateSoService.class);
         intent.putParcelableArrayListExtra("updatelibso", items);
         this.activity.startService(intent);
         Logger.info("dev ", "begin startservice download");
      } else {
         Logger.info("dev ", "begin startservice not download");
      }
   }
}
