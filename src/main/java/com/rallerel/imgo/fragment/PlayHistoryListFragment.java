/*
 * Shows the play history grouped by record, with a manage mode for selecting and deleting watched
 * videos. onResume reads the login state and ticket. loadRecords then fetches "/user/playHistory"
 * when logged in, or reads local records otherwise. refreshList flattens each record into a type-0
 * header item followed by type-1 video items and binds them to a PlaylistAdapter, so
 * selectedPositions holds indexes into that flattened items list. A delete sends the selected
 * video ids comma-joined to "/user/removePlayHistory", or removes them through CacheManager when
 * logged out, then reloads. The source given to setSource picks which analytics page names are
 * reported.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.EditInfoActivity;
import com.rallerel.imgo.activity.PlayHistoryActivity;
import com.rallerel.imgo.adapter.PlaylistAdapter;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.PlayRecordData;
import com.rallerel.imgo.net.entity.PlayRecordData.PlayRecordInfo;
import com.rallerel.imgo.net.entity.PlayRecordData.VideoInfo;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vo.ItemInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class PlayHistoryListFragment extends BaseFragment implements View.OnClickListener {

    private View              contentView;

    private ListView          listView;
    private RelativeLayout    emptyView;

    private Button            deleteButton;
    private Button            selectAllButton;

    RelativeLayout            operatingContainer;


    /**
     * Records as loaded: the server result through PlayRecordDataCallback, or
     * PlayRecord.localPlayRecordList() when logged out; each record has a typeName and its videos.
     */
    List<PlayRecordInfo>      playRecords;
    PlaylistAdapter           adapter;
    private boolean           isLogin  = false;
    private String            ticket;
    /**
     * Flattened rows built from playRecords; refreshList clears and rebuilds it whenever there are
     * records.
     */
    private List<ItemInfo>    items    = new ArrayList<ItemInfo>();

    LoadingView               loader;
    Dialog                    loadingDialog;

    boolean                   managing = false;

    /**
     * Indexes into items, covering headers and videos alike, not into playRecords; refreshList
     * passes this same list object to the adapter on creation.
     */
    List<Integer>             selectedPositions = new ArrayList<Integer>();

    private boolean           allSelectable = true;

    /**
     * "recommend" and "usercenter" pick the analytics page names in onPause and onResume; null or
     * any other value reports no page.
     */
    private String source;

    boolean needRefresh = true;

    private boolean loaded = false;

    /**
     * Cleared when a delete starts and set again at the end of refreshList; while it is false the
     * delete button is ignored.
     */
    private boolean canDelete = true;


    /**
     * The visibility goes to OperatingBarVisibilityListener with this fragment. enterManageMode
     * passes the bar height as from and 0 as to, and exitManageMode passes the reverse.
     */
    private void animateOperatingBar(final int visibility, float from,
            float to) {
        Animation animation = AnimationHelper.createTranslateAnimation(0, 0,
                from, to, 200, new OperatingBarVisibilityListener(this,visibility));
        operatingContainer.startAnimation(animation);
    }



    /**
     * loadingView is null for silent reloads. When logged in, the result goes to
     * PlayRecordDataCallback; the logged-out path ends at once in refreshList.
     */
    void loadRecords(LoadingView loadingView) {

        Logger.log(PlayHistoryListFragment.class, "获取播放记录------------"+isLogin);
        if (playRecords == null){
            playRecords = new ArrayList<PlayRecordInfo>();
        }


        if (AppInfo.isLoggedIn()) {
            RequestParams2 params = new RequestParams2();
            params.put("ticket", ticket);
            ApiClient.request("/user/playHistory", params.build(),
                    PlayRecordData.class, loadingView,
                    new PlayRecordDataCallback(this, loadingView));
        } else {
            if (loadingView != null) {
                loadingView.hide();
            }
            if (playRecords != null){
                playRecords.clear();
            }
            playRecords = PlayRecord.localPlayRecordList();
            refreshList();
            Logger.log((Object) PlayHistoryListFragment.class, "获取本地记录0------");
        }

    }

    /**
     * videoId may be a comma-joined list from deleteSelected; the response goes to
     * RemovePlayRecordCallback.
     */
    private void removeRecord(String videoId){
        RequestParams2 params = new RequestParams2();
        params.put("ticket", ticket);
        params.put("videoId", videoId);
        Logger.log(PlayHistoryListFragment.class, "videoId=" + videoId);
        ApiClient.request("/user/removePlayHistory", params.build(), EmptyEntity.class, new RemovePlayRecordCallback(this));
    }



    /**
     * show true displays the list, and the bar too when manage mode is on; false shows the empty
     * view and hides the bar.
     */
    final void updateEmptyState(boolean show) {
        if (show) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (managing) {
                operatingContainer.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            operatingContainer.setVisibility(View.GONE);
            // With nothing to edit, a PlayHistoryActivity host leaves edit mode and locks editing;
            // other hosts are untouched.
            if(getActivity() instanceof PlayHistoryActivity){
                PlayHistoryActivity activity = (PlayHistoryActivity)getActivity();
                activity.setEditMode(false);
                activity.lockEditing();
            }
        }
    }


    /**
     * All lookups use contentView, so onCreate must inflate it first. The footer is added before
     * refreshList sets the adapter, which older Android versions require.
     */
    private void initViews(){
        emptyView = (RelativeLayout) contentView.findViewById(R.id.emptyViewRoot);
        loader = new LoadingView(getActivity(), emptyView);
        loader.setOnRefreshListener(new PlayHistoryRefreshListener(this));
        ImageView ivMsg = (ImageView) contentView.findViewById(R.id.ivMsg);
        ivMsg.setBackgroundResource(R.drawable.ic_empty_playrecord);

        deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (Button) contentView.findViewById(R.id.btnSelecteAll);
        selectAllButton.setOnClickListener(this);
        operatingContainer = (RelativeLayout) contentView.findViewById(R.id.rlOperatingContainer);

        loadingDialog = EditInfoActivity.createMessageDialog(getActivity(), R.string.dialgo_deleting_msg);
        listView = (ListView) contentView.findViewById(R.id.list);
        listView.addFooterView(View.inflate(getActivity(), R.layout.download_foot_view, null));
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new PlayRecordItemClickListener(this));
    }

    /**
     * Only type-1 video rows are added. Example: items H, V, V, H, V select positions [1, 2, 4]
     * and never the headers at 0 and 3.
     */
    private void toggleSelectAll() {
        if (!selectedPositions.isEmpty()) {
            selectedPositions.clear();
        }
        if (allSelectable) {
            for (int i = 0; i < items.size(); i++) {
                // only video rows (type 1) can be selected
                if (items.get(i).type == 1) {
                    selectedPositions.add(i);
                }
            }
            deleteButton.setText(getString(R.string.delete_str) + (items.size() - 3));
            selectAllButton.setText(R.string.cancelAll_str);
            allSelectable = false;
        } else {
            deleteButton.setText(getString(R.string.delete_str));
            selectAllButton.setText(R.string.selectAll_str);
            allSelectable = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Positions map through items to video ids. Example: selected [1, 4] on rows with videoIds 7
     * and 9 give "7,9" and two PlayRecord objects.
     */
    private void deleteSelected(){
        canDelete = false;
        StringBuffer videoIds = new StringBuffer();
        ArrayList<PlayRecord> recordList = new ArrayList<PlayRecord>();
        int count = selectedPositions.size();
        for(int i = 0; i < count; ++i){
            int videoId = items.get(selectedPositions.get(i)).videoId;
            recordList.add(new PlayRecord(videoId));
            if(i != count-1)
                videoIds.append(videoId+",");
            else
                videoIds.append(""+videoId);
        }
        // isLogin is the value cached at the last onResume; when logged out the records are
        // removed through CacheManager and the list reloads locally.
        if (isLogin){
            removeRecord(videoIds.toString());
        }else{
            CacheManager.removePlayRecords(recordList);
            reloadAfterDelete();
        }


    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs only while the bar is not GONE; an empty selection shows the plain delete label,
     * otherwise the count is appended.
     */
    protected void updateButtons() {
        if (operatingContainer.getVisibility()!=View.GONE) {
            int count = selectedPositions.size();
            if (count == 0) {
                deleteButton.setText(R.string.delete_str);
            } else {
                deleteButton.setText(getString(R.string.delete_str) + count);
            }
            if(count != 0 && count == items.size()-3){
                selectAllButton.setText(R.string.cancelAll_str);
                allSelectable = false;
            }else{
                selectAllButton.setText(R.string.selectAll_str);
                allSelectable = true;
            }
        }
    }



    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    /**
     * Unlike entering manage mode, this also clears the selection, so rows are unselected the next
     * time manage mode opens.
     */
    public void exitManageMode() {
        selectAllButton.setText(R.string.selectAll_str);
        allSelectable = true;
        animateOperatingBar(View.INVISIBLE, 0, operatingContainer.getHeight());
        managing = false;
        selectedPositions.clear();
        if(adapter != null){
            adapter.setEditable(managing);
        }
    }

    public void setManaging(boolean managing) {
        this.managing = managing;
    }

    public void enterManageMode(){
        animateOperatingBar(View.VISIBLE, operatingContainer.getHeight(), 0);
        managing = true;
        deleteButton.setText(R.string.delete_str);

        if(adapter != null){
            adapter.setEditable(managing);
        }
    }

    public void reload(){
        loadRecords(null);
    }



    /**
     * Runs both after a load and after a delete, and ends by dismissing the deleting dialog,
     * updating the buttons and allowing deletes again.
     */
    protected void refreshList(){

        if (playRecords != null && !playRecords.isEmpty()){
            if (items != null)
                items.clear();
            updateEmptyState(true);

            try{
                int size = playRecords.size();
                for (int i = 0; i < size; i++) {
                    PlayRecordInfo record = playRecords.get(i);
                    // A header row carries the record's typeName, and listPosition holds the
                    // record's index in playRecords.
                    ItemInfo headerItem = new ItemInfo(0,record.typeName);
                    headerItem.listPosition = i;
                    items.add(headerItem);
                    for (int j = 0; j < record.videos.size(); j++) {
                        VideoInfo video = record.videos.get(j);
                        // Each video becomes a type-1 row with its id, title and time, plus from
                        // and recordTime copied from the video.
                        ItemInfo item = new ItemInfo(1, video.videoId, video.title, video.time);
                        item.from = video.from;
                        item.recordTime = video.recordTime;
                        items.add(item);
                    }
                }
                // The adapter is created once with the shared selectedPositions; later loads pass
                // the rebuilt items to updateItems.
                if (adapter == null) {
                    adapter = new PlaylistAdapter(activity, items, managing, selectedPositions);
                    listView.setAdapter(adapter);

                } else {
                    adapter.updateItems(items, managing);
                    listView.requestLayout();
                }
            }catch(Exception e){
                // A failure while building rows is only logged; the dialog dismissal, button
                // update and canDelete reset below still run because they sit after the try block.
                Logger.log(PlayHistoryListFragment.class, e.getMessage(), e);
            }

        }else{
            updateEmptyState(false);

        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        updateButtons();
        canDelete = true;

    }

    /**
     * Marks the fragment as loaded, drops the stale selection and reloads with no loading view.
     */
    protected void reloadAfterDelete() {
        setLoaded(true);
        selectedPositions.clear();
        loadRecords(null);

    }

    /**
     * The delete checks run in order: a delete already running, no network while logged in, then
     * an empty selection; only when all pass is the dialog shown and the delete started.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:

                if (!canDelete) {
                    break;
                }
                if (isLogin && !NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_unavaiLable);
                    break;
                }
                if (selectedPositions.size() == 0) {
                    ToastUtils.showToast(R.string.toast_select_empty);
                    break;
                }
                loadingDialog.show();
                deleteSelected();
                break;
            case R.id.btnSelecteAll:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once here, so it and the list state outlive onCreateView calls.
        contentView = View.inflate(getActivity(), R.layout.listview_layout, null);
        initViews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取被回收的View
        // 将要显示的窗口中移除

        if (contentView != null) {
            // A View can have only one parent, so the reused contentView is detached from its old
            // container before being returned.
            ViewGroup oldParent = (ViewGroup) contentView.getParent();
            if (oldParent != null){
                oldParent.removeView(contentView);
            }
        }

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page names mirror those chosen in onResume for the same source and manage state.
        if(source != null && source.equals("recommend")){
            MobclickAgent.onPageEnd("RecommendPlayRecord");
        }else if(source != null && source.equals("usercenter")){
            if(managing){
                MobclickAgent.onPageEnd("ManagementUserPlayRecord");
            }else{
                MobclickAgent.onPageEnd("UserPlayRecord");
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if(source != null && source.equals("recommend")){
            MobclickAgent.onPageStart("RecommendPlayRecord");
        }else if(source != null && source.equals("usercenter")){
            if(managing){
                MobclickAgent.onPageStart("ManagementUserPlayRecord");
            }else{
                MobclickAgent.onPageStart("UserPlayRecord");
            }
        }


        // Login state and ticket are read on each resume, before loading, because loadRecords,
        // removeRecord and deleteSelected use them.
        isLogin = AppInfo.isLoggedIn();
        Logger.log(PlayHistoryListFragment.class, "onResume()------isLogin="+isLogin);

        ticket = AppInfo.getTicket();
        Logger.log(PlayHistoryListFragment.class, "isFirstIn===="+needRefresh);
        // needRefresh decides whether this load shows the loader view.
        if(needRefresh)
            loadRecords(loader);
        else
            loadRecords(null);
    }
}
