/*
 * Overlays a loading or failure panel on a parent ViewGroup and tracks which one is showing with
 * viewState: 1 means detached, 2 loading and 3 failure. The panel is inflated once, attached on
 * the first show call from state 1, and then switched between its two children by visibility. hide
 * and dismiss detach it and return to state 1. The click listener is removed while loading and
 * installed when failure is shown.
 */
package com.rallerel.imgo.net.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

/**
 * 正在加载视图
 *
 */
@SuppressLint("InflateParams")
public class LoadingView implements DataCallback {
    /**
     * 最上层view
     */
    private ViewGroup parentView;
    /**
     * loading和重试view
     */
    private ViewGroup loadingView;
    /**
     * 存放load的view
     */
    private View loadingRoot;
    /**
     * 存放失败视图的view
     */
    private View failureRoot;
    /**
     * 显示失败原因
     */
    private TextView failureReason;
    /**
     * view的状态。包括显示：没有(1)、加载中(2)、load失败(3)
     */
    private int viewState;
    /**
     * load失败的单击事件
     */
    private View.OnClickListener clickListener = new RetryClickListener(this);
    SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param parent  最上层view，本view需要加在该view的尾部。parent不能为空
     */
    public LoadingView(Context context, ViewGroup parent) {
        if (null == parent) {
            throw new IllegalArgumentException("parent can't be null.");
        }

        parentView = parent;
        // Inflated with a null root, so the panel stays detached until showLoading or showFailure
        // adds it to the end of parentView.
        loadingView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.loader_loadingview, null);
        loadingRoot = loadingView.findViewById(R.id.loading_root);
        failureRoot = loadingView.findViewById(R.id.load_failure_root);
        failureReason = (TextView) loadingView
                .findViewById(R.id.load_failure_reason);
        loadingView.setOnClickListener(clickListener);
        viewState = 1;
    }

    @Override
    public void showLoading() {
        // Adding only from state 1 keeps the panel from being added twice. From state 3 it is
        // already attached, and only its children change.
        if (viewState == 1) {
            parentView.addView(loadingView);
        } else if (viewState == 2) {
            return;
        }
        loadingView.setOnClickListener(null);
        viewState = 2;
        loadingRoot.setVisibility(View.VISIBLE);
        failureRoot.setVisibility(View.GONE);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void showFailure() {
        if (viewState == 1) {
            parentView.addView(loadingView);
        } else if (viewState == 3) {
            return;
        }

        loadingView.setOnClickListener(clickListener);
        viewState = 3;
        loadingRoot.setVisibility(View.GONE);
        failureRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // hide and dismiss differ only in the listener left on the detached panel: hide keeps the
        // retry listener and dismiss removes it. Either show call replaces that listener again.
        loadingView.setOnClickListener(clickListener);
        viewState = 1;
        parentView.removeView(loadingView);
    }

    public void dismiss() {
        loadingView.setOnClickListener(null);
        viewState = 1;
        parentView.removeView(loadingView);
    }
}
