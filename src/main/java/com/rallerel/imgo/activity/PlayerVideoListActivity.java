/*
 * Shows a video list handed in by the caller, fetches further pages from the URL it passes, and
 * returns the results when closed. onCreate reads the list, page count, current video id and
 * request URL from the intent and wires listeners that hold this activity. loadNextPage posts the
 * next page request to ApiClient with a PlayerVideoListCallback. finish packs resultData, the page
 * count and, if an item was chosen, its id and name into the result intent.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.PlayerVideoListAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.PlayerVideoList;

import java.util.ArrayList;

public class PlayerVideoListActivity extends BaseActivity {
    /**
     * -1 means nothing chosen; any other value indexes videoList when finishing.
     */
    int selectedIndex = -1;
    private int videoId;
    ArrayList<PlayerVideoList.Data> videoList;
    /**
     * Starts empty in onCreate and is returned whole as "videoListData".
     */
    ArrayList<PlayerVideoList.Data> resultData;
    PlayerVideoListAdapter adapter;
    boolean loading;

    private ListView listView;

    protected boolean hasMore = true;
    private int pageCount;
    private String videoUrl;

    /**
     * Sets loading before the request so a pending load can be seen; pre-increment means a
     * caller-supplied pageCount of 1 asks for page 2, and the raised count is what finish returns.
     */
    final void loadNextPage() {
        loading = true;
        RequestParams2 params = new RequestParams2();
        params.put("videoId", videoId);
        params.put("pageCount", ++pageCount);
        ApiClient.request(this.videoUrl, params.build(), PlayerVideoList.class, new PlayerVideoListCallback(this));
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("videoListData", resultData);
        intent.putExtra("pageCount", pageCount);
        // Only a chosen item adds "videoId" and "videoName"; otherwise the caller receives just
        // the list and page count.
        if (this.selectedIndex != -1) {
            intent.putExtra("videoId", videoList.get(selectedIndex).videoId);
            intent.putExtra("videoName", videoList.get(selectedIndex).name);
        }
        setResult(RESULT_OK, intent);
        super.finish();
        // Called after super.finish so the exit slides down with no enter animation.
        this.overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video_list);

        videoList = getIntent().getParcelableArrayListExtra("videoListData");
        // Defaults to 1 when the caller passes no count.
        pageCount = getIntent().getIntExtra("pageCount", 1);
        videoId = getIntent().getIntExtra("videoId", 0);
        videoUrl = getIntent().getStringExtra("videoUrl");

        resultData = new ArrayList<>();

        listView = (ListView) findViewById(R.id.lvVideoList);
        findViewById(R.id.ivClose).setOnClickListener(new PlayerVideoBackClickListener(this));
        adapter = new PlayerVideoListAdapter(this, videoList);
        listView.setAdapter(adapter);
        // Marks the video that was playing when the list opened.
        adapter.setSelectedVideoId(videoId);
        listView.setOnScrollListener(new PlayerVideoScrollListener(this));
        listView.setOnItemClickListener(new PlayerVideoItemClickListener(this));

    }

}
