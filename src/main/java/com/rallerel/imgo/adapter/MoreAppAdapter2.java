/*
 * Lists recommended apps, each with an icon, name, description and a button, and downloads an
 * app's installer when the button is tapped. A tap goes through MoreAppClickListener to
 * startDownload. startDownload first looks in the system download queue for the same URL, then
 * checks external storage, the URL and the network type, before enqueueDownload hands the file to
 * DownloadManager. An earlier download that already finished is opened in the package installer
 * instead of being fetched again.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.MoreAppEntity;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;

import java.io.File;
import java.util.List;

public class MoreAppAdapter2 extends BaseAdapter {

    private Context context;
    private MoreAppEntity entity;
    private List<MoreAppEntity.AppItem> apps;
    private LayoutInflater inflater;

    /**
     * entity must be non-null because its data list is read here; getCount copes with a null list.
     */
    public MoreAppAdapter2(Context context, MoreAppEntity entity) {
        super();
        this.context = context;
        this.entity = entity;
        apps = this.entity.data;
        inflater = LayoutInflater.from(this.context);
    }

    @SuppressLint("NewApi")
    final void startDownload(String appName, String appDes, String url) {
        // 判断是否重复下载同一个app
        if (isAlreadyDownloaded(url)) {
            // A true result means the URL was already handled, either by opening the finished file
            // or by a toast for a running download, so nothing more is done.
            return;
        }

        // 判断sd是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This check runs after the duplicate lookup, so an installer for a finished download
            // can open even before storage is checked.
            ToastUtils.showLongToast(R.string.moreapp_nosdcard);
            return;
        }

        // 无效的url
        if (!(!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http") || url
                .toLowerCase().startsWith("https")))) {
            // Only non-empty URLs that begin with http in any letter case pass; https passes the
            // same prefix test.
            ToastUtils.showLongToast(R.string.moreapp_download_url_invalid);
            return;
        }

        // 创建下载任务前，判断网络环境
        if (NetworkUtil.getNetworkType() != "WIFI") {
            // Off Wi-Fi a confirm dialog is built instead of queuing. Its right button's
            // ConfirmListener receives the name, description and URL, and its left button gets
            // CancelListener.
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setContent(R.string.moreapp_network_is_not_wifi);
            dialog.setRightButton(R.string.ok_str, new ConfirmListener(this, appName, appDes, url,
                    dialog));
            dialog.setLeftButton(R.string.cancel_str, new CancelListener(this, dialog));
        } else {
            // On Wi-Fi the request is queued without asking.
            enqueueDownload(appName, appDes, url);
        }
    }

    // 判断是否是重复下载已同一个app
    private boolean isAlreadyDownloaded(String downLoadUrl) {
        // Queries every task DownloadManager knows about and compares each row's COLUMN_URI with
        // the requested URL; the first match decides the result.
        DownloadManager downloader = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cur = downloader.query(new DownloadManager.Query());
        int columnIndex = -1;

        // 没有下载任务
        if (cur == null) {
            // A null cursor means no tasks could be listed, so the download may go ahead.
            return false;
        }

        // 下载列表中无该链接
        if (!cur.moveToFirst()) {
            return false;
        }

        // 遍历下载列表中的每个下载任务
        while (!cur.isAfterLast()) {
            columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_URI);
            if (columnIndex != -1) {
                String url = cur.getString(columnIndex);
                // 已有该下载任务
                if (url.equals(downLoadUrl)) {
                    // 根据下载任务的状态进行相应操作
                    switch (cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        // For a finished task, the result of openDownloadedApk is returned, so a
                        // file that no longer exists gives false and lets a new download start.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 已经下载好，则打开安装界面
                            String localUrl = cur.getString(cur
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            return openDownloadedApk(localUrl);
                        // A task that is still running blocks a second one and only shows a toast.
                        case DownloadManager.STATUS_RUNNING:
                            // 正在下载
                            ToastUtils.showLongToast(R.string.moreapp_download_exits);
                            return true;
                        // Pending, paused or failed matches return false, so startDownload goes on
                        // to queue a fresh task.
                        default:
                            return false;
                    }
                } else {
                    // Only non-matching rows advance the cursor; a match always returns from the
                    // switch above.
                    cur.moveToNext();
                }
            }
        }
        // 没有该下载任务
        return false;
    }

    // 如果没有重复下载任务，则创立一个下载任务加入到下载队列
    @SuppressLint("NewApi")
    final void enqueueDownload(String appName, String appDes, String url) {
        // DownloadManager is used from Honeycomb on; older systems instead hand the URL to
        // whatever app handles ACTION_VIEW.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            Toast.makeText(context, R.string.moreapp_begin_download, Toast.LENGTH_LONG).show();
            DownloadManager downloader = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(appName);
            request.setDescription(appDes);
            // The notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // The file is saved in the app's external files Downloads directory, named after the
            // app plus .apk (an app named Foo gives Foo.apk). This is the local file
            // isAlreadyDownloaded later reads back.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName
                    + ".apk");
            // The MIME type marks the file as an installable package archive.
            request.setMimeType("application/vnd.android.package-archive");
            downloader.enqueue(request);
        } else {
            // 直接跳转至浏览器下载
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    // 打开已下载的安装文件
    private boolean openDownloadedApk(String url) {
        // url here is a local file path taken from COLUMN_LOCAL_FILENAME, not a web address.
        File file = new File(url);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with the package-archive type asks the system to install the file.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        }
        // A missing file returns false, so startDownload queues the download again.
        return false;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreAppEntity.AppItem app = apps.get(position);
        MoreAppHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_moreapp_list, null);
            holder = new MoreAppHolder(this);
            holder.layout = convertView.findViewById(R.id.moreapp_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.moreapp_icon);
            holder.name = (TextView) convertView.findViewById(R.id.moreapp_name);
            holder.description = (TextView) convertView.findViewById(R.id.moreapp_desc);
            holder.button = (Button) convertView.findViewById(R.id.moreapp_button);
            convertView.setTag(holder);
        } else {
            holder = (MoreAppHolder) convertView.getTag();
        }

        // 设置显示的内容
        ImageLoader.loadImage(R.drawable.ic_launcher, holder.icon, app.appIcon);
        holder.name.setText(app.appName);
        holder.description.setText(app.appDesc);
        // A new listener on every bind ties the button to the app currently shown in this recycled
        // row.
        holder.button.setOnClickListener(new MoreAppClickListener(this, app));
        return convertView;
    }

}
