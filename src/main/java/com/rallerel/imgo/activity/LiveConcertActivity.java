/*
 * Plays a live concert stream in an ImgoPlayer with a comment panel under it. onCreate reads the
 * video id and needPay flag, builds the player overlays and comment views, and requests concert
 * info. Response handlers then drive loadConcertDetail, chooseVideoSource, playVideoUrl and
 * startPlayback; startPlayback starts the player and opens tracking sessions. Comment paging and
 * reply input share replyCommentId, replying and commentPage. The lifecycle callbacks pause and
 * resume the player, switch tracker visibility and re-report playback after a stop. Web pages
 * opened with request code 11 make onActivityResult reload the detail with auth on.
 */
package com.rallerel.imgo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.alnonia.videotracker.VideoTracker;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.common.controller.SimplePlayerControlPanel;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.adapter.CommentsAdapter;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.PlayerConcertLive;
import com.rallerel.imgo.net.entity.VideoUrlInfo;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.ListenResizeRelativeLayout;
import com.rallerel.imgo.view.VolumeGestureProgressBar;
import com.rallerel.mpdt.report.PlayTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 演唱会直播
 */
public class LiveConcertActivity extends BaseActivity implements com.alnonia.videotracker.e.PlaybackDataProvider ,CommentInputListener{
    private ListenResizeRelativeLayout commentLayout;
    /**
     * Id of the comment being answered; 0 means a top-level comment. showCommentInput sets it and
     * hideCommentInput clears it.
     */
    int replyCommentId;
    int videoId;
    ListView commentList;
    ImageView noCommentsImage;
    RelativeLayout noCommentsContainer;
    ScrollView commentHeadContainer;
    View commentHead;
    RelativeLayout vipLayout;
    TextView descText;
    RelativeLayout bottomCommentLayout;
    EditText commentEdit;
    TextView addCommentText;
    RelativeLayout changeDefinitionButton;
    TextView newCommentNotify;
    ImageView fullScreenButton;
    LinearLayout changeDefinitionContainer;
    TextView bufferingText;
    SimplePlayerControlPanel controlPanel;
    View replayView;
    View changeDefinitionView;
    View lockScreenView;
    View backButton;
    protected Button payButton;
    protected View topLayout;
    protected TextView vipLoginText;
    /**
     * Next comment page to request. It starts at 1 and is advanced by loadComments on every call.
     */
    int commentPage = 1;
    boolean commentsLoading;
    boolean loadingFlag;
    protected boolean pausedBeforePrepared;
    protected boolean readyFlag;
    PlayTracker trackInfo;
    protected boolean trackerVisible;
    private VideoTracker alnoniaTracker;
    com.alnonia.videotracker.core.Player videoTracker;
    private String playUrl;
    protected boolean commentsEnabled = true;
    protected View titleText;
    ImgoPlayer player;
    boolean replying;
    protected CommentsData comments;
    protected CommentsAdapter commentAdapter;
    boolean pendingPlay;
    boolean mobileWarningShown;
    /**
     * Supplies the name and comment id/type used for playback, tracking and comments, while
     * loadedConcertDetail supplies the video sources. The two are kept as separate fields.
     */
    PlayerConcertLive.ConcertDetail concertDetail;
    PlayerConcertLive.ConcertDetail loadedConcertDetail;
    VideoUrlInfo currentVideoUrl;
    /**
     * Definition level from the user setting; it stays -1 until chooseVideoSource reads the
     * setting, and is reported to PlayTracker on load.
     */
    int definition = -1;
    protected boolean autoPlay = true;
    /**
     * Receives message 1, first posted 30 s after onCreate; onDestroy removes pending ones.
     */
    private CommentHandler commentHandler = new CommentHandler(LiveConcertActivity.this);
    /**
     * Set in onStop so the next onResume re-initialises PlayTracker and reports "play" again.
     */
    private boolean resumeNeeded = false;
    protected boolean preparing = false;
    protected TextView vipDescText;
    Button vipButton;
    protected long startTime;
    private TextView definitionText;
    private boolean needPay = false;
    String payUrl = AppConfig.baseUrl + "/pay/android/product.html";

