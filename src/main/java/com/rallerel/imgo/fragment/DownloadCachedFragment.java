/*
 * Shows completed downloads and lets the user select and delete them. onCreate inflates the view
 * once and wires its clicks, and onResume calls refreshData. refreshData registers a state
 * listener with DownloadManager2 and splits the manager's tasks into finished (status 4) and
 * unfinished lists. It then resets every selection and rebuilds the adapter. The lists, the
 * selection map and the edit flag are shared with the click, animation and handler helpers in this
 * package. Toggling edit mode clears the selections and runs animateEditMode, which swaps the
 * caching bar for the delete bar and slides the list. onStop removes the listener, so the next
 * refreshData registers a fresh one.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.activity.DownloadCachingActivity;
import com.rallerel.imgo.adapter.DownloadAdapter;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.download.DownloadTask;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.ViewWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存完成
 */
@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class DownloadCachedFragment extends BaseFragment implements View.OnClickListener{

	// Rebuilt in refreshData outside edit mode when finished tasks exist, and in edit mode whenever
	// one already exists, so it always uses the current lists and selection map.
	DownloadAdapter adapter;
    // Holds the list returned by DownloadManager2.getTasks; deleteSelected also removes deleted
    // tasks from it.
    List<DownloadTask> allItems = null;
    private List<DownloadTask> unfinishedItems = null; // 未完成的任务
    List<DownloadTask> finishedItems = null; // 已完成的任务

    ListView downloadListView;
    private View footerView;

    /**
     * 是否为编辑模式
     */
    boolean editMode = false;

    /**
     * 选择全选还是取消全选
     */
    private boolean allSelected = false;

    /**
     * 选中集合
     */
    HashMap<Integer, Boolean> selectionMap;

    /**
     * 界面元素
     */
    private View rootView;
    /**
     * 进入正在缓存
     */
    private LinearLayout intoCachingLayout;
    /**
     * 显示正在缓存的数量
     */
    private TextView cachingNumText;
    /**
     * 显示正在缓存的速度
     */
    private TextView cachingSpeedText;
    /**
     * 删除布局
     */
    LinearLayout deleteLayout;
    /**
     * 全选按钮
     */
    private Button selectAllButton;
    /**
     * 删除按钮
     */
    private Button deleteButton;
    /**
     * 编辑按钮
     */
    private TextView editText;
    // Height of the caching bar (49dp). The list's top margin is set to it while the bar shows,
    // and animated from 0 to it when edit mode starts with no unfinished tasks.
    int cachingHeightPx = ScreenUtils.dpToPx(49.0F);

    /**
     * 下载状态监听
     */
    private DownloadStateListener downloadListener;

    /**
     * 区分正常模式和编辑模式
     */
    boolean isNormalMode = true;

    /**
     * 用来刷新数据
     */
    private Handler handler = new CachedHandler(this);

    /**
     * 初始化一些组件
     */
    private void initViews() {
        // Needs rootView, so it runs from onCreate after inflation; the fragment handles clicks
        // for all four views and tells them apart by id in onClick.
        cachingNumText = (TextView) rootView.findViewById(R.id.tvCachingNum);
        cachingSpeedText = (TextView) rootView.findViewById(R.id.tvCachingSpeed);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.llDelete);
        intoCachingLayout = (LinearLayout) rootView.findViewById(R.id.llIntoCaching);
        selectAllButton = (Button) rootView.findViewById(R.id.btnSelectAll);
        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        editText = (TextView) rootView.findViewById(R.id.tvRight);

        editText.setVisibility(View.VISIBLE);
        downloadListView = (ListView) rootView.findViewById(R.id.lvDownload);

        editText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        intoCachingLayout.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
	    // The listener is null on the first call and after onStop, so each start and stop cycle
	    // registers one listener.
	    if (this.downloadListener == null) {
		    this.downloadListener = new DownloadStateListener(this);
		    DownloadManager2.addListener(this.downloadListener);
            if (!isNormalMode) {
                isNormalMode = true;
            }
    	}

	    // The lists and the map are rebuilt on every call, so any earlier selection is dropped,
	    // even in edit mode.
	    allItems = DownloadManager2.getTasks();
	    // * 已完成的任务
	    finishedItems = new ArrayList<>();
	    // * 未完成的任务
	    unfinishedItems = new ArrayList<>();

		selectionMap = new HashMap<>();
	    for (int i = 0; i < allItems.size(); i++) {
		    DownloadInfo info = allItems.get(i).getInfo();
		    // Status 4 means finished. Tasks with statuses 4, 1 and 4 give two finished items,
		    // both unselected, and one unfinished item.
		    if (info.getStatus() == 4) {
			    finishedItems.add(allItems.get(i));
	    		selectionMap.put(info.getVideoId(), false);// 选择集合初始都为false，不选中
		    } else {
			    unfinishedItems.add(allItems.get(i));
		    }
	    }

	    // 非编辑状态下，如果下载完成有内容，则显示内容
	    if (!editMode && finishedItems.size() > 0) {
            updateCachingInfo();
            // footerView is kept for the fragment's lifetime, so the footer is added to the list
            // only once.
            if (footerView == null) {
                footerView = View.inflate(getActivity(), R.layout.download_foot_view, null);
                // 在listView增加一个底部view
                downloadListView.addFooterView(footerView);
            }
	    	adapter = new DownloadAdapter(getActivity(), finishedItems, editMode, selectionMap, 1);
	    	downloadListView.setAdapter(adapter);
	    } else if (editMode && adapter != null) {
	    	adapter = new DownloadAdapter(getActivity(), finishedItems, editMode, selectionMap, 1);
	    	downloadListView.setAdapter(adapter);
	    }

        // 编辑模式
        if (editMode) {
            // Replays the edit transition after the rebuild so the delete bar and the adapter's
            // edit state stay shown.
            animateEditMode();
        }

	    // 刷新删除和全选按钮
    	updateSelectionButtons();

        // A new listener is set on each refresh; it reads the fragment's fields at click time, so
        // it always sees the current lists.
        downloadListView.setOnItemClickListener(new CachedItemClickListener(this));
    }

    /**
     * 更新正在缓存的条目数量和速度
     */
    final void updateCachingInfo() {
        // 未完成任务数大于0并且不是编辑模式
        if (unfinishedItems.size() > 0 && !editMode) {
            // The top margin pushes the list below the visible caching bar.
            intoCachingLayout.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) downloadListView.getLayoutParams()).topMargin = cachingHeightPx;
            cachingNumText.setText(String.format(getString(R.string.download_x_caching), unfinishedItems.size()));

            String cachingSpeed;
            // Only the first active task's speed is shown, with "K/s" appended to the raw value;
            // if no task is active, the paused text is shown.
            if (DownloadManager2.getFirstActive() == null) {
                // 如果没有在下载的任务，显示"已暂停"
                cachingSpeed = getString(R.string.download_paused);
            } else {
                // 显示正在下载任务的下载速度
                cachingSpeed = DownloadManager2.getFirstActive().getInfo().getSpeed() + "K/s";
            }
            cachingSpeedText.setText(cachingSpeed);// 显示下载速度
        } else {
            // INVISIBLE still takes layout space, but a zero margin lets the list cover the bar's
            // area.
            intoCachingLayout.setVisibility(View.INVISIBLE);
            ((ViewGroup.MarginLayoutParams)downloadListView.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * 刷新选择按钮
     */
    final void updateSelectionButtons() {
    	// Counts the finished items whose map entry is true. With 2 of 5 selected, the delete
    	// label gets "2" appended and select-all is offered. With 5 of 5 it shows cancel-all and
    	// sets allSelected.
    	int num = 0;
    	for (DownloadTask task : finishedItems)
    		if (selectionMap.get(task.getInfo().getVideoId()))
    			num++;
    	if (num == 0) {
    		deleteButton.setText(getString(R.string.download_delete));
    	} else {
    		deleteButton.setText(getString(R.string.download_delete) + num);
    	}

    	// With no finished items, num and size are both 0, so the label becomes cancel-all and
    	// allSelected becomes true.
    	if (num == finishedItems.size()) {
    		// 如果全部选中，就变成取消全部
    		selectAllButton.setText(getString(R.string.download_cancel_all));
	    	allSelected = true;
    	} else {
    		// 否则显示全选
	    	selectAllButton.setText(getString(R.string.download_select_all));
	    	allSelected = false;
    	}
    }

    /**
     * 删除选中条目
     */
    private void deleteSelected() {
		// Selected tasks are collected first and removed afterwards, so finishedItems is not
		// changed while it is being walked.
		List<DownloadTask> removeItems = new ArrayList<>();
		for (int i = 0; i < finishedItems.size(); i++) {
			DownloadInfo info = finishedItems.get(i).getInfo();
    		if (selectionMap.get(info.getVideoId())) {
	    		removeItems.add(finishedItems.get(i));
    		}
		}
		for (DownloadTask task : removeItems)
			selectionMap.remove(task.getInfo().getVideoId());
		// When nothing is selected, only a toast is shown and the lists stay unchanged.
		if (removeItems.size() <= 0) {
			ToastUtils.showToast(R.string.toast_select_empty);
		} else {
			finishedItems.removeAll(removeItems);
			allItems.removeAll(removeItems);

			// The manager receives the same task objects that were removed from the local lists.
			DownloadManager2.removeTasks(removeItems);

			deleteButton.setText(getString(R.string.download_delete));
			adapter.notifyDataSetChanged();
            // 删除全部，退出编辑模式
            if (adapter.getCount() == 0 && finishedItems.size() <= 0) {
                if (unfinishedItems.size() > 0) {
                    ((DownloadRootFragment)getFragmentManager().findFragmentByTag("download")).showDownloadingFragment();
                } else {
                    ((DownloadRootFragment)getFragmentManager().findFragmentByTag("download")).showEmptyState();
                }
            }
		}
	}

    /**
     * 点击全选时的处理
     */
    private void toggleSelectAll() {
    	// allSelected comes from the last label update or toggle. Every finished item is set to
    	// the opposite value, and onClick then recomputes the labels from the map.
    	if (allSelected) {
			for (int i = 0; i < finishedItems.size(); i++)
    			selectionMap.put(finishedItems.get(i).getInfo().getVideoId(), false);
    		allSelected = false;
            selectAllButton.setText(getString(R.string.download_select_all));
    	} else {
			for (int i = 0; i < finishedItems.size(); i++)
    			selectionMap.put(finishedItems.get(i).getInfo().getVideoId(), true);
    		allSelected = true;
    		selectAllButton.setText(getString(R.string.download_cancel_all));
    	}
		adapter.notifyDataSetChanged();
    }

    /**
     * 动画处理
     */
    private void animateEditMode() {

        // The wrapper exposes topMargin as a property, so ObjectAnimator can animate the list's
        // margin.
        ViewWrapper viewWrapper = new ViewWrapper(downloadListView);
        ViewPropertyAnimator viewAnimator = ViewPropertyAnimator.animate(downloadListView).setDuration(200L);

        // The list slides 42dp during every edit transition.
        int slideDistance = ScreenUtils.dpToPx(42.0F);

        if (editMode) {
            isNormalMode = false;
            // With unfinished tasks the caching bar is already shown. It fades out while the
            // delete bar fades in, and the list slides in from -42dp.
            if (unfinishedItems.size() >= 1) {// 有正在下载的任务
                adapter.setEditMode(editMode);

	            // 操作栏过渡
                deleteLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                deleteLayout.setVisibility(View.VISIBLE);
                intoCachingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));

                // listview 过渡
                ViewHelper.setTranslationX(downloadListView, -slideDistance);
                viewAnimator.translationX(0.0F).setInterpolator(new EaseQuadOutInterpolator());
            } else {
                // 操作栏过渡
                deleteLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                deleteLayout.setVisibility(View.VISIBLE);
                // listview 过渡
                Animator animator = ObjectAnimator.ofInt(viewWrapper, "topMargin", new int[]{0, cachingHeightPx}).setDuration(200L);
                animator.addListener(new CachedAnimationListener(this, slideDistance, viewAnimator));
                animator.start();
            }

            // 按钮都设为删除，选择全部
            deleteButton.setText(getString(R.string.download_delete));
            selectAllButton.setText(getString(R.string.download_select_all));
        } else {
            isNormalMode = true;
            // 有正在下载的任务，退出编辑模式
            if (unfinishedItems.size() >= 1) {
                // Leaving edit mode with unfinished tasks reverses the entry: the delete bar fades
                // out, the caching bar fades in, and the list slides in from +42dp.
                adapter.setEditMode(editMode);

			    // 操作栏过渡
                deleteLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
                deleteLayout.setVisibility(View.INVISIBLE);
                intoCachingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));

                // listview 过渡
                ViewHelper.setTranslationX(downloadListView, slideDistance);
                viewAnimator.translationX(0.0F).setInterpolator(new EaseQuadOutInterpolator());
            } else {
                // Without unfinished tasks, the list slides 42dp to the left, and the wrapper is
                // handed to OperatingBarHideListener for the end of the slide.
                viewAnimator.translationX((float) -slideDistance).setInterpolator(new EaseQuadOutInterpolator()).setListener(new OperatingBarHideListener(this, viewWrapper));
            }
        }
    }

    public String getPageName() {
        return "downloadCached";
    }

    /**
     * 强制刷新，更新删除按钮上已选择的数量，全选和取消全选
     */
    public void postRefresh(DownloadTask task) {
        // The task rides along as obj, but CachedHandler only checks what and refreshes the whole
        // list.
        Message message = new Message();
        message.what = 100;
        message.obj = task;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.llIntoCaching:
                startActivity(new Intent(getActivity(), DownloadCachingActivity.class));
                break;
            case R.id.btnSelectAll:
                toggleSelectAll();
                updateSelectionButtons();
                break;
            case R.id.btnDelete:
                deleteSelected();
                break;
            // Each toggle clears every selection before the transition runs, so edit mode always
            // starts with nothing selected.
            case R.id.tvRight:
                if (editMode) {
                Logger.log(DownloadCachedFragment.class, "---取消编辑----");
                    editMode = false;
                    editText.setText("");
                    editText.setBackgroundResource(R.drawable.selector_btn_delete_icon);
                } else {
                Logger.log(DownloadCachedFragment.class, "---编辑----");
                    editMode = true;
                    editText.setBackgroundResource(R.color.transparent);
                    editText.setText(getString(R.string.download_cancel));
                }
                // 默认所有条目都不选中
                for (int i = 0; i < finishedItems.size(); i++)
                    selectionMap.put(finishedItems.get(i).getInfo().getVideoId(), false);
                animateEditMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built once per fragment instance and returned again by each onCreateView.
        rootView = View.inflate(getActivity(), R.layout.fragment_download_cached, null);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // you can not have two parents!
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getPageName());
        // A SQLiteException while reading tasks becomes a toast, so the screen still resumes.
        try {
            refreshData();
        } catch (SQLiteException e) {
            e.printStackTrace();
            ToastUtils.showToast(e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            isNormalMode = false;
            // The listener is removed and nulled, so the next onResume's refreshData registers it
            // again.
            DownloadManager2.removeListener(downloadListener);
            downloadListener = null;
        } catch (Exception e) {
        }
    }

}
