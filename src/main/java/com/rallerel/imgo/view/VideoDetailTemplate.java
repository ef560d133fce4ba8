/*
 * A horizontal list section of the video detail screen. setCategory stores the category, picks the
 * request id (collection id for data type 2, video id otherwise), sets the title and list height,
 * installs scroll paging for types 0 and 1, then calls getListData. getListData loads the first
 * list, retries once on a transport failure, and on success stores dataList, tells the listener,
 * builds the adapter and scrolls to the item matching the host's video id. Scroll paging and
 * insertDataList both append to the same dataList.data and share fullVideoPageCount, which the
 * more button passes to PlayerVideoListActivity. hostActivity and hostFragment are set only by the
 * two-argument constructor.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.PlayerVideoListActivity;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.adapter.PlayerVideoRecyclerAdapter;
import com.rallerel.imgo.fragment.VideoDetailFragment;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.PlayerVideoDetail;
import com.rallerel.imgo.net.entity.PlayerVideoList;
import com.rallerel.imgo.util.ScreenUtils;

import java.util.List;

public class VideoDetailTemplate extends FrameLayout {

    PlayerVideoDetail.Category mCategory;
    /**
     * Response of the last successful first-page load; it stays null until getListData succeeds,
     * so insertDataList does nothing before then.
     */
    PlayerVideoList dataList;
    VideoPlayerActivity hostActivity;
    VideoDetailFragment hostFragment;

    private TextView tvName;
    RecyclerView recyclerView;
    TextView tvMore;

    private View contentView;
    VideoDetailTemplate.OnReceiveListDataListener mOnReceiveListDataListener;

    //当前获取分段ID (collectionid || videoId)
    int requestId;
    /**
     * Highest page loaded so far. It starts at 1 because getListData loads the first page, and
     * scroll paging pre-increments it, so the first scroll request asks for page 2.
     */
    int fullVideoPageCount = 1;

    public VideoDetailTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent();
    }

    public VideoDetailTemplate(VideoPlayerActivity context, VideoDetailFragment hostFragment) {
        super(context);
        hostActivity = context;
        this.hostFragment = hostFragment;
        initContent();
    }


    /**
     * Display type 0 gives a 65dp list, 2 gives 177dp, and 1 or any other value gives 120dp; the
     * height is written into the existing layout params.
     */
    private void adjustRecyclerView(int displayType) {
        switch (displayType) {
            case 0:
                recyclerView.getLayoutParams().height = ScreenUtils.dpToPx(65.0F);
                break;
            case 2:
                recyclerView.getLayoutParams().height = ScreenUtils.dpToPx(177.0F);
                break;
            case 1:
            default:
                recyclerView.getLayoutParams().height = ScreenUtils.dpToPx(120.0F);
                break;
        }
    }

    /**
     * Retries already spent for the current setCategory call; onFailure retries only while this is
     * below 1, so a load makes at most two requests.
     */
    protected int listDataRetry;

    /**
     * Data type 2 is requested by collection id; every other type is requested by video id.
     * Server-reported errors go straight to the listener, while a transport failure calls this
     * method once more.
     */
    final void getListData() {
        RequestParams2 params = new RequestParams2();
        if (mCategory.dataType == 2) {
            params.put("collectionid", requestId);
        } else {
            params.put("videoId", requestId);
        }

        ApiClient.request(mCategory.url, params.build(), PlayerVideoList.class, new JsonCallback<PlayerVideoList>() {

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                if (mOnReceiveListDataListener != null) {
                    mOnReceiveListDataListener.onFailure(VideoDetailTemplate.this, strMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, String headers, Throwable throwable) {
                super.onFailure(statusCode, headers, throwable);
                if (listDataRetry < 1) {
                    listDataRetry++;
                    getListData();
                } else if (mOnReceiveListDataListener != null) {
                    mOnReceiveListDataListener.onFailure(VideoDetailTemplate.this, throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(PlayerVideoList info) {
                // Only data type 0 with at least 7 first-page items shows the more button, e.g. 6
                // items hide it and 7 show it.
                if (info.data.size() >= 7 && mCategory.dataType == 0) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detailIntent = new Intent(hostActivity, PlayerVideoListActivity.class);
                            if (mCategory.dataType == 0) {
                                detailIntent.putParcelableArrayListExtra("videoListData", dataList.data);
                            }
                            // Sends how many pages this section has loaded so far, including pages
                            // added by scrolling or insertDataList.
                            detailIntent.putExtra("pageCount", fullVideoPageCount);
                            detailIntent.putExtra("videoId", hostActivity.getVideoId());
                            detailIntent.putExtra("videoUrl", mCategory.url);
                            // Started from the fragment with request code 1, so Android delivers
                            // the result to the fragment's onActivityResult.
                            hostFragment.startActivityForResult(detailIntent, 1);
                            hostActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.fake_fade_out);
                        }
                    });
                } else {
                    tvMore.setVisibility(View.GONE);
                }

                // Assigned before the listener runs, so a listener can already read the new list
                // through getDataList.
                dataList = info;
                if (mOnReceiveListDataListener != null) {
                    mOnReceiveListDataListener.onSuccess(VideoDetailTemplate.this);
                }
                // A fresh adapter is built on every successful load, replacing any earlier one.
                PlayerVideoRecyclerAdapter adapter = new PlayerVideoRecyclerAdapter(hostFragment, hostActivity, dataList, mCategory.dataType, mCategory.displayType);
                recyclerView.setAdapter(adapter);

                // The loop does not stop at a match, so if several items share the current video
                // id, the last scroll call decides the position.
                for (PlayerVideoList.Data item : dataList.data) {
                    if (item.videoId == hostActivity.getVideoId()) {
                        recyclerView.scrollToPosition(dataList.data.indexOf(item));
                    }
                }

            }
        });
    }



    /**
     * Callbacks for the first-page load; onFailure gets the server message, or the exception
     * message once the retry has also failed.
     */
    public interface OnReceiveListDataListener {
        void onSuccess(VideoDetailTemplate template);
        void onFailure(VideoDetailTemplate template, String error);
    }

    private void initContent() {
        // Inflated with attachToRoot false and then added by hand with addView below.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail_template, this, false);
        tvName = (TextView) contentView.findViewById(R.id.tvName);
        tvMore = (TextView) contentView.findViewById(R.id.tvMore);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        // A cache size of 0 sends off-screen item views straight to the recycled pool instead of
        // keeping them bound.
        recyclerView.setItemViewCacheSize(0);
        addView(contentView);
    }


    public PlayerVideoDetail.Category getCategory() {
        return mCategory;
    }


    public PlayerVideoList getDataList() {
        return dataList;
    }


    public TextView getName() {
        return tvName;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Appends nData to the shared list and notifies the adapter from the old size, e.g. 20
     * existing items plus 10 new ones notify positions 20 to 29. A page of 0 leaves
     * fullVideoPageCount as it was.
     */
    public void insertDataList(List<PlayerVideoList.Data> nData, int nPage) {
        if (dataList != null) {
            int itemCount = dataList.data.size();
            dataList.data.addAll(nData);
            if (nPage != 0) {
                fullVideoPageCount = nPage;
            }
            recyclerView.getAdapter().notifyItemRangeInserted(itemCount, nData.size());
        }
    }

    /**
     * Each call sets the request id, then starts a new first-page load.
     */
    public void setCategory(PlayerVideoDetail.Category category, int videoId, int collectionId) {
        mCategory = category;
        if (mCategory.dataType == 2) {
            requestId = collectionId;
            // This changes the url on the passed category object itself; the contains check keeps
            // repeated calls from appending the path twice.
            if (!mCategory.url.contains("/mobile/v1/cms")) {
                mCategory.url += "/mobile/v1/cms";
            }
        } else {
            requestId = videoId;
        }

        tvName.setText(mCategory.title);
        adjustRecyclerView(mCategory.displayType);

        // Only data types 0 and 1 page on scroll; setOnScrollListener replaces any listener set by
        // an earlier call.
        if (mCategory.dataType == 0 || mCategory.dataType == 1) {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                // Per-listener state: morePage turns false after a server error or an empty page
                // and stops paging for good, and requesting blocks a second request until
                // onFinish.
                boolean morePage = true;
                boolean requesting;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (requesting || !morePage) {
                        return;
                    }
                    int pCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Loads the next page once the last fully visible item is the last item, e.g.
                    // with 20 items, position 19 gives 19 + 1 >= 20.
                    if (dataList.data != null && pCount + 1 >= dataList.data.size()) {
                        requesting = true;
                        RequestParams2 params = new RequestParams2();
                        // Paging always uses the host's current video id under the key "videoid",
                        // not requestId.
                        params.put("videoid", hostActivity.getVideoId());
                        // The pre-increment advances the page counter before the reply, so a
                        // failed request still uses up that page number.
                        params.put("page", ++fullVideoPageCount);
                        params.put("pno", 20);
                        ApiClient.request(mCategory.url, params.build(), PlayerVideoList.class, new JsonCallback<PlayerVideoList>() {

                            @Override
                            public void onError(int errorNo, String strMsg) {
                                morePage = false;
                            }

                            @Override
                            public void onSuccess(PlayerVideoList info) {
                                if (info.data != null && info.data.size() > 0) {
                                    int itemCount = dataList.data.size();
                                    dataList.data.addAll(info.data);
                                    if (recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyItemRangeInserted(itemCount, info.data.size());
                                    }
                                } else {
                                    morePage = false;
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Only onFinish clears the flag, so onError and onSuccess leave it
                                // set until this runs.
                                requesting = false;
                            }
                        });
                    }
                }
            });
        }

        // Gives each setCategory call its own single retry.
        listDataRetry = 0;
        getListData();
    }

    public void setOnReceiveListDataListener(VideoDetailTemplate.OnReceiveListDataListener l) {
        this.mOnReceiveListDataListener = l;
    }
}
