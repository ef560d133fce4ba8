/*
 * Drives the download flow end to end, with the test server sending file chunks at a pace each
 * case sets. setUp takes the server before each case, and panel opens a video page's download
 * panel to pick episodes. The home activity's download tab and the caching page then list
 * DownloadManager2's tasks. Checks compare notifications, the Range header of resumed requests,
 * the written files and the stored download records. The chunk delay is raised to keep the first
 * download running long enough to pause, then lowered so the rest finishes quickly.
 */
package com.rallerel.imgo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.DownloadCachingActivity;
import com.rallerel.imgo.activity.LocalPlayerActivity;
import com.rallerel.imgo.activity.LocalPlayerActivityTest;
import com.rallerel.imgo.activity.MainActivity;
import com.rallerel.imgo.activity.SettingActivity;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.PlayerVideoDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.ApiServer;
import server.DownloadRoutes;

/**
 * Episodes picked in the video page's download panel are cached one at a time; the download tab
 * lists them with progress, pauses and resumes them from the byte reached, moves finished ones to
 * the cached list (which opens the local player) and deletes them with their files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest extends ServerTest {

	/**
	 * Set in setUp before each case and read by speed and the assertions.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		DownloadSetup.prepare();
	}

	/** Milliseconds between the server's 4 KiB chunks. */
	private void speed(int chunkDelay) {
		// At 300 ms per 4 KiB chunk a download runs at about 13 KiB/s; at 20 ms it runs at about
		// 200 KiB/s.
		server.data.object("download").put("chunkDelay", chunkDelay);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int rows(Activity activity) {
		// 0 when the layout holds no list, as when the tab shows its empty state. Only laid-out
		// rows are counted, not adapter items.
		View list = activity.findViewById(R.id.lvDownload);
		return list == null ? 0 : ((ListView) list).getChildCount();
	}

	private static void clickRow(ListView list, int position) {
		// The child index doubles as the adapter position and id, which holds only while the list
		// isn't scrolled.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Leaving the app and coming back leaves one listener for the shown list. */
	private static void leaveAndReturn(ActivityController<MainActivity> home) {
		// If the count is unchanged across pause, stop, restart and resume, the page removes on
		// stop what it adds on restart; a leak would make it grow.
		int listening = DownloadManager2.listeners.size();
		home.pause().stop().restart().resume();
		assertEquals(listening, DownloadManager2.listeners.size());
	}

	/** The video page's download panel, opened once its episodes are listed. */
	private static ListView panel(int videoId) throws InterruptedException {
		VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent().putExtra("videoId", videoId)).setup().get();
		ListView episodes = (ListView) video.findViewById(R.id.lvPlayerDownload);
		// More than one child means the episode rows are laid out, so they can be clicked.
		assertTrue(TestServer.waitFor(() -> episodes.getChildCount() > 1));
		video.findViewById(R.id.ivDownload).performClick();
		return episodes;
	}

	@Test
	public void pickCacheFromTheTabPauseResumePlayDelete() throws Exception {
		// Slow chunks keep the first download running long enough to be seen with its progress and
		// then paused.
		speed(300);
		ListView episodes = panel(101);
		assertEquals("第1集", text(episodes.getChildAt(0), R.id.tvVideoDesc));
		episodes.getChildAt(0).performClick();
		assertEquals("已加入缓存列表", text(ShadowToast.getLatestToast().getView(), R.id.tvToast));
		episodes.getChildAt(1).performClick();
		// The tag turning selected shows the second episode was queued.
		assertTrue(TestServer.waitFor(() -> episodes.getChildAt(1).findViewById(R.id.ivLeftTag).isSelected()));
		// The same list is checked empty after the delete, so it follows the manager's tasks.
		List<DownloadTask> tasks = DownloadManager2.getTasks();
		DownloadTask first = tasks.get(0);
		DownloadTask second = tasks.get(1);

		// the download tab lists both, the running one with its progress, also in the notification
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("show_main_ad", false)).setup();
		MainActivity main = home.get();
		main.getTabHost().setCurrentTabByTag("download");
		assertTrue(TestServer.waitFor(() -> rows(main) == 3));
		ListView caching = (ListView) main.findViewById(R.id.lvDownload);
		assertTrue(TestServer.waitFor(() -> text(caching.getChildAt(0), R.id.txtStatusProgress).startsWith("(已缓存")));
		assertEquals("缓存中", text(caching.getChildAt(0), R.id.txtDownloadStatus));
		assertEquals("等待中", text(caching.getChildAt(1), R.id.txtDownloadStatus));
		assertEquals("全部暂停", text(main.getWindow().getDecorView(), R.id.btnPauseAll));
		leaveAndReturn(home);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Progress is posted under notification id 100.
		assertTrue(TestServer.waitFor(() -> shadowOf(notifications).getNotification(100) != null));
		Notification progress = shadowOf(notifications).getNotification(100);
		// Inflates the notification's remote views, so their text can be read.
		View shown = progress.contentView.apply(main, new FrameLayout(main));
		assertEquals("山海之间 第1集", text(shown, R.id.tvTitle));
		assertTrue(text(shown, R.id.tvPercent).startsWith("69.0K(进度"));

		// pausing the first lets the second run; with that paused too, tapping the first resumes it
		clickRow(caching, 0);
		// The first task's lock being released means it stopped, and bytes arriving for the second
		// show the queue moved on.
		assertTrue(TestServer.waitFor(() -> !first.lock.isLocked() && second.getInfo().getCompleteSize() > 0));
		int reached = first.getInfo().getCompleteSize();
		assertTrue(reached < first.getInfo().getTotalSize());
		clickRow(caching, 1);
		assertTrue(TestServer.waitFor(() -> !second.lock.isLocked()
				&& "已暂停".equals(text(caching.getChildAt(1), R.id.txtDownloadStatus))));
		assertEquals("已暂停", text(caching.getChildAt(0), R.id.txtDownloadStatus));
		speed(20);
		clickRow(caching, 0);

		// finished, it moves to the cached list, which plays it in the local player
		assertTrue(TestServer.waitFor(() -> main.findViewById(R.id.llIntoCaching) != null && rows(main) == 2));
		// Request 1 is the second request for the file, and it resumes from the byte reached. With
		// 69632 bytes reached, the header reads "bytes=69632-".
		assertEquals("bytes=" + reached + "-", server.requests("/download/file/v101_1.mp4").get(1).header("Range"));
		// The whole file matching the server's bytes shows the resumed part was appended after the
		// first part.
		assertArrayEquals(DownloadRoutes.fileBytes(server, 101), Files.readAllBytes(new File(first.getInfo().getFilePath()).toPath()));
		assertEquals("1个视频正在缓存", text(main.getWindow().getDecorView(), R.id.tvCachingNum));
		leaveAndReturn(home);
		Notification done = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("缓存完成", done.extras.getString(Notification.EXTRA_TEXT));
		// Row 0 of the cached list opens LocalPlayerActivity with the file's path in "videoPath".
		clickRow((ListView) main.findViewById(R.id.lvDownload), 0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(first.getInfo().getFilePath(), play.getStringExtra("videoPath"));
		// Goes through LocalPlayerActivityTest.play so the player gets its surface.
		ImgoPlayer player = (ImgoPlayer) LocalPlayerActivityTest.play(play).findViewById(R.id.player);
		assertTrue(TestServer.waitFor(player::isPlaying));
		assertEquals(2400000, player.getDuration());

		// the caching page on its own resumes the second and closes when nothing is left
		main.findViewById(R.id.llIntoCaching).performClick();
		// The caching page is built from the intent main started, as the system would start it.
		DownloadCachingActivity page = Robolectric.buildActivity(DownloadCachingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(TestServer.waitFor(() -> rows(page) == 2));
		clickRow((ListView) page.findViewById(R.id.lvDownload), 0);
		// Finishing the paused second task empties the caching page so it closes, and the tab then
		// lists rows again.
		assertTrue(TestServer.waitFor(() -> page.isFinishing() && rows(main) == 3));
		assertArrayEquals(DownloadRoutes.fileBytes(server, 102), Files.readAllBytes(new File(second.getInfo().getFilePath()).toPath()));

		// edit, select all, delete: tasks, records and files go, the tab shows its empty state
		main.findViewById(R.id.tvRight).performClick();
		main.findViewById(R.id.btnSelectAll).performClick();
		main.findViewById(R.id.btnDelete).performClick();
		assertTrue(tasks.isEmpty());
		assertTrue(ImgoApplication.getInstance().getDownloadInfoDao().queryBuilder().list().isEmpty());
		assertTrue(!new File(first.getInfo().getFilePath()).exists() && !new File(second.getInfo().getFilePath()).exists());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlNoData).getVisibility());
	}

	/** 超清 chosen in the settings is the source the panel downloads (the default, 高清, is the test above's). */
	@Test
	public void downloadsTheQualityChosenInTheSettings() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((ViewGroup) settings.findViewById(R.id.viewOffDownloadSetting)).getChildAt(2).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice.getListView()).performItemClick(2);
		choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView episodes = panel(101);
		episodes.getChildAt(0).performClick();
		PlayerVideoDownload.Data first = (PlayerVideoDownload.Data) episodes.getAdapter().getItem(0);
		// The 超清 source's url from the episode's sources; get() throws if the episode has none.
		String best = first.downloadUrl.stream().filter(source -> "超清".equals(source.name)).findFirst().get().url;
		assertEquals(best, DownloadManager2.getTasks().get(0).getInfo().getUrl());
		assertTrue(TestServer.waitFor(() -> !server.requests("/download/file/v101_2.mp4").isEmpty()));
		// Removes the task so its download doesn't carry over into other cases.
		DownloadManager2.removeByVideoId(101);
	}
}
