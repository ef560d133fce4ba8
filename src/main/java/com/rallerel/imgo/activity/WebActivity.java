package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;

public class WebActivity extends BaseActivity {

	/**
	 * When true, every exit path (back key, back view, script finish) sets RESULT_OK.
	 */
	public boolean canReturnResult = true;
	RelativeLayout errorLayout;
	TextView titleView;

	private ImageView forwardButton;

	protected String imageUrl;

	private ImageView refreshButton;

	ProgressBar loadingBar;
	/**
	 * Starts as the name extra and is overwritten by each page title in onReceivedTitle; it is the
	 * title passed when sharing.
	 */
	String title;
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void setupWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 如果大于等于11（Android
															// 3.0）
			webView.getSettings().setDisplayZoomControls(false);
		}

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().supportMultipleWindows();

		webView.getSettings().setJavaScriptEnabled(true);

		// Exposes JsOperation to page scripts under the name client; only its @JavascriptInterface
		// methods can be called.
		webView.addJavascriptInterface(new JsOperation(this), "client");

		// Keeps the default user agent and appends an app marker with the version name.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString()
						+ " ImgoTV-aPhone/" + AppInfo.getVersionName());

		// 设置支持cookie
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// 设置webview的webviewclient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides both progress displays once the page is done, whatever point
				// onProgressChanged reached.
				progressIndicator.setVisibility(View.INVISIBLE);
				loadingBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Shows the error layout; openUrl hides it again on the next load.
				errorLayout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL stops the WebView from loading on its own. Blank
				// URLs are dropped, and the rest go through openUrl, which loads them back into
				// this WebView or opens a native screen.
				if (url == null || url.trim().equals("")) {
					return true;
				}
				openUrl(url);
				return true;
			}

		});

		// 设置webview的chrome client
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				if (progressIndicator.getVisibility() != View.VISIBLE) {
					progressIndicator.setVisibility(View.VISIBLE);
				}

				// The width is a share of the screen width, multiplied before dividing so integer
				// division keeps precision: at 1080 px and 40%, 1080*40/100 = 432 px.
				progressIndicator.getLayoutParams().width = screenWidth
						* newProgress / 100;
				// The bar vanishes from 95% and the spinner from 50%, so both are gone before the
				// load fully ends.
				if (newProgress >= 95) {
					progressIndicator.setVisibility(View.INVISIBLE);
				}

				if (newProgress >= 50) {
					loadingBar.setVisibility(View.GONE);
				}

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String tile) {
				super.onReceivedTitle(view, tile);
				// Shows the stored title when one is present, otherwise the page title, then
				// stores the page title for later calls and for sharing.
				titleView.setText(title);
				if(TextUtils.isEmpty(title)){
					titleView.setText(tile);
				}
				title = tile;
				// The share button only appears here if sharing was allowed, url and imageUrl are
				// both set, and the button is still hidden.
				if(canShare && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageUrl)&& shareButton.getVisibility() == View.GONE){
					shareButton.setVisibility(View.VISIBLE);
				}
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads need external storage; otherwise the request is ignored.
				if (CacheUtil.isExternalStorageAvailable()) {
					int pos = url.lastIndexOf("/");
					String fileName = url.substring(pos + 1);
					if (!TextUtils.isEmpty(fileName)) {
						DownloadManager download = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
						Uri uri = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(
								uri);
						request.setMimeType(mimetype);
						request.setDestinationInExternalPublicDir(
								Environment.DIRECTORY_DOWNLOADS, fileName);
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
								| DownloadManager.Request.NETWORK_WIFI);
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						// The queued id is added to the application's list of download ids.
						long id = download.enqueue(request);
						ImgoApplication.getDownloadIds().add(id);
						ToastUtils.showToast(R.string.downloading);
					}

				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				}
			}
		});
		forwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();// 打开下一个网页
				}

			}
		});
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		// The starting url is loaded only when it has non-blank text.
		if (url != null && !url.trim().equals("")) {
			openUrl(url);
		}
		// Without both url and imageUrl the share button is hidden. With both, a click listener is
		// set only if canShare, and the button itself is made visible later in onReceivedTitle.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imageUrl)) {
			shareButton.setVisibility(View.GONE);
		} else if(canShare){
			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppInfo.share(WebActivity.this, title, url, imageUrl);
				}
			});
		}
	}

	/**
	 * 发起一次webActivity的调用（不带分享）
	 * 
	 * @param url
	 */
	public static void startWebActivity(Context context, String url,String name,String imageUrl) {
		// Leaves canShare out, so onCreate reads the default 0 and sharing stays off.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("imageUrl", imageUrl);
		context.startActivity(intent);
	}
	/**
	 * 发起一次webActivity的调用（多了个判断是否可以分享）
	 *
	 * @param url
	 */
	public static void startWebActivityWithShare(Context context, String url,String name,String imageUrl, int canShare) {
		// canShare is an int, and onCreate treats only 1 as allowing sharing.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("canShare", canShare);
		context.startActivity(intent);
	}

	/**
	 * The zoom controls timeout plus 200 ms; onDestroy waits this long before destroying the
	 * WebView, so the built-in zoom controls' timeout has passed.
	 */
	private static final long zoomHideDelay = ViewConfiguration
			.getZoomControlsTimeout() + 200L;

	/**
	 * Read once when the activity is created; the progress bar width is a fraction of it.
	 */
	int screenWidth = ScreenUtils.getScreenWidth();
	// 分享相关
	ImageView shareButton;
	boolean canShare;
	/**
	 * Js提供对象
	 * 
	 */
	public static class JsOperation {
		private WebActivity activity;

		public JsOperation(WebActivity activity) {
			super();
			this.activity = activity;
		}

		@JavascriptInterface
		public void alert(String str) {
			Logger.log(JsOperation.class.getSimpleName(), str);
		}

		@JavascriptInterface
		public void finish() {
			// Script calls arrive on a thread owned by the WebView, not the main thread.
			if (activity.canReturnResult) {
				activity.setResult(RESULT_OK);
			}
			activity.finish();
		}

		@JavascriptInterface
		public void login() {
			// Request code 200 is what onActivityResult matches to act after login; the
			// isNeedRefresh extra is passed to LoginActivity.
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isNeedRefresh", true);
			activity.startActivityForResult(intent, 200);
		}
	}

	/**
	 * Does nothing before the WebView exists. Player links keep only the part before any dot, so
	 * videoId=123.0&time=45.6 launches video 123 at 45; without time the launch has no position. A
	 * dot at index 0 is kept, so .5 fails to parse; such failures and a missing videoId are caught
	 * and nothing opens.
	 */
	public void openUrl(String url) {
		if (webView != null) {
			if (url.startsWith("imgotv://player?videoId=")) {
				Uri uri = Uri.parse(url);
				String videoId = uri.getQueryParameter("videoId");
				String pos = uri.getQueryParameter("time");
				if(videoId != null){
					int a = videoId.indexOf(".");
					if(a > 0){
						videoId = videoId.substring(0, a);
					}
				}
				if(pos != null){
					int a = pos.indexOf(".");
					if(a > 0){
						pos = pos.substring(0, a);
					}
				}
				try{
					if (pos != null) {
						VideoPlayerActivity.launch(this, Integer.parseInt(videoId),
								Integer.parseInt(pos));
					} else {
						VideoPlayerActivity.launch(this, Integer.parseInt(videoId));
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}else if(url.startsWith("imgotv://concertPlayer?videoId=")){
				Uri uri = Uri.parse(url);
				String videoId = uri.getQueryParameter("videoId");
				String isNeedPay = uri.getQueryParameter("isNeedPay");
				try{
					// isNeedPay counts as true only when it is exactly 1.
					LiveConcertActivity.start(this, Integer.parseInt(videoId), "1".equals(isNeedPay));
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				webView.loadUrl(url); // 打开链接
				progressIndicator.setVisibility(View.VISIBLE);
				// Resets the bar to 1 px and hides the error layout before onProgressChanged grows
				// the bar.
				progressIndicator.getLayoutParams().width = 1;
				errorLayout.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results count; 200 is the login started by JsOperation.login.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 200:
				if (webView != null) {
					UserData.UserInfo u = AppInfo.getUserInfo();
					// A VIP user closes this screen with RESULT_OK instead of reloading.
					if (u != null && u.isVip == 1) {
						setResult(RESULT_OK);
						finish();
						break;
					}
					String _url = webView.getUrl();
					// The ticket is rewritten only when the current page shares a host with the
					// starting url, and every ticket= value is replaced: ?ticket=old&a=1 becomes
					// ?ticket=<current ticket>&a=1.
					if (_url != null && isSameHost(_url, url)) {
						_url = _url.replaceAll("(ticket=[^&]*)", "ticket="
								+ AppInfo.getTicket());
					}
					// History is cleared so back navigation cannot return to pages loaded with the
					// old ticket.
					webView.clearHistory();
					webView.loadUrl(_url);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Compares hosts case-insensitively; a null input or a URL without a host gives false.
	 */
	private static boolean isSameHost(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		String firstHost = Uri.parse(first).getHost();
		String secondHost = Uri.parse(second).getHost();
		return firstHost != null && firstHost.equalsIgnoreCase(secondHost);
	}

	@Override
	public void onBackPressed() {
		if(canReturnResult){
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	WebView webView;
	ImageView progressIndicator;
	String url;
	private ImageView backButton;

	/**
	 * 依次初始化界面各个组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_web);
		findViewById(R.id.llBackView).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canReturnResult){
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.txtCenterTitle);
		title = getIntent().getStringExtra("name");
		imageUrl = getIntent().getStringExtra("imageUrl");
		canShare = getIntent().getIntExtra("canShare", 0) ==1;
		titleView.setText(title);
		webView = (WebView) findViewById(R.id.webView);
		backButton = (ImageView) findViewById(R.id.ivBack);
		// 分享相关
		shareButton = (ImageView) findViewById(R.id.ivRightImage);

		forwardButton = (ImageView) findViewById(R.id.ivForward);
		refreshButton = (ImageView) findViewById(R.id.ivRefresh);
		progressIndicator = (ImageView) findViewById(R.id.ivProgress);
		errorLayout = (RelativeLayout) findViewById(R.id.rlLoadingError);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		setupWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent now and destroyed later on the main thread after
		// zoomHideDelay; the task then clears the field.
		ViewParent parent = webView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(webView);
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.destroy();
					webView = null;
				}
			}
		}, zoomHideDelay);
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
		// process, and resumeTimers in onResume undoes it.
		webView.onPause();
		webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
}
