/*
 * Lists links fetched from /mobile/links through MoreAppAdapter2. loadingHelper wraps the loading
 * area and carries MoreAppRefreshListener for retries. The download-complete receiver is
 * registered in onResume and unregistered in onPause, so it listens only while the screen is in
 * the foreground, with one removal for each registration.
 */
package com.rallerel.imgo.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.MoreAppAdapter2;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.MoreAppEntity;
import com.rallerel.imgo.net.loading.LoadingView;
import com.umeng.analytics.MobclickAgent;

public class MoreAppActivity extends BaseActivity{
    private ListView appList;
    private View backView;
    private TextView titleView;
    private LoadingView loadingHelper;
    boolean loading = false;
    private LinearLayout loadingRoot;


	private void initViews() {
        appList = (ListView) findViewById(R.id.moreapp_list);
        backView = findViewById(R.id.llBackView);
        titleView = (TextView)findViewById(R.id.txtCenterTitle);
        loadingRoot = (LinearLayout) findViewById(R.id.loading_root);
        loadingHelper = new LoadingView(this    , loadingRoot);
        titleView.setText(R.string.moreapp);
        backView.setOnClickListener(new MoreAppBackClickListener(this));
        loadingHelper.setOnRefreshListener(new MoreAppRefreshListener(this));
		loadMoreApps();
	}
	
	final void showApps(final MoreAppEntity data){
		// A null result is ignored and any adapter already set stays in place.
		if(null == data) return ;
		MoreAppAdapter2 adapter = new MoreAppAdapter2(this, data);
		appList.setAdapter(adapter);
	}
	
	final void loadMoreApps(){
		// Marks a load as running before the request; MoreAppCallback receives this activity.
		loading = true;
        ApiClient.request(false, "/mobile/links", RequestParams2.createParams(), MoreAppEntity.class, loadingHelper, new MoreAppCallback(this));
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreApp");
        // unregisterReceiver throws if the receiver is not registered, so this relies on onResume,
        // which always runs before onPause, having registered it.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreApp");
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        registerReceiver(downloadReceiver, completeFilter);
    }

    /**
     * Created along with the activity, so it exists before the first onResume registers it.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
}
