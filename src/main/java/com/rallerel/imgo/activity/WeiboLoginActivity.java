/*
 * Starts a Weibo share as soon as it is created and shows no content of its own. onCreate builds
 * the SDK objects from the app key and a redirect address under AppConfig.SITE_HOST. It then reads
 * title, desc, action and img from the intent and passes them to shareContent. onNewIntent passes
 * each new intent and this activity to shareApi, and the activity's a() shows a toast for response
 * codes 0, 1 and 2. The activity finishes on any activity result.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.global.AppConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.sina.weibo.sdk.a.a_2;

/**
* 
* @description 通过新浪微博客户端授权并分享
*/
public class WeiboLoginActivity extends Activity implements com.sina.weibo.sdk.api.a.f {

	private com.sina.weibo.sdk.api.a.g shareApi ;
	
	private com.sina.weibo.sdk.a.b authInfo;
    private com.sina.weibo.sdk.a.a.a ssoHandler;
    a_2 shareHandler;
	
	/**
	 * Hands the share data to ssoHandler inside a WeiboAuthListener that also keeps this activity.
	 */
	private void shareContent( String title , String desc ,byte[] img , String action ){		
		ssoHandler.a(new  WeiboAuthListener(this, title , desc , img, action ));
	}
	
	@Override
	public void a(com.sina.weibo.sdk.api.a.d baseResponse) {
		 // Response codes other than 0, 1 and 2 show nothing.
		 switch (baseResponse.b) {
         case 0://success
        	 Toast.makeText(getApplication(), R.string.share_success, Toast.LENGTH_SHORT).show();
             break;
         case 1://cancel
        	 Toast.makeText(getApplication(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
             break;
         case 2://error
        	 // The failure toast adds the response code and the response's c field after the
        	 // share_failed text.
        	 Toast.makeText(getApplication(), getResources().getString(R.string.share_failed) + ",code:" + baseResponse.b + ",msg:" +baseResponse.c , Toast.LENGTH_SHORT).show();
             break;
         }
	}
	
	/**
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler receives the result only when data is present, but the activity finishes in
        // every case.
        if (ssoHandler != null && data!=null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
        finish();
    }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View backg = new View( this );
		backg.setBackgroundColor( 0x000000 );
		this.setContentView( backg );
		
		// shareApi has to exist before any new intent arrives, because onNewIntent uses it without
		// a null check.
		this.shareApi = com.sina.weibo.sdk.api.a.j.a(this, "YOUR_WEIBO_APP_KEY" ); 
		
		// authInfo is built before ssoHandler, which takes it as an argument.
		this.authInfo = new  com.sina.weibo.sdk.a.b (this, "YOUR_WEIBO_APP_KEY" , AppConfig.SITE_HOST + "/m.aspx" , "all" );
        this.ssoHandler = new  com.sina.weibo.sdk.a.a.a (WeiboLoginActivity.this, authInfo );
        
		// Missing extras come back null from getStringExtra and getByteArrayExtra and are passed
		// on unchanged.
		Intent intent = this.getIntent() ;
		String title = intent.getStringExtra("title") ;
		String desc = intent.getStringExtra("desc");
		String action = intent.getStringExtra("action");
		byte[] img = intent.getByteArrayExtra("img");
		
		// The share starts inside onCreate, so each fresh launch starts one share.
		this.shareContent(title , desc , img , action ) ;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// 处理微博客户端返回的分享结果
		shareApi.a( intent, this );
	}
}
