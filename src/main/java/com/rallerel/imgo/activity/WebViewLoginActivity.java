/*
 * Shows a WebView login page for QQ or Weibo, chosen by the LOGIN_TYPE intent extra, with a title,
 * a back button and a progress wheel. onCreate reads the type, then initViews sets up
 * WebViewLoginClient and WebViewLoginFinishListener, turns on JavaScript and loads the matching
 * login path under AppConfig.baseUrl. requestUserInfo asks /user/getUserInfo for the user data of
 * the current ticket and passes the reply to WebViewLoginCallback. WebView timers pause and resume
 * with the activity.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

/**
* 
* @description QQ、微博登陆
*/
public class WebViewLoginActivity extends BaseActivity {
	
	private WebView  webView ;
	private View progressWheel ;
	private TextView titleView ;
	private View backView ;
	/**
	 * Read in onCreate before initViews, which picks the page from it. A missing extra gives 0,
	 * which loads the Weibo page.
	 */
	private int loginType ;
	UserData.UserInfo userInfo ;
	
	boolean loggedIn = false ;
	int attempts = 0 ;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(){
		
		this.titleView = (TextView) this.findViewById(R.id.txtCenterTitle);
		this.backView = this.findViewById(R.id.llBackView);
		this.webView = (WebView) this.findViewById(R.id.qqlogin_webview) ;
		// The client is set before any URL is loaded, so the first page load already goes through
		// it.
		this.webView.setWebViewClient( new WebViewLoginClient(this)) ;
		this.progressWheel = this.findViewById(R.id.progress_wheel) ;
		
        // 响应返回按钮
		this.backView.setOnClickListener( new WebViewLoginFinishListener(this) );
        this.webView.getSettings().setJavaScriptEnabled(true);	
        // The wheel shows before the login page starts loading.
        this.showProgress();
        // 4 为 QQ 登陆，其余为微博登陆
        if( this.loginType == 4){
        	this.titleView.setText(R.string.login_qq_title);
    		this.loadUrl( AppConfig.baseUrl + "/user/qqLogin" );
    	}else{
        	this.titleView.setText(R.string.login_weibo_title);
    		this.loadUrl( AppConfig.baseUrl + "/user/weiboLogin" ) ;
    	}
		
	}
	
	private void loadUrl( String url){
		
		this.webView.loadUrl( url );
		
	}
	
	/**
	 * Shows the wheel first, then sends the stored ticket, the OS type and the app version. The
	 * reply is parsed as UserData and handed to WebViewLoginCallback.
	 */
	final void requestUserInfo(){
		this.showProgress();
    	
		RequestParams2 params = new RequestParams2() ;
		params.put("ticket", AppInfo.getTicket());
		params.put("osType", "android" );
		params.put("appVersion", AppInfo.getAppVersion());
		
		ApiClient.request( "/user/getUserInfo" , params.build() , UserData.class , 
				null, new WebViewLoginCallback(this));
    	
    }
	
	final void showProgress(){
		progressWheel.setVisibility( View.VISIBLE ) ;
	}
	
	final void hideProgress(){
		progressWheel.setVisibility( View.GONE ) ;
	}
	
	 /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqlogin);
        // Must run before initViews, which reads loginType to choose the title and page.
        this.loginType = this.getIntent().getIntExtra("LOGIN_TYPE", 0);
        this.initViews() ;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses timers for every WebView in the process, so onResume has to resume
        // them.
        webView.pauseTimers();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

}
