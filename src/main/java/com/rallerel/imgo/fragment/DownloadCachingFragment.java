/*
 * Shows the download tasks whose status is not 4 and lets the user pause or resume them singly or
 * all at once, or select and delete them in an edit mode. onCreate inflates the layout once; each
 * onResume registers a DownloadChangeListener with DownloadManager2 and rebuilds the lists,
 * selection map and adapter, and onStop unregisters it. Single-task changes reach a
 * DownloadHandler as messages. The package-visible fields are state shared with the listener,
 * handler and animator classes in this package.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.adapter.DownloadAdapter;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.download.DownloadTask;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.ViewWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理－正在缓存
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class DownloadCachingFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;
	private Button pauseAllButton, selectAllButton;
	Button deleteButton;
	DownloadAdapter adapter;
	// True when the pause-all button offers start-all; decides whether its click resumes or pauses
	// every task.
	private boolean allPaused = false;
	// Selection per video id, one false entry per unfinished task when loadDownloads builds it;
	// refreshCounts and deleteSelected unbox these values, so each task in unfinishedList must
	// have an entry.
	HashMap<Integer, Boolean> selectedMap;

	private TextView rightTextView;
	ListView listView;
	private boolean allSelected = false;

	private LinearLayout backLayout;

	// When true, back, deleting the last task and the handler's final removal finish the activity;
	// when false the fragment reports to the DownloadRootFragment tagged "download" instead.
	private boolean showBackButton;
	// Created along with the fragment, so its messages run on the looper of the thread that
	// constructs the fragment.
	private Handler handler = new DownloadHandler(this);
	LinearLayout deleteLayout, pauseAllLayout;

	// downloadList holds every task from DownloadManager2; unfinishedList is the shown subset, in
	// the same order, and is the list the adapter is built with.
	List<DownloadTask> downloadList = null;
	List<DownloadTask> unfinishedList = null;

	boolean editMode = false;
	// Cleared in onStop and set again when loadDownloads re-registers the listener;
	// DownloadChangeListener drops events while it is false.
	boolean active = true;
	// Non-null only while registered; loadDownloads registers only when it is null and onStop
	// nulls it, so later resumes never add a second listener.
	private DownloadChangeListener downloadListener;

	public static DownloadCachingFragment newInstance(boolean back) {
		DownloadCachingFragment f = new DownloadCachingFragment();
		Bundle b = new Bundle();
		b.putBoolean("show_back_button", back);
		f.setArguments(b);
		return f;
	}

	private void initViews() {
		deleteLayout = (LinearLayout) rootView.findViewById(R.id.llDelete);
		pauseAllLayout = (LinearLayout) rootView.findViewById(R.id.llPauseAll);
		selectAllButton = (Button) rootView.findViewById(R.id.btnSelectAll);
		deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
		pauseAllButton = (Button) rootView.findViewById(R.id.btnPauseAll);
		rightTextView = (TextView) rootView.findViewById(R.id.tvRight);

		rightTextView.setVisibility(View.VISIBLE);

		backLayout = (LinearLayout) rootView.findViewById(R.id.llBackView);
		if (showBackButton) {
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
		}

		listView = (ListView) rootView.findViewById(R.id.lvDownload);

		rightTextView.setOnClickListener(this);
		pauseAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	private void loadDownloads() {

		if (downloadListener == null) {
			downloadListener = new DownloadChangeListener(this);
			DownloadManager2.addListener(downloadListener);
			if (active == false){
				active = true;
			}
		}

		downloadList = DownloadManager2.getTasks();
		unfinishedList = new ArrayList<DownloadTask>();

		selectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < downloadList.size(); i++) {
			DownloadInfo item = downloadList.get(i).getInfo();
			if (item.getStatus().intValue() != 4) {// 不是已完成的就加到正在下载里
				unfinishedList.add(downloadList.get(i));
				selectedMap.put(item.getVideoId(), false);
			}
		}

		// With no unfinished task, no footer is added, and an adapter is attached only if one was
		// attached before. adapter stays null on first load.
		if (unfinishedList.size() > 0) {

			updatePauseAllButton();

			// rootView and its list outlive view recreation, so the footer is added only on the
			// first load that finds a task.
			if (listView.getFooterViewsCount() == 0) {
				View foot = View.inflate(getActivity(),R.layout.download_foot_view,null);
				listView.addFooterView(foot);
			}
			adapter = new DownloadAdapter(getActivity(), unfinishedList,
					editMode,selectedMap,0);
			listView.setAdapter(adapter);
		} else if (adapter != null) {
			adapter = new DownloadAdapter(getActivity(), unfinishedList,
					editMode,selectedMap,0);
			listView.setAdapter(adapter);
		}

		if (editMode) {
			animateEditMode();
		}
		refreshCounts();

		listView.setOnItemClickListener(new DownloadItemClickListener(this));
	}

	/**
	 * 刷新计数
	 */

	final void refreshCounts() {
		// Counts selected unfinished tasks: with 2 of 5 selected the delete button shows its label
		// followed by 2 and select-all keeps its select label.
		int selectedCount = 0;
		for (DownloadTask task : unfinishedList) {
			if (selectedMap.get(task.getInfo().getVideoId())) {
				selectedCount++;
			}
		}
		if (selectedCount == 0) {
			deleteButton.setText(getString(R.string.download_delete));
		} else {
			deleteButton.setText(getString(R.string.download_delete)
					+ selectedCount);
		}
		// With an empty list both counts are 0, so this branch runs and the button shows
		// cancel-all with allSelected true.
		if (selectedCount == unfinishedList.size()) {
			selectAllButton.setText(getString(R.string.download_cancel_all));
			allSelected = true;
		} else {
			selectAllButton.setText(getString(R.string.download_select_all));
			allSelected = false;
		}
	}

	private void deleteSelected() {
		List<DownloadTask> items = new ArrayList<DownloadTask>();
		for (int i = 0; i < unfinishedList.size(); i++) {
			DownloadInfo item = unfinishedList.get(i).getInfo();
			if (selectedMap.get(item.getVideoId())) {
				items.add(unfinishedList.get(i));
			}
		}
		for (DownloadTask task : items)
			selectedMap.remove(task.getInfo().getVideoId());
		if (items.size() <= 0) {
			ToastUtils.showToast(R.string.toast_select_empty);
		} else {
			unfinishedList.removeAll(items);
			downloadList.removeAll(items);
			DownloadManager2.removeTasks(items);
			deleteButton.setText(getString(R.string.download_delete));
			adapter.notifyDataSetChanged();
			// With nothing left, the standalone screen closes its activity and the embedded one
			// asks the root fragment to show its empty layout.
			if (adapter.getCount() == 0 && unfinishedList.size() <= 0) {
				if (showBackButton) {
					getActivity().finish();
				} else {
					((DownloadRootFragment) getFragmentManager()
							.findFragmentByTag("download")).showEmptyState();
				}
			}
		}
	}

	/**
	 * 全选或取消全选
	 */
	private void toggleSelectAll() {
		if (unfinishedList != null && unfinishedList.size() > 0) {
			int i;
			// 全部选中了，则做全部取消。
			if (allSelected) {
				for (i = 0; i < unfinishedList.size(); i++) {

					selectedMap.put(unfinishedList.get(i).getInfo()
							.getVideoId(), false);
				}
				allSelected = false;
				selectAllButton
						.setText(getString(R.string.download_select_all));
			} else {// 否则都置为true
				for (i = 0; i < unfinishedList.size(); i++) {
					selectedMap.put(unfinishedList.get(i).getInfo()
							.getVideoId(), true);
				}
				allSelected = true;
				selectAllButton
						.setText(getString(R.string.download_cancel_all));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 编辑模式和非编辑模式切换的动画
	 */

	@SuppressLint("NewApi")
	private void animateEditMode() {
		ViewWrapper pauseAllWrapper = new ViewWrapper(pauseAllButton);
		ViewWrapper selectAllWrapper = new ViewWrapper(selectAllButton);
		ViewWrapper deleteWrapper = new ViewWrapper(deleteButton);
		// With a 1080 px screen and dpToPx(20) returning 60, fullWidth is 1020 and halfWidth is
		// (1080 - 120) / 2 = 480.
		final int fullWidth = ScreenUtils.getScreenWidth()
				- ScreenUtils.dpToPx(20.0f);
		final int halfWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0f)) / 2;
		// marginHeight, 42 dp, is used below as the horizontal list offset and marginWidth, 39 dp,
		// as the vertical one.
		final int marginHeight = ScreenUtils.dpToPx(42.0f);
		final int marginWidth = ScreenUtils.dpToPx(39.0f);
		long duration = 200L;

		// Widths are reset first so every run starts from a full-width pause-all button and
		// half-width select-all and delete buttons.
		pauseAllWrapper.setWidth(fullWidth);
		selectAllWrapper.setWidth(halfWidth);
		deleteWrapper.setWidth(halfWidth);

		if (editMode) {// 编辑模式
			// 下载项两条以上
			if (unfinishedList != null && unfinishedList.size() > 1) {
				if (adapter != null) {
					adapter.setEditMode(editMode);
				}

				// Pause-all shrinks to halfWidth in 200 ms; WidthAnimationListener then hides the
				// pause-all row, restores fullWidth and shows the delete row.
				ObjectAnimator an1 = ObjectAnimator.ofInt(pauseAllWrapper,
						"width", new int[] { halfWidth }).setDuration(duration);
				an1.addListener(new WidthAnimationListener(this,pauseAllWrapper,fullWidth));
				an1.start();
				ViewHelper.setTranslationX(listView, -marginHeight);

				ViewPropertyAnimator.animate(listView).setDuration(duration)
						.translationX(0.0f).setInterpolator(new EaseQuadOutInterpolator());

			} else {
				// With one task or none the pause-all button is not morphed; the delete row and
				// the list slide in together from above and from the left.
				if (adapter != null) {
					adapter.setEditMode(editMode);
				}
				deleteLayout.setVisibility(View.VISIBLE);
				ViewHelper.setTranslationY(deleteLayout,-marginWidth);
				ViewHelper.setTranslationX(deleteLayout,-marginHeight);
				ViewHelper.setTranslationY(listView,-marginWidth);
				ViewHelper.setTranslationX(listView,-marginHeight);
				ViewPropertyAnimator.animate(listView).setDuration(duration)
						.translationY(0.0f).translationX(0.0f).setInterpolator(new EaseQuadOutInterpolator());
				ViewPropertyAnimator.animate(deleteLayout).setDuration(duration)
						.translationY(0.0f).translationX(0.0f).setInterpolator(new EaseQuadOutInterpolator()).setListener(new ShowDeleteLayoutListener(this));
			}
			// Both callers leave every selection false, so the labels are reset without counting.
			deleteButton.setText(getString(R.string.download_delete));
			selectAllButton.setText(getString(R.string.download_select_all));
		} else {// 非编辑模式
			if (unfinishedList != null && unfinishedList.size() > 1) {
				if (adapter != null) {
					adapter.setEditMode(editMode);
				}
				// Select-all grows to fullWidth while delete shrinks to 0;
				// EditModeAnimationListener restores both to halfWidth at the end, hides the
				// delete row and shows pause-all.
				ObjectAnimator an1 = ObjectAnimator.ofInt(selectAllWrapper,
						"width", new int[] { fullWidth }).setDuration(duration);
				an1.addListener(new EditModeAnimationListener(this,selectAllWrapper,halfWidth,deleteWrapper));
				ObjectAnimator an2 = ObjectAnimator.ofInt(deleteWrapper,
						"width", new int[] { 0 }).setDuration(duration);
				an2.start();
				an1.start();

				ViewHelper.setTranslationX(listView, marginHeight);

				ViewPropertyAnimator.animate(listView).setDuration(duration)
						.translationX(0.0f).setInterpolator(new EaseQuadOutInterpolator());
			} else {

				// List and delete row slide up and left; ListResetAnimationListener then snaps the
				// list back and only then passes the current mode to the adapter, while
				// HideDeleteLayoutListener hides the row.
				ViewPropertyAnimator.animate(listView).setDuration(duration)
						.translationY(-marginWidth).translationX((float) -marginHeight).setInterpolator(new EaseQuadOutInterpolator()).setListener(new ListResetAnimationListener(this));
				ViewPropertyAnimator.animate(deleteLayout).setDuration(duration)
						.translationY(-marginWidth).translationX((float) -marginHeight).setInterpolator(new EaseQuadOutInterpolator()).setListener(new HideDeleteLayoutListener(this));
			}
		}
	}

	/**
	 * 更新全部暂停/全部开始按钮
	 */
	final void updatePauseAllButton() {
		// Shown only for two or more unfinished tasks outside edit mode. Tasks with status 3 or 5
		// are counted: with statuses 3, 5 and 2 the count is 2 of 3, so pause-all is offered; only
		// when all match is start-all offered.
		if (unfinishedList.size() > 1 && !editMode) {
			pauseAllLayout.setVisibility(View.VISIBLE);
			int stoppedCount = 0;
			for (DownloadTask task : unfinishedList) {
				if (task.getInfo().getStatus().intValue() == 3
						|| task.getInfo().getStatus().intValue() == 5)
					stoppedCount++;
			}
			if (stoppedCount == unfinishedList.size()) {
				pauseAllButton
						.setText(getString(R.string.download_start_all));
				allPaused = true;
			} else {
				pauseAllButton.setText(getString(R.string.download_pause_all));

				allPaused = false;
			}
		} else {
			pauseAllLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * wifi提示框
	 */
	final void showWifiDialog() {
		final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
		dialog.setContent(R.string.download_wifi_tips);
		dialog.setLeftButton(R.string.cancel_str,
				new DismissDialogListener(this,dialog));
		dialog.setRightButton(R.string.setting_str,
				new OpenSettingsListener(this,dialog));
	}

	public String getPageName() {
		return "downloadCaching";
	}

	// Called by DownloadChangeListener. The change is posted as message 100 for DownloadHandler
	// instead of being applied here; arg1 is 0 for the standalone screen and 1 for the embedded
	// one.
	public void onDownloadChanged(DownloadTask mDownloadInfo) {
		Message message = new Message();
		message.what = 100;
		if (showBackButton) {
			message.arg1 = 0;
		} else {
			message.arg1 = 1;
		}
		message.obj = mDownloadInfo;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSelectAll:
			toggleSelectAll();
			refreshCounts();

			break;
		case R.id.btnDelete:
			deleteSelected();

			break;
		case R.id.tvRight:
			if (editMode) {
				editMode = false;
				rightTextView.setText("");
				rightTextView
						.setBackgroundResource(R.drawable.selector_btn_delete_icon);
			} else {
				editMode = true;
				rightTextView.setText(getString(R.string.download_cancel));
				rightTextView
						.setBackgroundResource(R.color.transparent);

			}
			// Selections are cleared both when entering and when leaving edit mode, which lets
			// animateEditMode reset its labels without counting.
			for (int i = 0; i < unfinishedList.size(); i++) {
				selectedMap.put(unfinishedList.get(i).getInfo().getVideoId(),
						false);
			}
			animateEditMode();
			break;
		case R.id.btnPauseAll:
			if (!NetworkUtil.isNetworkAvailable()) {
				ToastUtils.showToast(R.string.network_disconnected);
				return;
			}
			if (allPaused) {
				// Resuming over a non-wifi network needs the "unwifi_download" preference;
				// otherwise the wifi dialog is offered and allPaused stays true.
				if (!PrefUtil.getBoolean("unwifi_download")
						&& !NetworkUtil.isWifi()) {
					showWifiDialog();
				} else {
					pauseAllButton
							.setText(getString(R.string.download_pause_all));
					DownloadManager2.resumeAll();
					allPaused = false;
				}
			} else {
				pauseAllButton.setText(getString(R.string.download_start_all));
				DownloadManager2.pauseAll();
				allPaused = true;
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.llBackView:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once here rather than in onCreateView, so the same view is returned each time
		// the fragment's view is created.
		rootView = View.inflate(getActivity(),
				R.layout.fragment_download_caching, null);

		Bundle b = getArguments();
		if (null != b) {
			showBackButton = b.getBoolean("show_back_button");
		}
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused rootView is detached from any earlier
		// container before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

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
		loadDownloads();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// active is cleared first so DownloadChangeListener ignores events from here on; the
			// field is nulled so the next loadDownloads registers again.
			active = false;
			DownloadManager2.removeListener(downloadListener);
			downloadListener = null;
		} catch (Exception e) {
			
		}
		
	}

}
