/*
 * Shows the user's favorite videos in a list and lets them select and delete entries in a manage
 * mode. onResume reads the login state and ticket. loadFavorites then fetches "/user/favorites"
 * when logged in, or reads the local favorite list otherwise, and refreshView binds the result to
 * a FavoriteAdapter and switches between the list and the empty view. Manage mode slides the
 * bottom operating bar in and out, and selectedPositions holds indexes into favorites that the
 * select-all and delete buttons act on. A delete sends a comma-joined id list to the server, or
 * goes through CacheManager when logged out, and then reloads.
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
import com.rallerel.imgo.activity.FavoriteHistoryActivity;
import com.rallerel.imgo.adapter.FavoriteAdapter;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.net.entity.FavoriteData.FavoriteInfo;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class FavoriteHistoryListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bottom bar that holds the delete and select-all buttons; updateButtons changes the labels
     * only while this bar is not GONE.
     */
    RelativeLayout         operatingContainer;

    private View           contentView;

    private ListView       listView;
    private RelativeLayout emptyView;
    LoadingView            loader;
    Dialog                 loadingDialog;

    private Button         deleteButton;
    private Button         selectAllButton;

    /**
     * True when the next select-all press should select every row, false when it should clear
     * them; toggleSelectAll, updateButtons and exitManageMode keep it in step with the button
     * label.
     */
    private boolean        allSelectable = true;

    FavoriteAdapter        adapter;
    /**
     * Null until the first loadFavorites call creates it; the logged-out path replaces it with the
     * list returned by Favorite.localFavoriteList().
     */
    List<FavoriteInfo>     favorites     = null;
    private String         ticket;
    private boolean        isLogin       = false;

    boolean                managing      = false;

    /**
     * Indexes into favorites, not video ids; refreshView hands this same list object to the
     * adapter when it creates it, and loadFavorites clears it because old positions would point at
     * other entries after a reload.
     */
    List<Integer>          selectedPositions = new ArrayList<Integer>();
    /**
     * Read in onResume: when true the load shows the loader view, when false it reloads with no
     * loading view.
     */
    boolean                needRefresh = true;

    private boolean        loaded = false;
    /**
     * Cleared when a delete starts and set again at the end of refreshView; while it is false the
     * delete button does nothing, so repeated taps cannot start a second delete before the list
     * reloads.
     */
    boolean canDelete = true;

    /**
     * The target visibility goes to AnimationVisibilityListener with this fragment.
     * enterManageMode passes the bar height as from and 0 as to, and exitManageMode passes the
     * reverse; 200 is the duration argument.
     */
    private void animateOperatingBar(final int visibility, float from, float to) {
        Animation animation = AnimationHelper.createTranslateAnimation(0, 0, from, to, 200, new AnimationVisibilityListener(this,visibility));

        operatingContainer.startAnimation(animation);
    }




    /**
     * loadingView is null for silent reloads (reload, refreshAfterDelete, onResume without
     * needRefresh). When logged in, the result is handed to FavoriteDataCallback; the logged-out
     * path finishes at once with refreshView.
     */
    void loadFavorites(LoadingView loadingView){

        Logger.log(FavoriteHistoryListFragment.class, "----------获取我的收藏----------");
        selectedPositions.clear();
        if (favorites == null)
            favorites = new ArrayList<FavoriteInfo>();
        if (AppInfo.isLoggedIn()) {
            RequestParams2 params = new RequestParams2();
            params.put("ticket", ticket);
            // ticket is the value read by onResume from AppInfo.getTicket().
            ApiClient.request("/user/favorites", params.build(), FavoriteData.class, loadingView, new FavoriteDataCallback(this, loadingView));
        }else{
            if (loadingView != null) {
                loadingView.hide();
            }
            if (favorites != null)
                favorites.clear();
            favorites = Favorite.localFavoriteList();

            refreshView();
        }
    }

    /**
     * videoId may hold several ids joined by commas, as built by deleteSelected; the response goes
     * to RemoveFavoritesCallback with this fragment.
     */
    private void removeFavorite(String videoId){
        RequestParams2 params = new RequestParams2();
        params.put("ticket", ticket);
        params.put("videoId", videoId);
        Logger.log(BottomDialogHost.class, "videoId=" + videoId);
        ApiClient.request("/user/removeFavorite", params.build(), EmptyEntity.class, new RemoveFavoritesCallback(this));
    }



    /**
     * show true means there are favorites to display; false swaps in the empty view and hides the
     * operating bar.
     */
    final void updateEmptyState(boolean show) {
        if (show) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The empty branch hides the bar, so it is restored here only when manage mode is
            // still on.
            if (managing) {
                operatingContainer.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            operatingContainer.setVisibility(View.GONE);
            // An empty list leaves nothing to edit, so a FavoriteHistoryActivity host is taken out
            // of editing and its edit control is disabled; other hosts are left alone.
            if(getActivity() instanceof FavoriteHistoryActivity){
                FavoriteHistoryActivity activity = (FavoriteHistoryActivity)getActivity();
                activity.setEditing(false);
                activity.disableEdit();
            }
        }
    }


    /**
     * Every lookup here goes through contentView, so onCreate must inflate it before this runs.
     * The loader is created over emptyView.
     */
    private void initViews(){


        loadingDialog = EditInfoActivity.createMessageDialog(getActivity(), R.string.dialgo_deleting_msg);
        emptyView = (RelativeLayout) contentView.findViewById(R.id.emptyViewRoot);
        ImageView ivMsg = (ImageView) contentView.findViewById(R.id.ivMsg);
        ivMsg.setBackgroundResource(R.drawable.ic_empty_favorites);

        deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (Button) contentView.findViewById(R.id.btnSelecteAll);
        selectAllButton.setOnClickListener(this);
        operatingContainer = (RelativeLayout) contentView.findViewById(R.id.rlOperatingContainer);

        loader = new LoadingView(getActivity(), emptyView);
        loader.setOnRefreshListener(new FavoriteRefreshListener(this));


        this.listView = (ListView) contentView.findViewById(R.id.list);
        // The footer is added here, before refreshView first sets the adapter; older Android
        // versions accept footers only before setAdapter.
        listView.addFooterView(View.inflate(getActivity(), R.layout.download_foot_view, null));

        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
    }


    /**
     * Example: with 4 favorites the first press selects [0, 1, 2, 3] and labels the delete button
     * with the delete text plus 4; the next press leaves the selection empty and restores both
     * labels.
     */
    private void toggleSelectAll(){
        if (!selectedPositions.isEmpty()){
            selectedPositions.clear();                   //每次点击全选时，将之前选中的的项清空
        }
        if (allSelectable) {
            int counts = favorites.size();
            for (int i = 0; i < counts; i++) {
                selectedPositions.add(i);
            }
            deleteButton.setText(getString(R.string.delete_str) + counts);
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
     * Example: selected positions [0, 2] whose favorites have videoIds 11 and 42 give the string
     * "11,42", and Favorite objects for 11 and 42.
     */
    private void deleteSelected(){
        canDelete = false;
        StringBuffer videoIds = new StringBuffer();
        ArrayList<Favorite> favoriteList = new ArrayList<Favorite>();
        int count = selectedPositions.size();
        for(int i = 0; i < count; ++i){
            int videoId = favorites.get(selectedPositions.get(i)).videoId;
            favoriteList.add(new Favorite(videoId));
            if(i != count-1)
                videoIds.append(videoId+",");
            else
                videoIds.append(""+videoId);
        }
        // isLogin is the value cached at the last onResume.
        if (isLogin){
            removeFavorite(videoIds.toString());
        }else{
            // When logged out, the built Favorite list goes to CacheManager and the list reloads
            // from local data without a network call.
            CacheManager.addFavorites(favoriteList);
            refreshAfterDelete();
        }


    }


    /**
     * Reloads with no loading view; refreshView then dismisses the deleting dialog and allows
     * deletes again.
     */
    final void refreshAfterDelete(){

        selectedPositions.clear();
        loadFavorites(null);
    }


    public void setManaging(boolean managing) {
        this.managing = managing;
    }


    public boolean isLoaded() {
        return loaded;
    }

    public void reload(){
        loadFavorites(null);
    }
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Resets the select-all state, slides the bar down by its height and tells the adapter to
     * leave selection mode; the adapter may still be null if nothing has loaded yet.
     */
    public void exitManageMode() {
        selectAllButton.setText(R.string.selectAll_str);
        allSelectable = true;
        animateOperatingBar(View.INVISIBLE, 0, operatingContainer.getHeight());
        managing = false;
        if(adapter != null){
            adapter.setSelectionMode(managing);
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Slides the bar up from its height to 0, resets the delete label and switches the adapter to
     * selection mode when it exists.
     */
    public void enterManageMode(){
        animateOperatingBar(View.VISIBLE, operatingContainer.getHeight(), 0);
        managing = true;
        deleteButton.setText(R.string.delete_str);

        if(adapter != null){
            adapter.setSelectionMode(managing);
        }
    }




    /**
     * Creates the adapter once with favorites, managing and the shared selectedPositions; later
     * calls pass the new list through updateFavorites.
     */
    protected void refreshView(){
        if (favorites != null && !favorites.isEmpty()){
            updateEmptyState(true);
            if (adapter == null) {
                adapter = new FavoriteAdapter(getActivity(), favorites, managing, selectedPositions);
                listView.setAdapter(adapter);

            } else {
                adapter.updateFavorites(favorites, managing);
                listView.requestLayout();
            }
        }else{
            updateEmptyState(false);
        }

        // Closes the deleting dialog that onClick showed before deleteSelected.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        updateButtons();
        // Re-enables the delete button now that the list matches the server or local data.
        canDelete = true;
    }

    //更新按钮状态
    protected void updateButtons() {
        if (operatingContainer.getVisibility()!=View.GONE) {
            int count = selectedPositions.size();
            if (count == 0) {
                deleteButton.setText(R.string.delete_str);
            } else {
                deleteButton.setText(getString(R.string.delete_str) + count);
            }
            if(count != 0 && count == favorites.size()){
                selectAllButton.setText(R.string.cancelAll_str);
                allSelectable = false;
            }else{
                selectAllButton.setText(R.string.selectAll_str);
                allSelectable = true;
            }

        }
    }

    /**
     * The delete checks run in order: a delete already running, no network while logged in, then
     * an empty selection; each one stops before the dialog is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                if (!canDelete) {
                    break;
                }
                // The network is needed only when logged in, because the logged-out delete uses
                // local data.
                if (isLogin && !NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_unavaiLable);
                    break;
                }
                if (selectedPositions.size() == 0) {
                    canDelete = true;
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
        contentView = View.inflate(getActivity(), R.layout.listview_layout, null);
        initViews();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取被回收的View
        // 将要显示的窗口中移除
        ViewGroup oldParent = (ViewGroup) contentView.getParent();
        // A View can have only one parent, so the reused contentView must leave its previous
        // container or adding it again would throw IllegalStateException.
        if (oldParent != null)
            oldParent.removeView(contentView);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(managing){
            MobclickAgent.onPageEnd("ManagementUserFavorites");
        }else{
            MobclickAgent.onPageEnd("Userfavorite");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(managing){
            MobclickAgent.onPageStart("ManagementUserFavorites");
        }else{
            MobclickAgent.onPageStart("Userfavorite");
        }


        // The login state and ticket are refreshed on each resume because loadFavorites,
        // removeFavorite and deleteSelected rely on them.
        isLogin = AppInfo.isLoggedIn();
        ticket = AppInfo.getTicket();

        if(needRefresh)
            loadFavorites(loader);
        else
            loadFavorites(null);
    }
}
