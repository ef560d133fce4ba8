/*
 * Relays a tapped notification to the right screen after NotificationTempActivity has set the
 * "is_notification" flag and started it. onCreate only stores the "notification_type" extra; the
 * routing happens in onResume, which reads the flag to choose between routeNotification and a
 * plain jump to MainActivity. Type 1 carries push extras (id, type, content), type 3 carries a
 * downloaded video, type 2 opens the download list, and anything else opens the first main tab.
 * Because routeNotification clears the flag, any later onResume of this activity goes straight to
 * a main tab.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;

public class NotificationActivity extends Activity {
    private int notificationType;

    /**
     * Dispatches on notificationType and, for type 1, on the push "type" extra; missing int extras
     * default to 0, so an absent id falls back to tab 0.
     */
    private void routeNotification() {
        // Cleared before routing so that when the user returns here from a screen started below
        // (which does not finish this activity), onResume takes the non-notification branch
        // instead of routing again.
        PrefUtil.putBoolean("is_notification", false);
        if (notificationType == 1) {
            int id = getIntent().getIntExtra("id", 0);
            int type = getIntent().getIntExtra("type", 0);
            String content = getIntent().getStringExtra("content");
            // Push type 0 opens home; 1 plays video id; 2 opens a web page; 3 and 4 open a live
            // concert; each falls back to tab 0 when its id or address is not usable.
            switch (type) {
                case 0:
                    StatisticsEvents.onPush(this, "home", type + "");
                    openMainTab(0);
                    break;
                case 1:
                    if (id > 0) {
                        StatisticsEvents.onPush(this, "play", id + "");
                        VideoPlayerActivity.launch(this, id);
                    } else {
                        openMainTab(0);
                    }
                    break;
                case 2:
                    if (content.trim().startsWith("http://")) {
                        StatisticsEvents.onPush(this, "webview", content);
                        WebActivity.startWebActivity(NotificationActivity.this, content,
                                NotificationActivity.this.getString(R.string.app_name), "");
                    } else {
                        openMainTab(0);
                    }
                    break;
                case 3:
                    if (id > 0) {
                        StatisticsEvents.onPush(this, "play", id + "");
                        // Types 3 and 4 differ only in the boolean passed to
                        // LiveConcertActivity.start.
                        LiveConcertActivity.start(this, id, false);
                    } else {
                        openMainTab(0);
                    }
                    break;
                case 4:
                    if (id > 0) {
                        StatisticsEvents.onPush(this, "play", id + "");
                        LiveConcertActivity.start(this, id, true);
                    } else {
                        openMainTab(0);
                    }
                    break;
                default:
                    openMainTab(0);
                    break;
            }
        } else if (notificationType == 3) {
            String videoName = getIntent().getStringExtra("video_name");
            String imageUrl = getIntent().getStringExtra("video_path");
            int videoId = getIntent().getIntExtra("video_id", 0);
            // The video plays offline only if DownloadManager2 still has it; otherwise the user
            // lands on tab 2.
            if (DownloadManager2.hasVideo(videoId)) {
                StatisticsEvents.onOfflinePlay(this);
                LocalPlayerActivity.start(this, videoId, videoName, imageUrl);
            } else {
                openMainTab(2);
            }
        } else if (notificationType == 2) {
            // This branch does not call finish, so this activity stays beneath the download
            // screen.
            Intent i = new Intent(NotificationActivity.this, DownloadCachingActivity.class);
            startActivity(i);
        } else {
            openMainTab(0);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task;
     * the extras select the tab and turn off the main ad, and finish removes this relay screen.
     */
    private void openMainTab(int tabId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("main_tab_id", tabId);
        intent.putExtra("show_main_ad", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Defaults to 0 when absent, which routes to tab 0.
        notificationType = getIntent().getIntExtra("notification_type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onresume");
        // Without the flag, type 1 opens tab 0 and every other type opens tab 2.
        if (PrefUtil.getBoolean("is_notification", false)) {
            routeNotification();
        } else {
            if (notificationType == 1) {
                openMainTab(0);
            } else {
                openMainTab(2);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        System.out.println("onStart");
    }

}