    // Drops the scheme prefix and returns the part up to the first "/", or all of it.
    private String extractHost(String str) {
        // Null and strings of seven characters or fewer are returned unchanged. For
        // "http://host/live/a" or "https://host", the result is "host".
        if (str != null && str.length() > 7) {
            // Without "://", indexOf gives -1, so the cut starts at index 2: "abcdefgh/x" becomes
            // "cdefgh/x" and then "cdefgh".
            String temp = str.substring(str.indexOf("://") + 3);
            int pos = temp.indexOf("/");
            str = pos < 0 ? temp : temp.substring(0, pos);
        }
        return str;
    }

    /**
     * Opens the play-error web page; a video id of 0 is left out of the query. Request code 11
     * makes a successful return reload the concert detail.
     */
    void openErrorPage(int code, int vid) {
        String url = AppConfig.baseUrl + "/mobile/playerror";
        RequestParams2 params = new RequestParams2();
        params.put("code", code);
        params.put("videoType", "vod");
        if (vid != 0) {
            params.put("videoId", vid);
        }
        String totalUrl = url + "?" + params.build().toString();
        Intent intent = new Intent(LiveConcertActivity.this, WebActivity.class);
        intent.putExtra("url", totalUrl);
        startActivityForResult(intent, 11);
    }

    /**
     * Opens a purchase page at the given route with sourceType "live" and the IAP type. It uses
     * the same request code 11, so completing it also triggers the authenticated detail reload.
     */
    void openIapPage(int vid, String type, String route) {
        RequestParams2 params = new RequestParams2();
        params.put("sourceType", "live");
        params.put("iapType", type);
        if (vid != 0) {
            params.put("videoId", vid);
        }
        String url = route + "?" + params.build().toString();
        Intent intent = new Intent(LiveConcertActivity.this, WebActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 11);
    }

