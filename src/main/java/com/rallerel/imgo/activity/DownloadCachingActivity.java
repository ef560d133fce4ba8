/*
 * Opens a screen whose root frame shows a download-caching fragment. onCreate sets the layout and
 * then shows the frame, replacing its contents with a fragment created with the flag true.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.fragment.DownloadCachingFragment;

/**
 * 引用 {@link DownloadCachingFragment}。
 */
public class DownloadCachingActivity extends BaseActivity {
    
    private void showCachingFragment() {
        ((FrameLayout)findViewById(R.id.flRoot)).setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        DownloadCachingFragment cf = DownloadCachingFragment.newInstance(true);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, but
        // then the change may be lost on restore.
        fm.beginTransaction().replace(R.id.flRoot, cf).commitAllowingStateLoss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_caching);
        showCachingFragment();
    }
}
