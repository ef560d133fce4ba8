/*
 * Shows the panel under the video player: collection name and description, like, dislike and play
 * counts, favorite, share and download buttons, and a column of VideoDetailTemplate lists built
 * from the detail's categories. A caller passes data through setDetail; if the fragment is not yet
 * added it sets pendingLoad and onActivityCreated runs refreshDetail later. refreshDetail binds
 * the fields, requests the vote counts and rebuilds the templates, waiting for onTop when the
 * scroll view is away from the top. Network replies come back through the small callback and
 * listener classes in this package, which write straight into the package-private fields here.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.adapter.PlayerVideoViewHolder;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.PlayerVideoDetail;
import com.rallerel.imgo.net.entity.PlayerVideoLikeDislike;
import com.rallerel.imgo.net.entity.PlayerVideoList;
import com.rallerel.imgo.net.entity.PlayerVideoSendLikeDislike;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.TextViewUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.NotifyingScrollView;
import com.rallerel.imgo.view.NotifyingScrollView.OnBorderListener;
import com.rallerel.imgo.view.ShareDialog;
import com.rallerel.imgo.view.VideoDetailTemplate;
import com.rallerel.imgo.view.ViewWrapper;

import java.util.ArrayList;
import java.util.LinkedList;

public class VideoDetailFragment extends BaseFragment implements OnClickListener, OnBorderListener {
    private TextView collectionNameView;
    private TextView collectionDescView;
    private View expandIcon;
    TextView playCountView;
    ImageView likeIcon;
    private TextView likePlusOneView;
    TextView praiseView;
    ImageView dislikeIcon;
    private TextView dislikeMinusOneView;
    TextView downView;
    private ImageView shareIcon;
    private ImageView addFavoriteIcon;
    ImageView downloadIcon;
    private NotifyingScrollView scrollView;
    LinearLayout container;
    /**
     * Whether the description is open; toggled by taps on the expand icon or the collection name.
     */
    private boolean expanded;
    private ViewWrapper heightWrapper;
    private VideoDownloadFragment downloadController;
    private int videoId;
    /**
     * Decides whether the download button opens downloadController or shows a toast; set by
     * reloadTemplates and cleared by DownloadCallback on failure.
     */
    boolean downloadable;
    PlayerVideoDetail playerDetail;
    /**
     * Templates treated as on screen; findNextVideo, highlightVideo and getListType search these.
     */
    ArrayList<VideoDetailTemplate> templates;
    /**
     * Pool of detached templates that reloadTemplates reuses before creating new ones.
     */
    LinkedList<VideoDetailTemplate> recycledTemplates;
    /**
     * Templates of dataType 3 or 1 that a listType-0 reload drops once its first list arrives.
     */
    LinkedList<VideoDetailTemplate> staleTemplates;
    /**
     * Templates built by reloadTemplates that wait for the first successful load before entering
     * the container.
     */
    LinkedList<VideoDetailTemplate> pendingTemplates;
    /**
     * Starts true so vote taps are ignored until LikeDislikeCallback clears it; set again while a
     * vote is in flight.
     */
    boolean likePending = true;
    /**
     * Set when setDetail runs before the fragment is added; onActivityCreated consumes it.
     */
    private boolean pendingLoad;
    /**
     * Set when refreshDetail had to scroll back to the top first; onTop consumes it.
     */
    private boolean pendingScroll;
    /**
     * Chooses how templates are rebuilt: 0 merges through TemplateDataListener, 3, -1 and 2
     * replace everything, and 1 makes refreshDetail skip template work; getListType may resolve -1
     * to a category's dataType.
     */
    private int listType = 3;
    private ShareDialog shareDialog;
    
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public VideoDetailFragment() {
        
    }

    /**
     * Sets an empty arguments Bundle so getArguments returns non-null.
     */
    public static VideoDetailFragment createInstance() {
        VideoDetailFragment f = new VideoDetailFragment();
        f.setArguments(new Bundle());
        return f;
    }
    
    /**
     * Any favorite value other than 1 shows as not selected; animate plays the heart-beat scale on
     * the icon as well.
     */
    void setFavoriteState(int favorite, boolean animate) {
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.heart_beat_scale);
            addFavoriteIcon.startAnimation(anim);
        }
        if (favorite == 1) {
            addFavoriteIcon.setSelected(true);
        } else {
            addFavoriteIcon.setSelected(false);
        }
    }
    
    /**
     * Does nothing until setDetail has supplied playerDetail. Logged-in users toggle on the server
     * and wait for the callback; guests toggle a local entry in CacheManager and see the result at
     * once.
     */
    private void toggleFavorite(View v) {
        if (playerDetail != null) {
            if (AppInfo.isLoggedIn()) {
                // Blocks repeat taps while the request is in flight; the callback's onFinish turns
                // clicks back on.
                v.setClickable(false);
                RequestParams2 params = new RequestParams2();
                params.put("videoId", videoId);
                // Only a favorite flag of 0 sends addFavorite; any other value sends
                // removeFavorite.
                if (playerDetail.data.favorite == 0) {
                    ApiClient.request("/user/addFavorite", params.build(), EmptyEntity.class, new AddFavoriteCallback(this, v));
                    StatisticsEvents.onFavorite(context);
                } else {
                    ApiClient.request("/user/removeFavorite", params.build(), EmptyEntity.class, new RemoveFavoriteCallback(this, v));
                    StatisticsEvents.onUnfavorite(context);
                }
            } else {
                // The Favorite built here serves as the key for the contains and remove checks as
                // well as the stored entry.
                Favorite favorite = new Favorite();
                favorite.createTime = System.currentTimeMillis();
                favorite.image = playerDetail.data.imageUrl;
                favorite.title = playerDetail.data.videoName;
                favorite.videoId = playerDetail.data.videoId;
                if (CacheManager.containsFavorite(favorite)) {
                    CacheManager.removeFavorite(favorite);
                    setFavoriteState(0, true);
                    StatisticsEvents.onUnfavorite(context);
                    ToastUtils.showToast(R.string.remove_favorite_success);
                } else {
                    CacheManager.addFavorite(favorite);
                    setFavoriteState(1, true);
                    StatisticsEvents.onFavorite(context);
                    ToastUtils.showToast(R.string.player_add_favorite_success);
                    // Requires the host activity to be a VideoPlayerActivity, or the cast throws
                    // ClassCastException.
                    if (((VideoPlayerActivity) activity).playerTracker != null) {
                        ((VideoPlayerActivity) activity).playerTracker.report("COLLECTIOIN");
                    }
                }
            }
        }
    }

    /**
     * Adds one to the number shown in v; text that is not a plain integer, such as an empty string
     * or "1.2k", is left as it is.
     */
    void incrementCount(TextView v) {
        try {
            int count = Integer.parseInt(v.getText().toString());
            v.setText(String.valueOf(count + 1));
        } catch (NumberFormatException e) {
            // ignore
        }
    }

    /**
     * A null or empty description falls back to a placeholder string; then the current video is
     * highlighted, its vote counts requested and the heart icon set without animation.
     */
    private void bindDetail(PlayerVideoDetail detail) {
        collectionNameView.setText(detail.data.collectionName);
        if (TextUtils.isEmpty(detail.data.collectionDesc)) {
            collectionDescView.setText(R.string.no_collection_desc_yet);
        } else {
            collectionDescView.setText(detail.data.collectionDesc);
        }
        highlightVideo(detail.data.videoId);
        loadSupportState(detail.data.videoId);
        updateFavoriteState();
    }
    
    /**
     * Recycles the template and removes its view only when it returned no list or an empty one; a
     * template with items is left alone.
     */
    void removeEmptyTemplate(VideoDetailTemplate template) {
        if (template.getDataList() == null || template.getDataList().data.size() == 0) {
            templates.remove(template);
            recycledTemplates.add(template);
            if (container.indexOfChild(template) > 0) {
                container.removeView(template);
            }
        }
    }

    /**
     * Selects and animates the icon before the request completes; SendLikeDislikeCallback bumps
     * the count on success or undoes the selection on failure. The caller sets likePending right
     * after this call.
     */
    private void sendLikeDislike(String op) {
        if ("1".equals(op)) {
            likeIcon.setSelected(true);
            likeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.heart_beat_scale));
            likePlusOneView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_up));
        } else if ("0".equals(op)) {
            dislikeIcon.setSelected(true);
            dislikeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.heart_beat_scale));
            dislikeMinusOneView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_down));
        }
        RequestParams2 params = new RequestParams2();
        params.put("op", op);
        params.put("videoId", String.valueOf(videoId));
        ApiClient.request("/video/support", params.build(), PlayerVideoSendLikeDislike.class, new SendLikeDislikeCallback(this, op));
        if ("0".equals(op)) {
            StatisticsEvents.onDislike(context);
        } else {
            StatisticsEvents.onLike(context);
        }
    }

    /**
     * Used for failed loads: the template always leaves pendingTemplates, but is recycled only if
     * it was also in templates.
     */
    void removeTemplate(VideoDetailTemplate template) {
        pendingTemplates.remove(template);
        if (templates.remove(template)) {
            recycledTemplates.add(template);
            if (container.indexOfChild(template) > 0) {
                container.removeView(template);
            }
        }
    }

    /**
     * Clears both icons' selected state for the new video before fetching counts;
     * LikeDislikeCallback then fills the counts and clears likePending.
     */
    private void loadSupportState(int videoId) {
        likeIcon.setSelected(false);
        dislikeIcon.setSelected(false);
        RequestParams2 params = new RequestParams2();
        params.put("videoId", videoId);
        ApiClient.request("/video/getSupport", params.build(), PlayerVideoLikeDislike.class, new LikeDislikeCallback(this));
    }

    /**
     * Every lookup goes through scrollView, which onCreate inflates itself, so these views exist
     * before onCreateView runs.
     */
    private void bindViews() {
        container = (LinearLayout) scrollView.findViewById(R.id.llContainer);
        collectionNameView = (TextView) scrollView.findViewById(R.id.tvCollectionName);
        collectionDescView = (TextView) scrollView.findViewById(R.id.tvCollectionDesc);
        expandIcon = scrollView.findViewById(R.id.ivExpand);
        playCountView = (TextView) scrollView.findViewById(R.id.tvPlayCount);
        likeIcon = (ImageView) scrollView.findViewById(R.id.ivLike);
        likePlusOneView = (TextView) scrollView.findViewById(R.id.tvLikePlusOne);
        praiseView = (TextView) scrollView.findViewById(R.id.tvPraise);
        dislikeIcon = (ImageView) scrollView.findViewById(R.id.ivDislike);
        dislikeMinusOneView = (TextView) scrollView.findViewById(R.id.tvDislikeMinusOne);
        downView = (TextView) scrollView.findViewById(R.id.tvDown);
        shareIcon = (ImageView) scrollView.findViewById(R.id.ivShare);
        addFavoriteIcon = (ImageView) scrollView.findViewById(R.id.ivAddFavorite);
        downloadIcon = (ImageView) scrollView.findViewById(R.id.ivDownload);
    }
    
    /**
     * The dialog is created once with the first orientation passed; later calls reuse it and only
     * refresh its content from playerDetail.
     */
    private void showShareDialog(int orientation) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity, orientation);
        }
        shareDialog.setShareContent(playerDetail.data.videoName, playerDetail.data.pcUrl, playerDetail.data.imageUrl);
        shareDialog.show();
    }

    /**
     * This fragment is the single click listener for every button, and onClick switches on the
     * view id. heightWrapper lets ObjectAnimator animate the description's height. The template
     * lists are created here, so code that touches them needs onCreate to have run.
     */
    private void initViews() {
        likeIcon.setOnClickListener(this);
        dislikeIcon.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        downView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        collectionNameView.setOnClickListener(this);
        addFavoriteIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        heightWrapper = new ViewWrapper(collectionDescView);
        templates = new ArrayList<VideoDetailTemplate>();
        recycledTemplates = new LinkedList<VideoDetailTemplate>();
        staleTemplates = new LinkedList<VideoDetailTemplate>();
        pendingTemplates = new LinkedList<VideoDetailTemplate>();
    }

    /**
     * Builds pendingTemplates from playerDetail's categories, reusing recycled templates where
     * possible, and attaches the listener that places them once data arrives. For listType 0 only
     * categories of dataType 3 or 1 are rebuilt, and current templates of those types are marked
     * stale; for 3, -1 and 2 every category is rebuilt, the whole list is replaced and the
     * download button is set from the detail.
     */
    private void reloadTemplates() {
        // Discards leftovers of an earlier reload that were still waiting for data.
        pendingTemplates.clear();
        staleTemplates.clear();
        if (listType == 0) {
            for (VideoDetailTemplate template : templates) {
                if (template.getCategory().dataType == 3 || template.getCategory().dataType == 1) {
                    staleTemplates.add(template);
                }
            }
            for (PlayerVideoDetail.Category category : playerDetail.data.categoryList) {
                if (category.dataType == 3 || category.dataType == 1) {
                    // poll returns null on an empty pool, which leads to a new template.
                    VideoDetailTemplate template = recycledTemplates.poll();
                    if (template == null) {
                        template = new VideoDetailTemplate((VideoPlayerActivity) activity, this);
                    }
                    template.setCategory(category, videoId, playerDetail.data.collectionId);
                    pendingTemplates.add(template);
                    Logger.debug("addTemplate", template.getCategory().url);
                    template.setOnReceiveListDataListener(new TemplateDataListener(this));
                }
            }
        } else if (listType == 3 || listType == -1 || listType == 2) {
            if (playerDetail.data.downloadable == 1) {
                downloadIcon.setImageResource(R.drawable.selector_player_download_icon);
                downloadable = true;
                // DownloadCallback acts only on failure, turning the button back off.
                downloadController.loadDownloadList(videoId, new DownloadCallback(this));
            } else {
                downloadIcon.setImageResource(R.drawable.player_download_unclickable);
                downloadable = false;
            }
            for (PlayerVideoDetail.Category category : playerDetail.data.categoryList) {
                VideoDetailTemplate template = recycledTemplates.poll();
                if (template == null) {
                    template = new VideoDetailTemplate((VideoPlayerActivity) activity, this);
                }
                template.setCategory(category, videoId, playerDetail.data.collectionId);
                pendingTemplates.add(template);
                template.setOnReceiveListDataListener(new TemplateReplaceListener(this));
            }
        }
    }

    /**
     * Skips template work for listType 1. Otherwise it reloads at once when the view is within 5
     * pixels of the top or listType is 0; for example at scrollY 300 with listType 3 it scrolls to
     * 0 and lets onTop reload when the top is reached.
     */
    private void refreshDetail() {
        bindDetail(playerDetail);
        if (listType != 1) {
            if (scrollView.getScrollY() < 5 || listType == 0) {
                // Detaches onTop so an earlier deferred reload cannot run on top of this one.
                scrollView.setOnBorderListener(null);
                reloadTemplates();
            } else {
                // scroll back to the top first; templates are reloaded in onTop()
                scrollView.smoothScrollTo(0, 0);
                scrollView.setOnBorderListener(this);
                pendingScroll = true;
            }
        }
    }

    /**
     * Logged-in state comes from the server's favorite flag; guests use CacheManager's local list
     * for videoId.
     */
    private void updateFavoriteState() {
        if (playerDetail != null) {
            if (AppInfo.isLoggedIn()) {
                setFavoriteState(playerDetail.data.favorite, false);
            } else {
                setFavoriteState(CacheManager.isFavorite(videoId) ? 1 : 0, false);
            }
        }
    }

    /**
     * Returns the item after videoId in the lists of dataType 0 or 1 templates, or null when it is
     * missing or last. A dataType-1 match is used only when nothing is found yet, while a
     * dataType-0 match overrides it; for example with dataType-1 list [5, 7, 9] then dataType-0
     * list [7, 8], findNextVideo(7) returns 8.
     */
    public PlayerVideoList.Data findNextVideo(int videoId) {
        PlayerVideoList.Data data = null;
        if (templates != null && templates.size() > 0) {
            for (VideoDetailTemplate template1 : templates) {
                if (template1.getCategory().dataType == 0 || template1.getCategory().dataType == 1) {
                    PlayerVideoList dataList = template1.getDataList();
                    if (dataList != null) {
                        for (PlayerVideoList.Data video : dataList.data) {
                            if (videoId == video.videoId) {
                                if (data == null || template1.getCategory().dataType == 0) {
                                    int index = dataList.data.indexOf(video);
                                    if (index < dataList.data.size() - 1) {
                                        data = dataList.data.get(index + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    public void setDownloadController(VideoDownloadFragment downloadController) {
        this.downloadController = downloadController;
    }

    /**
     * Stores the detail and listType before anything else so a refresh deferred to
     * onActivityCreated sees them; videoId is taken from the detail for all later requests. When
     * the fragment is added but detached, nothing is refreshed and pendingLoad stays unset.
     */
    public void setDetail(PlayerVideoDetail detail, int listType) {
        playerDetail = detail;
        this.listType = listType;
        videoId = playerDetail.data.videoId;
        if (isAdded()) {
            if (!isDetached()) {
                refreshDetail();
            }
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Returns the name of the video after the current one, from findNextVideo, or null if there is
     * none.
     */
    public String getVideoName() {
        PlayerVideoList.Data data = findNextVideo(videoId);
        if (data != null) {
            return data.name;
        } else {
            return null;
        }
    }

    /**
     * Selects the bound holders whose video matches, unselects the rest, and scrolls each list to
     * the matching position. findViewHolderForPosition returns null for items not laid out, so
     * those are not updated here. bindDetail calls this before any reload, so it acts on the
     * templates already shown.
     */
    public void highlightVideo(int videoId) {
        for (VideoDetailTemplate template1 : templates) {
            if (template1.getCategory().dataType == 0 || template1.getCategory().dataType == 1) {
                if (template1.getRecyclerView().getAdapter() != null) {
                    for (int i = 0; i < template1.getRecyclerView().getAdapter().getItemCount(); i++) {
                        PlayerVideoViewHolder holder = (PlayerVideoViewHolder) template1.getRecyclerView().findViewHolderForPosition(i);
                        if (holder != null) {
                            holder.setSelected(holder.getData().videoId == videoId);
                        }
                        if (template1.getDataList().data.get(i).videoId == videoId) {
                            template1.getRecyclerView().scrollToPosition(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Before setDetail returns the field as it is. Resolves -1 once templates exist: the first
     * template whose list holds the current video sets listType to its dataType, and a later
     * dataType-0 match replaces it, so matches in dataType 1 then 0 give 0. The result is stored,
     * so later calls return it directly.
     */
    public int getListType() {
        if (playerDetail == null) {
            return listType;
        }
        if (listType == -1 && templates != null && templates.size() > 0) {
            for (VideoDetailTemplate template1 : templates) {
                for (PlayerVideoList.Data video : template1.getDataList().data) {
                    if (playerDetail.data.videoId == video.videoId) {
                        if ((listType == -1 || template1.getCategory().dataType == 0)) {
                            listType = template1.getCategory().dataType;
                        }
                    }
                }
            }
        }
        return listType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingLoad) {
            refreshDetail();
            pendingLoad = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<PlayerVideoList.Data> videos = data.getParcelableArrayListExtra("videoListData");
            if (videos != null) {
                for (VideoDetailTemplate template1 : templates) {
                    if (template1.getCategory().dataType == 0) {
                        template1.insertDataList(videos, data.getIntExtra("pageCount", 0));
                    }
                }
            }
            int videoId = data.getIntExtra("videoId", 0);
            String videoName = data.getStringExtra("videoName");
            if (videoId != 0) {
                ((VideoPlayerActivity) activity).playVideo(videoId, videoName, 0);
            }
        }
    }

    @Override
    public void onBottom() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivExpand:
        case R.id.tvCollectionName:
            // Collapsing animates the wrapper height to 0; expanding first measures the full text
            // height with TextViewUtils; both take 200 ms.
            if (expanded) {
                expandIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_second_half_circle));
                ObjectAnimator.ofInt(heightWrapper, "height", new int[]{0}).setDuration(200L).start();
                expanded = false;
            } else {
                expandIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_half_circle));
                ObjectAnimator.ofInt(heightWrapper, "height", new int[]{TextViewUtils.getTextViewHeight(collectionDescView)}).setDuration(200L).start();
                expanded = true;
            }
            break;
        case R.id.ivLike:
        case R.id.tvPraise:
            if (!likePending) {
                sendLikeDislike("1");
                likePending = true;
            }
            break;
        case R.id.ivDislike:
        case R.id.tvDown:
            if (!likePending) {
                sendLikeDislike("0");
                likePending = true;
            }
            break;
        case R.id.ivShare:
            if (playerDetail != null) {
                showShareDialog(ShareDialog.ORIENTATION_VERTICAL);
            }
            break;
        case R.id.ivDownload:
            // Needs both downloadable and a controller; when downloadable is set but no controller
            // is present, the tap is ignored.
            if (downloadable) {
                if (downloadController != null) {
                    if (downloadController.isShowing()) {
                        downloadController.hide();
                    } else {
                        downloadController.show();
                    }
                }
            } else {
                ToastUtils.showToast(R.string.video_can_not_download);
            }
            break;
        case R.id.ivAddFavorite:
            toggleFavorite(v);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollView = (NotifyingScrollView) View.inflate(context, R.layout.fragment_video_detail, null);
        bindViews();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches the kept view from any old parent first, since a view can have only one parent
        // and adding it again would throw.
        ViewGroup root = (ViewGroup) scrollView.getParent();
        if (root != null) {
            root.removeView(scrollView);
        }
        return scrollView;
    }

    @Override
    public void onTop() {
        if (pendingScroll) {
            reloadTemplates();
            pendingScroll = false;
        }
    }
}
