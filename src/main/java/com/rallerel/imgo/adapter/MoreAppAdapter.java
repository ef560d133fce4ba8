/*
 * Lists promoted apps, each with an icon, name, description and a button whose AppDownloadListener
 * carries that app's data. handleDownloadClick runs its checks in order: an existing system
 * download of the same URL is reported or installed, external storage must be mounted, and the URL
 * must start with http. The network type then decides between a confirmation dialog and an
 * immediate startDownload, which hands the APK to the system DownloadManager.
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
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;

import java.io.File;
import java.util.List;

/**
 * 类说明：more应用的适配器
 */
public class MoreAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<ChannelDetailEntity.TemplateData> apps;

	private Context context;

	public MoreAppAdapter(Context context, List<ChannelDetailEntity.TemplateData> apps) {
		super();
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 检查下载状态后再下载，防止重复添加任务
	 */
	@SuppressLint("NewApi")
	final void handleDownloadClick(final String name, final String desc,
			final String url) {
		// Runs first, so a running or finished download of this URL stops here before any storage
		// or network check.
		if (isAlreadyDownloaded(url)) {
			return;
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.showLongToast(R.string.moreapp_nosdcard);
			return;
		}

		if (TextUtils.isEmpty(url)
				|| !(url.toLowerCase().startsWith("http") || url.toLowerCase()
						.startsWith("https"))) {
			ToastUtils.showLongToast(R.string.moreapp_download_url_invalid);
			return;
		}
		// 判断网络是否是wifi环境
		String networkType = NetworkUtil.getNetworkType();
		if (networkType != "WIFI") {
			// The confirm listener receives name, desc, url and the dialog, the cancel listener
			// only the dialog; on this path starting the download is left to them.
			final CommonAlertDialog dialog = new CommonAlertDialog(context);
			dialog.setContent(R.string.moreapp_network_is_not_wifi);
			dialog.setRightButton(R.string.ok_str, new ConfirmListener(this,
					name, desc, url, dialog));
			dialog.setLeftButton(R.string.cancel_str, new CancelListener(this,
					dialog));
		} else {
			startDownload(name, desc, url);
		}

	}

	/**
	 * 检查该链接是否已经下载过,并返回状态
	 */
	private boolean isAlreadyDownloaded(final String url) {
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// An empty Query matches every download the system knows, so the cursor is scanned row by
		// row for this URL.
		DownloadManager.Query query = new DownloadManager.Query();
		Cursor c = dm.query(query);
		if (c != null) {
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					int columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_URI);
					if (columnIndex != -1) {
						String url1 = c.getString(columnIndex);
						// The first row with the same URI decides: running shows a toast and
						// returns true, successful returns whatever installApk returns, and any
						// other status returns false so a new download may start.
						if (url1.equals(url)) {
							switch (c.getInt(c
									.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
							case DownloadManager.STATUS_RUNNING:
								ToastUtils.showLongToast(R.string.moreapp_download_exits);
								return true;

							case DownloadManager.STATUS_SUCCESSFUL:
								String path = c
										.getString(c
												.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
								return installApk(path);

							default:
								return false;
							}
						}
						c.moveToNext();
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * 下载安卓安装包
	 * 
	 * @param name
	 *            下载apk的标题
	 * @param desc
	 *            简介
	 * @param url
	 *            下载的地址
	 */
	@SuppressLint("NewApi")
	final void startDownload(String name, String desc, String url) {

		try {
			// DownloadManager needs API 11; older systems hand the URL to whatever activity
			// handles ACTION_VIEW.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Toast.makeText(context, R.string.moreapp_begin_download,
						Toast.LENGTH_LONG).show();
				DownloadManager mDownloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				Uri uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(uri);

				request.setTitle(name);
				request.setDescription(desc);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 通知栏会显示下载状态
				request.setVisibleInDownloadsUi(true);
				// Saved in the public Downloads folder under the name built by toApkFileName.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, toApkFileName(name));
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);

				request.setMimeType("application/vnd.android.package-archive");
				mDownloadManager.enqueue(request);

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			}

		} catch (Exception e) {
			// Any failure above, such as a URL the Request rejects or no activity for the intent,
			// is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 由应用名称生成下载目录中的文件名
	 */
	private static String toApkFileName(String name) {
		// Replaces both slash kinds so the name stays one path segment: "Foo/Bar" becomes
		// "Foo_Bar.apk".
		return (name + ".apk").replace('/', '_').replace('\\', '_');
	}

	/**
	 * 安装apk包
	 */
	private boolean installApk(String apkPath) {
		File file = new File(apkPath);
		// A missing file returns false, so the caller treats the URL as not yet downloaded and may
		// fetch it again.
		if (!file.exists()) {
			return false;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
		return true;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelDetailEntity.TemplateData app = apps.get(position);
		ItemHolder holder = null;
		// Rows are recycled: a new row is inflated and its holder stored as the tag only when
		// convertView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_moreapp_list, null);
			holder = new ItemHolder(this);
			holder.root = convertView.findViewById(R.id.moreapp_layout);
			holder.avatar = (ImageView) convertView.findViewById(R.id.moreapp_icon);
			holder.title = (TextView) convertView.findViewById(R.id.moreapp_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.moreapp_desc);
			holder.button = (Button) convertView.findViewById(R.id.moreapp_button);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		String icon = app.picUrl;
		ImageLoader.loadImage(R.drawable.ic_launcher, holder.avatar, icon);
		holder.title.setText(app.name);
		holder.subtitle.setText(app.desc);
		// A new listener is attached on every bind so a recycled button always refers to the app
		// now at this position.
		holder.button.setOnClickListener(new AppDownloadListener(this, app));
		return convertView;
	}
}
