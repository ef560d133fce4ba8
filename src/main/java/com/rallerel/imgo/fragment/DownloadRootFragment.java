/*
 * Decides what the download tab shows inside its content frame. On each resume refreshContent
 * splits DownloadManager2's tasks by status 4: if any task has it, a DownloadCachedFragment fills
 * the frame, else if any task exists a DownloadCachingFragment built without a back button does,
 * else the empty layout is shown. The public show methods switch the frame directly;
 * DownloadCachingFragment and DownloadHandler look this fragment up by the tag "download" to call
 * showEmptyState and showCompletedFragment.
 */
package com.rallerel.imgo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.download.DownloadTask;
import com.rallerel.imgo.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载Fragment, 由此Fragment分发显示 {@link DownloadCachingFragment}
 * 或 {@link DownloadCachedFragment}.
 */
public class DownloadRootFragment extends BaseFragment {
    
    /**
     * Rebuilt on every refreshContent; a task with status 4 goes to finishedList and any other to
     * unfinishedList.
     */
    private List<DownloadTask> allList = null;
    private List<DownloadTask> unfinishedList = null;
    private List<DownloadTask> finishedList = null;

    private View rootView;
    private RelativeLayout noDataLayout;
    private FrameLayout contentLayout;
    

    private void initViews() {

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoData); // 无内容时的背景
        contentLayout = (FrameLayout) rootView.findViewById(R.id.flRoot); // 有内容时的背景

    }

    /**
     * 根据下载任务来决定当前此fragment的样式。
     */
    private void refreshContent() {

        allList = DownloadManager2.getTasks();
        unfinishedList = new ArrayList<DownloadTask>();
        finishedList = new ArrayList<DownloadTask>();
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getInfo().getStatus().intValue() == 4) {
                finishedList.add(allList.get(i));
            } else {
                unfinishedList.add(allList.get(i));
            }
        }

        FragmentManager fm = getFragmentManager();
        if (finishedList.size() > 0) {// 只要有已完成的就显示
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            DownloadCachedFragment f;
            // Unset reads as true; onCreate sets it true and the first replacement clears it, so
            // later resumes keep the child already placed.
            if (PrefUtil.getBoolean("download_need_refresh",
                    true)) {
                f = new DownloadCachedFragment();
                // commitAllowingStateLoss does not throw when the state has already been saved, at
                // the cost of the transaction being lost if that state is restored.
                fm.beginTransaction().replace(R.id.flRoot, f)
                        .commitAllowingStateLoss();
                PrefUtil.putBoolean(
                        "download_need_refresh",
                        false);
            }

        } else if (unfinishedList.size() > 0) {// 只有正在下载里有就显示
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            DownloadCachingFragment f2;
            if (PrefUtil.getBoolean("download_need_refresh",
                    true)) {
                f2 = DownloadCachingFragment.newInstance(false);
                fm.beginTransaction().replace(R.id.flRoot, f2)
                        .commitAllowingStateLoss();
                PrefUtil.putBoolean(
                        "download_need_refresh",
                        false);
            }

        } else {
            // No task at all: the content frame is hidden, but whatever child it holds stays in
            // it.
            showEmptyState();
        }
    }

    /**
     * Unlike refreshContent, replaces the child every time without checking the preference.
     */
    public void showCompletedFragment() {
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        DownloadCachedFragment f = new DownloadCachedFragment();
        getFragmentManager().beginTransaction().replace(R.id.flRoot, f)
                .commitAllowingStateLoss();
    }

    public void showDownloadingFragment() {
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        DownloadCachingFragment f = DownloadCachingFragment.newInstance(false);
        getFragmentManager().beginTransaction().replace(R.id.flRoot, f)
                .commitAllowingStateLoss();
    }

    public void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once and reused; onCreateView detaches it from any earlier parent.
        rootView = View.inflate(getActivity(), R.layout.fragment_download_root,
                null);
        initViews();
        PrefUtil.putBoolean(
                "download_need_refresh", true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