    /**
     * Entry point used by other screens; the "videoId" and "needpay" extras it sets are the ones
     * onCreate reads. With no network it only shows a toast and opens nothing.
     */
    public static void start(Context context, int id, boolean needPay) {

        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(context, LiveConcertActivity.class);
            intent.putExtra("videoId", id);
            intent.putExtra("needpay", needPay);
            context.startActivity(intent);
        } else {
            ToastUtils.showLongToast(R.string.network_disconnected);
        }
    }

    /**
     * Reports a "load" event to PlayTracker with the stream address as purl, an empty url and the
     * current definition. It does nothing when trackInfo is null.
     */
    private void loadTrackerPlayer(String url, String name) {
        if (trackInfo != null) {
            trackInfo.getData().setUrl("");
            trackInfo.getData().setPurl(url);
            trackInfo.getData().setDef(definition);
            trackInfo.report("load");
        }
    }

    /**
     * Re-creates trackInfo first, so the "md" report precedes any "load" for this detail. needPay
     * picks the authenticated source endpoint; the auth flag is handed to the response handler.
     */
    void loadConcertDetail(boolean auth) {
        RequestParams2 params = new RequestParams2();
        params.put("videoId", videoId);
        initTrackInfo();
        ApiRequest.request(needPay ? AppConfig.LIVE_HOST + "/mobileauth/getSourceById" : AppConfig.LIVE_HOST + "/mobile/getById", params.build(), new ConcertLiveResponseHandler(this, auth));
    }

    /**
     * Needs concertDetail set, since its name titles the player and the tracking sessions.
     */
    final void startPlayback(boolean autoplay, String url, boolean refreshBitrates, boolean isLive) {
        // The replay overlay is added on failures; it is detached first so it does not cover the
        // new stream.
        if (player.indexOfChild(replayView) != -1)
            player.removeView(replayView);
        player.startPlayer(concertDetail.name, url, null, autoplay);
        // Kept so onResume can report the same address after the activity was stopped.
        playUrl = url;
        loadTrackerPlayer(url, concertDetail.name);
        startTracking(url, concertDetail.name);
    }


    /**
     * Requires currentVideoUrl. Its url is not played directly; it is requested first and
     * PlayUrlResponseHandler receives the reply along with the fallback and fresh flags.
     */
    void playVideoUrl(boolean fallback, boolean fresh) {
        // The definition label exists only after initControlView, hence the null check.
        if (definitionText != null) {
            definitionText.setText(currentVideoUrl.name);
        }
        // A null or empty source address ends here: a toast plus the replay overlay, with no
        // request sent.
        if (currentVideoUrl.url == null || currentVideoUrl.url.equals("")) {
            ToastUtils.showToast(R.string.player_fail_to_get_video_url);
            player.addCustomView(replayView);
        } else {
            ApiRequest.request(currentVideoUrl.url, new PlayUrlResponseHandler(this, fallback, fresh));
        }
    }

    /**
     * Asks the server to spend a coupon on this video. The handler gets the video id and url so it
     * can carry on once the coupon is used.
     */
    void consumeCoupon(int videoId, String url) {
        RequestParams2 params = new RequestParams2();
        params.put("videoId", videoId);
        ApiRequest.request(AppConfig.baseUrl + "/coupon/consume", params.build(),
                new TicketConsumeResponseHandler(this, videoId, url));
    }

    /**
     * Cancel dismisses the dialog; the right button gets the video id and coupon id so it can go
     * on to use the ticket.
     */
    final void showTicketDialog(int videoId, String desc, String id) {
        CommonAlertDialog alert = new CommonAlertDialog(LiveConcertActivity.this);
        alert.setContent(desc);
        alert.setLeftButton(R.string.cancel_str, new DismissDialogClickListener(this, alert));
        alert.setRightButton(R.string.use_ticket, new AlertActionClickListener(this, alert, videoId, id));
    }

    /**
     * Each call closes the previous VideoTracker session before opening a new one, so at most one
     * session is open. alnoniaTracker must already exist, so this runs only after onCreate.
     */
    private void startTracking(String url, String desc) {
        Logger.info("hansen", "====name:" + desc);
        if (videoTracker != null) {
            Logger.info("guoshuang", "====live  endPlay");
            videoTracker.endPlay();
        }
        // The label, album name and program name all take the concert name, and the CDN field is
        // the host part of the stream address.
        com.alnonia.videotracker.model.SessionInfo videoInfo = new com.alnonia.videotracker.model.SessionInfo(desc);
        videoInfo.eventLabel = desc;
        videoInfo.albumName = videoInfo.eventLabel;
        videoInfo.programName = videoInfo.eventLabel;
        videoInfo.sellingPoint = "";
        videoInfo.videoUrl = url;
        videoInfo.cdn = extractHost(url);
        videoInfo.videoTag = "直播";
        videoInfo.playerId = "ImgoTV_Android";
        videoInfo.playerVersion = "ImgoTV_Android_" + AppInfo.getVersionName();
        videoInfo.networkType = NetworkUtil.getNetworkType();
        // newPlayer may return null; the steps below run only when a session was created.
        videoTracker = alnoniaTracker.newPlayer(videoInfo, LiveConcertActivity.this);
        VideoTracker.setOs("Android_" + AppInfo.getOsVersion());
        VideoTracker.setPlatform("android");
        VideoTracker.setDevice(AppInfo.getDeviceModel());
        if (videoTracker != null) {
            videoTracker.beginPreparing();
            Logger.info("guoshuang", "======:beginPerparing==" + videoTracker.getSessionId());
            preparing = false;
        }

    }

    /**
     * Picks the source whose definition equals the saved setting; with no exact match it takes the
     * highest or lowest one seen. An empty or missing list shows the replay overlay and stops.
     */
    final void chooseVideoSource(boolean fallback) {
        List<VideoUrlInfo> sources = loadedConcertDetail.videoSources;
        if (sources == null || sources.size() == 0) {
            ToastUtils.showToast(R.string.player_fail_to_get_video_url);
            player.addCustomView(replayView);
            return;
        }
        definition = AppInfo.getDefinitionSetting();
        currentVideoUrl = null;
        // Both trackers start at 0, so lowestDefIndex moves only for negative definitions and
        // otherwise stays at 0, the first source.
        int lowestDefIndex = 0;
        int highestDefIndex = 0;
        int lowestDefinition = 0;
        int highestDefinition = 0;
        for (int i = 0; i < sources.size(); i++) {
            VideoUrlInfo rateInfo = sources.get(i);
            // The first exact match wins and ends the scan.
            if (rateInfo.definition == definition) {
                currentVideoUrl = rateInfo;
                break;
            }
            if (rateInfo.definition > highestDefinition) {
                highestDefinition = rateInfo.definition;
                highestDefIndex = i;
            }
            if (rateInfo.definition < lowestDefinition) {
                lowestDefinition = rateInfo.definition;
                lowestDefIndex = i;
            }
        }
        // No exact match: fall back to the highest or the lowest source found
        if (currentVideoUrl == null) {
            // Example: definitions [1, 3] and setting 2. Neither matches, highest becomes 3 at
            // index 1, and since 2 is not above 3 the else branch takes index 0, the definition-1
            // source. With setting 4 the source at index 1 is taken.
            if (definition > highestDefinition) {
                currentVideoUrl = sources.get(highestDefIndex);
            } else {
                currentVideoUrl = sources.get(lowestDefIndex);
            }
        }
        // Runs after currentVideoUrl is set, because the list marks the item whose definition
        // matches it.
        updateDefinitionList();
        playVideoUrl(fallback, false);
    }

    /**
     * The post-increment sends the current page and then advances it: the first call asks for page
     * 1, the next for page 2. commentsLoading is set before the request goes out.
     */
    final void loadComments(boolean refresh) {
        commentsLoading = true;
        RequestParams2 params = new RequestParams2();
        params.put("videoId", concertDetail.commentId);
        params.put("type", concertDetail.commentType);
        params.put("pageCount", commentPage++);
        ApiClient.request("/comment/read", params.build(), CommentsData.class,
                new CommentsResponseHandler(this, refresh));
    }

    /**
     * PlayTracker.getInstance can give null, in which case nothing is set or reported. Otherwise
     * the fields are filled with the user id and this video id, and "md" is reported.
     */
    private void initTrackInfo() {
        Logger.debug("playerEvent", "initTrackInfo");
        trackInfo = PlayTracker.getInstance(this, true);
        if (trackInfo != null) {
            trackInfo.getData().setBid("2.0.1.2");
            trackInfo.getData().setUid(AppInfo.getUserId());
            trackInfo.getData().setLid(String.valueOf(videoId));
            trackInfo.getData().setPt(4);
            trackInfo.getData().setTid("");
            trackInfo.getData().setPver("arcsoft");
            trackInfo.report("md");
        }
    }

    private void loadConcertInfo() {
        RequestParams2 params = new RequestParams2();
        params.put("videoId", videoId);
        // needPay chooses between the authenticated info endpoint and the one under baseUrl.
        ApiRequest.request(needPay ? AppConfig.LIVE_HOST + "/mobileauth/getInfoById" : AppConfig.baseUrl + "/live/getById", params.build(),
                new ConcertDetailResponseHandler(LiveConcertActivity.this));
    }

    /**
     * Sets the player to a 16:9 box across the screen width, e.g. a width of 1080 gives 1080 * 9 /
     * 16 = 607 in integer math. It then wires the player callbacks and overlays.
     */
    private void initPlayer() {
        player.getLayoutParams().height = ScreenUtils.getScreenWidth() * 9 / 16;
        // The replay overlay is built here once and reused wherever playback fails. Its button
        // goes to the retry listener.
        replayView = View.inflate(this, R.layout.player_replay_view, null);
        replayView.findViewById(R.id.tvReplayView).setOnClickListener(new LiveConcertRetryListener(LiveConcertActivity.this));
        player.setAutoFullScreen(false);
        player.setOnPreparedListener(new LiveConcertPlayerListener2(LiveConcertActivity.this));
        player.setOnErrorListener(new LiveConcertErrorListener(LiveConcertActivity.this));
        player.setOnPauseListener(new LiveConcertPlayerListener(LiveConcertActivity.this));
        player.setOnStartListener(new LiveConcertStateListener(LiveConcertActivity.this));
        player.setOnBufferListener(new LiveConcertBufferListener(LiveConcertActivity.this));
        // The control view comes first because it creates definitionText and the title used by
        // later steps.
        initControlView();
        initPreparingView();
        initBufferingView();
        initGestureView();
        initLockScreenView();
        initDefinitionView();
    }

    private void initPreparingView() {
        View preparingView = View.inflate(this, R.layout.player_concert_loading_view_new, null);
        preparingView.findViewById(R.id.tvLoadingText).setVisibility(View.GONE);
        vipLayout = (RelativeLayout) preparingView.findViewById(R.id.rlVipLayout);
        vipButton = (Button) preparingView.findViewById(R.id.btnVip);
        payButton = (Button) preparingView.findViewById(R.id.btnPayfor);
        vipLoginText = (TextView) preparingView.findViewById(R.id.tvVipLogin);
        vipDescText = (TextView) preparingView.findViewById(R.id.tvVipDesc);
        player.addPreparingView(preparingView);
    }

    private void initBufferingView() {
        View bufferingView = View.inflate(this, R.layout.player_bufferring_view, null);
        bufferingText = (TextView) bufferingView.findViewById(R.id.tvBufferringText);
        player.addBufferingView(bufferingView, new LiveConcertBufferingListener(LiveConcertActivity.this));
    }

    private void initGestureView() {
        View gestureView = View.inflate(this, R.layout.player_gesture_view, null);
        LinearLayout volumeGestureView = (LinearLayout) gestureView.findViewById(R.id.llVolumeGestureView);
        ImageView brightnessIcon = (ImageView) gestureView.findViewById(R.id.ivGestureVolumeBrightnessIcon);
        VolumeGestureProgressBar progressBar = (VolumeGestureProgressBar) gestureView.findViewById(R.id.vpbVolumeProgress);
        // The volume and brightness gestures share one progress bar, icon and container, each
        // listener getting its own range values.
        player.setOnVolumeChangingListener(new LiveConcertVolumeGestureListener(LiveConcertActivity.this, progressBar, brightnessIcon, volumeGestureView), 0.5f, 1.0f);
        player.setOnBrightnessChangingListener(new LiveConcertBrightnessGestureListener(LiveConcertActivity.this, progressBar, brightnessIcon, volumeGestureView), 0.0f, 0.5f);
        player.addGestureView(gestureView);

        player.setOnScreenSizeChangedListener(new LiveConcertScreenSizeListener(LiveConcertActivity.this));
    }

    private void initDefinitionView() {
        changeDefinitionView = View.inflate(this, R.layout.part_change_definition_layout, null);
        changeDefinitionContainer = (LinearLayout) changeDefinitionView.findViewById(R.id.llChangeDefinitionLayout);
        changeDefinitionView.setOnClickListener(new LiveConcertControllerClickListener(LiveConcertActivity.this));
        // The definition panel starts out not clickable.
        changeDefinitionView.setClickable(false);
        player.addCustomView(changeDefinitionView);
    }

    /**
     * Builds the lock button and its listener; this method does not attach the view to the player.
     */
    private void initLockScreenView() {
        lockScreenView = View.inflate(this, R.layout.part_lockscreen_view, null);
        ImageView lockScreenButton = (ImageView) lockScreenView.findViewById(R.id.ivLockScreen);
        lockScreenButton.setOnClickListener(new LiveConcertLockScreenListener(LiveConcertActivity.this, lockScreenButton));
    }

    private void initControlView() {
        View controlView = View.inflate(this, R.layout.player_live_control_view, null);

        fullScreenButton = (ImageView) controlView.findViewById(R.id.ivToFullScreen);
        fullScreenButton.setOnClickListener(new LiveConcertFullScreenListener(LiveConcertActivity.this));

        topLayout = (RelativeLayout) controlView.findViewById(R.id.rlTopLayout);
        controlView.findViewById(R.id.ivFullscreenBack).setOnClickListener(new LiveConcertFullScreenClickListener(LiveConcertActivity.this));
        titleText = (TextView) controlView.findViewById(R.id.tvTitle);

        definitionText = (TextView) controlView.findViewById(R.id.tvDefinition);
        changeDefinitionButton = (RelativeLayout) controlView.findViewById(R.id.rlChangeDefinition);
        changeDefinitionButton.setOnClickListener(new LiveConcertSlideInClickListener(LiveConcertActivity.this));

        // The panel wraps the inflated control view and becomes the player's controller.
        controlPanel = new SimplePlayerControlPanel(this, controlView);
        controlPanel.setBaseFunctionView(R.id.tvTitle, 0, 0, 0, 0);
        player.setControlPanel(controlPanel);
    }

    /**
     * Binds the bottom input bar and the resizable comment area, whose size listener reacts to
     * layout size changes. It also inflates the concert head view, whose description text opens
     * the detail listener.
     */
    private void initCommentView() {
        bottomCommentLayout = (RelativeLayout) findViewById(R.id.rlBottonCommentView);
        commentEdit = (EditText) findViewById(R.id.editCommentZone);
        addCommentText = (TextView) findViewById(R.id.tvAddComment);
        commentEdit.setOnEditorActionListener(new LiveConcertCommentEditorListener(LiveConcertActivity.this));
        commentEdit.setOnTouchListener(new LiveConcertCommentTouchListener(LiveConcertActivity.this));
        commentLayout = (ListenResizeRelativeLayout) findViewById(R.id.commentView);
        commentLayout.setOnSizeChangedListener(new SizeChangedListener(LiveConcertActivity.this));

        commentList = (ListView) commentLayout.findViewById(R.id.lvComments);
        noCommentsImage = (ImageView) commentLayout.findViewById(R.id.ivNoComments);
        noCommentsContainer = (RelativeLayout) commentLayout.findViewById(R.id.rlNoCommentsContainer);
        commentHeadContainer = (ScrollView) commentLayout.findViewById(R.id.svCommentHeadContainer);
        commentHead = View.inflate(this, R.layout.part_concert_live_head, null);
        descText = (TextView) commentHead.findViewById(R.id.tvDesc);
        descText.setOnClickListener(new DetailClickListener(LiveConcertActivity.this));
    }

    final void onCommentPanelHidden() {

    }

    /**
     * Sends only after concertDetail has loaded. Text shorter than 2 characters shows a toast and
     * nothing is posted.
     */
    final void sendComment() {
        if (concertDetail != null) {
            String content = commentEdit.getText().toString();
            if (content.length() < 2) {
                ToastUtils.showToast(R.string.toast_comment_contentlimit);
            } else {
                RequestParams2 params = new RequestParams2();
                // A reply carries the target comment id; top-level comments omit the commentId
                // field.
                if (replyCommentId != 0) {
                    params.put("commentId", replyCommentId);
                }
                params.put("videoId", concertDetail.commentId);
                params.put("type", concertDetail.commentType);
                params.put("content", content);
                ApiClient.post("/comment/write", params.build(), EmptyEntity.class,
                        new CommentSubmitHandler(LiveConcertActivity.this, content));
                // Called after the post is queued and the text already read, because hiding resets
                // the reply id and hint.
                hideCommentInput();
            }
        }
    }

    /**
     * VideoTracker data provider callback; this screen reports no bitrate and always answers 0.
     */
    @Override
    public double getBitrate() {
        return 0;
    }

    /**
     * Enters reply mode: the edit box gets focus and a hint naming the person, and the keyboard is
     * asked for. The list position passed in becomes replyCommentId, and the input bar slides back
     * to translationY 0 over 300 ms.
     */
    @Override
    public void showCommentInput(int position, String name) {
        replying = true;
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.setHint(getString(R.string.reply_str) + name + ":");
        addCommentText.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, 0);
        replyCommentId = position;
        ViewPropertyAnimator.animate(bottomCommentLayout).setDuration(300L).translationY(0.0F);
    }

    /**
     * Frame rate for the tracker provider; always 0 here.
     */
    @Override
    public double getFrameRate() {
        return 0;
    }

    /**
     * Rebuilds the definition panel from scratch, one item per loaded source, with the current
     * definition selected. Each item holds its own source for DefinitionClickListener.
     */
    protected void updateDefinitionList() {
        changeDefinitionContainer.removeAllViews();
        for (VideoUrlInfo data : loadedConcertDetail.videoSources) {
            TextView textView = (TextView) View.inflate(LiveConcertActivity.this, R.layout.player_change_definition_item, null);
            textView.setText(data.name);
            if (data.definition == currentVideoUrl.definition) {
                textView.setSelected(true);
            }
            textView.setOnClickListener(new DefinitionClickListener(this, data, textView));
            changeDefinitionContainer.addView(textView);
        }
    }

    @Override
    public void hideCommentInput() {
        // Only acts in reply mode; it closes the keyboard, clears the reply target and hint, and
        // shows the add-comment label again.
        if (replying) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            replying = false;
            replyCommentId = 0;
            commentEdit.setHint("");
            addCommentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown at most once per activity instance. It first notes whether the player had not yet
     * prepared, then pauses it until the user continues or leaves.
     */
    protected void showMobileWarning() {
        if (!mobileWarningShown) {
            mobileWarningShown = true;
            pausedBeforePrepared = !player.isPrepared();
            player.pause();
            CommonAlertDialog alert = new CommonAlertDialog(this);
            alert.setContent(R.string.player_play_without_wifi);
            alert.setLeftButton(R.string.dialog_cancal_play, new LiveConcertExitDialogListener(this, alert));
            alert.setRightButton(R.string.dialog_continue_play, new LiveConcertResumeDialogListener(this, alert));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts; codes 10 and 11 both reload the detail with auth, and a
        // zero video id skips the reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                case 11:
                    Logger.debug(VideoPlayerActivity.class, "--刷新UI---");
                    if (videoId != 0) {
                        loadConcertDetail(true);
                        // The VIP overlay is hidden straight away, before the reload answers.
                        vipLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSwipeBackLayout().setEnableGesture(false);
        // The decode mode is set before the layout inflates the player.
        if (AppConstants.SOFT_DECODE) {
            PlaybackHelper.setDecodeMode(0);
        } else {
            PlaybackHelper.setDecodeMode(1);
        }
        setContentView(R.layout.activity_concert_live);

        // The id comes from the "videoId" extra; failing that, from the same-named query parameter
        // of the launch URI. A missing or non-numeric parameter leaves it at 0.
        videoId = getIntent().getIntExtra("videoId", 0);

        Uri uri = getIntent().getData();
        if (videoId == 0 && uri != null) {
            try {
                videoId = Integer.valueOf(uri.getQueryParameter("videoId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        needPay = getIntent().getBooleanExtra("needpay", false);
        PlaybackHelper.setLogEnabled(false);
        player = (ImgoPlayer) findViewById(R.id.player);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new LiveConcertCloseListener(this));
        newCommentNotify = (TextView) findViewById(R.id.tvNewCommentNotify);
        newCommentNotify.setOnClickListener(new LiveConcertSlideOutClickListener(this));
        // First message 1 to the comment handler, due 30 seconds from now.
        commentHandler.sendEmptyMessageDelayed(1, 30 * 1000);

        // Order matters: the player overlays and comment views must exist before any response
        // handler from loadConcertInfo uses them.
        initPlayer();
        initCommentView();
        loadConcertInfo();
        // The tracker created here is what startTracking later uses to open sessions; outside
        // debug builds, sampling is set to 0.2.
        alnoniaTracker = VideoTracker.create("GVD-200054", "GSD-200054", this);
        VideoTracker.setOs("Android_" + AppInfo.getOsVersion());
        if (!AppConstants.DEBUG) {
            com.alnonia.videotracker.config.TrackerConfig.setSampleRate(0.2);
        }
        VideoTracker.setPlatform("android");
        VideoTracker.setDevice(AppInfo.getDeviceModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, drops the pending timed message so it cannot reach a destroyed
        // activity, and closes any open tracker session.
        player.cleanUp();
        commentHandler.removeMessages(1);
        if (videoTracker != null) {
            Logger.info("guoshuang", "============:endPlay======" + videoTracker.getSessionId());
            videoTracker.endPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConcertLivePlayer");
        // Noted before pausing, as in showMobileWarning. The rotation sensor and network listener
        // are removed until onResume adds them back.
        pausedBeforePrepared = !player.isPrepared();
        player.pause();
        player.unregisterRotationSensor();
        NetworkUtil.unregisterNetworkListener(this);
        if (videoTracker != null) {
            Logger.info("guoshuang", "====:PAUSED");
            // The tracker session is marked paused and not visible, then left in the "seeking"
            // state.
            videoTracker.setState("paused");
            Logger.info("guoshuang", "====:visibility");
            videoTracker.setVisible(false);
            Logger.info("guoshuang", "====:seeking");
            videoTracker.setState("seeking");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ConcertLivePlayer");
        // Only after onStop, and once the concert name is known: a fresh PlayTracker gets "load"
        // with the saved playUrl and then "play".
        if (resumeNeeded && concertDetail != null && concertDetail.name != null) {
            initTrackInfo();
            loadTrackerPlayer(playUrl, concertDetail.name);
            if (trackInfo != null) {
                trackInfo.report("play");
            }
            resumeNeeded = false;
        }
        // The player is told to play on every resume, and the rotation sensor and network listener
        // are registered again.
        player.play();
        player.registerRotationSensor();
        NetworkUtil.registerNetworkListener(this, new LiveConcertNetworkListener(this));
        if (videoTracker != null) {
            Logger.info("guoshuang", "====:visibility true");
            videoTracker.setVisible(true);
            trackerVisible = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumeNeeded = true;
        if (trackInfo != null) {
            trackInfo.report("stop");
        }
    }
}
