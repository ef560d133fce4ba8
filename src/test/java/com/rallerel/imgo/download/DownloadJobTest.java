package com.rallerel.imgo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.fragment.VideoDownloadFragment;
import com.rallerel.imgo.global.ImgoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.ApiServer;
import server.DownloadRoutes;

/** Episodes picked in the download panel are cached through the queue, paused, resumed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		DownloadSetup.prepare();
	}

	@After
	public void tearDown() {
		server.data.object("download").put("chunkDelay", 20);
	}

	private static void runService(int action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("DOWNLOAD_ACTION", action);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pickQueuePauseResumeDelete() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoDownloadFragment panel = VideoDownloadFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
		panel.loadDownloadList(101, null);
		panel.show();
		ListView list = (ListView) host.findViewById(R.id.lvPlayerDownload);
		assertTrue(TestServer.waitFor(() -> list.getChildCount() > 1));
		assertEquals(6, list.getCount());
		assertEquals("第1集", ((TextView) list.getChildAt(0).findViewById(R.id.tvVideoDesc)).getText().toString());

		// slow transfers until the pause, so it lands mid-file
		server.data.object("download").put("chunkDelay", 300);
		list.getChildAt(0).performClick();
		list.getChildAt(1).performClick();
		assertEquals("已加入缓存列表",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
		assertTrue(TestServer.waitFor(() -> list.getChildAt(1).findViewById(R.id.ivLeftTag).isSelected()));
		List<DownloadTask> tasks = DownloadManager2.getTasks();
		DownloadTask first = tasks.get(0);
		DownloadTask second = tasks.get(1);
		assertEquals(2, ImgoApplication.getInstance().getDownloadInfoDao().queryBuilder().list().size());
		assertEquals(2, second.getInfo().getStatus().intValue());

		// pause all while the first file is under way: it keeps the bytes reached
		assertTrue(TestServer.waitFor(() -> first.getInfo().getCompleteSize() > 0));
		runService(5);
		assertTrue(TestServer.waitFor(() -> !first.lock.isLocked() && first.getInfo().getStatus() == 3));
		int reached = first.getInfo().getCompleteSize();
		assertTrue(reached < first.getInfo().getTotalSize());
		assertEquals(reached, new File(first.getInfo().getFilePath()).length());
		server.data.object("download").put("chunkDelay", 20);

		// resume all: the first continues from that byte, then the second runs
		runService(4);
		assertTrue(TestServer.waitFor(() -> first.getInfo().getStatus() == 4 && second.getInfo().getStatus() == 4));
		assertEquals("bytes=" + reached + "-", server.requests("/download/file/v101_1.mp4").get(1).header("Range"));
		assertArrayEquals(DownloadRoutes.fileBytes(101), Files.readAllBytes(new File(first.getInfo().getFilePath()).toPath()));
		assertArrayEquals(DownloadRoutes.fileBytes(102), Files.readAllBytes(new File(second.getInfo().getFilePath()).toPath()));

		// a queued row asks before deleting; the task, its record and its file go
		list.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertFalse(DownloadManager2.hasVideo(101));
		assertFalse(new File(first.getInfo().getFilePath()).exists());
		List<DownloadInfo> saved = ImgoApplication.getInstance().getDownloadInfoDao().queryBuilder().list();
		assertEquals(1, saved.size());
		assertEquals(102, saved.get(0).getVideoId().intValue());
		assertTrue(TestServer.waitFor(() -> !list.getChildAt(0).findViewById(R.id.ivLeftTag).isSelected()));
	}
}
