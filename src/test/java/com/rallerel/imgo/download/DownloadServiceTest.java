/*
 * Drives DownloadService through start intents whose DOWNLOAD_ACTION extra picks the action. Each
 * intent runs on a freshly built service with a single startCommand, while DownloadManager2's
 * static queue and the DAO carry state from one call to the next. The steps depend on their order:
 * pause while the first file is mid-transfer, stop, resume all at a faster speed, then remove.
 * Each step is checked against task status, stored records, the Range header and the file on disk.
 */
package com.rallerel.imgo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.util.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.ApiServer;
import server.DownloadRoutes;

/** DownloadService's actions: add, pause all, stop, resume all (from the bytes reached) and remove. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends ServerTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		DownloadSetup.prepare();
	}

	private static void runService(Intent intent) {
		// A new service instance per intent: create, then startCommand with flags 0 and start id
		// 1, as for a single start.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private static Intent action(int action) {
		return new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("DOWNLOAD_ACTION", action);
	}

	/**
	 * Action 2 adds the record, passed as the download_info extra. Status 2 is the state the
	 * second task keeps while the first one runs.
	 */
	private void add(int videoId) {
		DownloadInfo info = new DownloadInfo();
		info.setVideoId(videoId);
		info.setName("v" + videoId);
		info.setUrl(server.url() + "/download/source/" + videoId + "_2");
		info.setFilePath(new StorageManager().getDownloadDir() + videoId + ".mp4");
		info.setStatus(2);
		runService(action(2).putExtra("download_info", info));
	}

	@Test
	public void pausesResumesAndRemoves() throws Exception {
		// slow transfers until the pause, so it lands mid-file
		server.data.object("download").put("chunkDelay", 300);
		add(108);
		add(109);
		List<DownloadTask> tasks = DownloadManager2.getTasks();
		DownloadTask first = tasks.get(0);
		DownloadTask second = tasks.get(1);
		assertEquals(2, ImgoApplication.getInstance().getDownloadInfoDao().queryBuilder().list().size());
		// Only one download runs at a time: the first is downloading and the second waits at
		// status 2.
		assertTrue(first.isDownloading());
		assertEquals(2, second.getInfo().getStatus().intValue());

		// The pause is sent only after bytes have arrived, so it lands mid-file.
		assertTrue(TestServer.waitFor(() -> first.getInfo().getCompleteSize() > 0));
		runService(action(5));
		// Action 5 pauses every task, turning both to status 3. The released lock shows the first
		// transfer has stopped before its size is read.
		assertTrue(TestServer.waitFor(() -> !first.lock.isLocked() && first.getInfo().getStatus() == 3));
		assertEquals(3, second.getInfo().getStatus().intValue());
		int reached = first.getInfo().getCompleteSize();
		assertTrue(reached < first.getInfo().getTotalSize());
		// File length equals the complete size, so the record counts exactly the bytes written,
		// which is where the Range below must start.
		assertEquals(reached, new File(first.getInfo().getFilePath()).length());
		// stop leaves a paused download stopped
		runService(action(3).putExtra("video_id", 108));
		assertFalse(first.isDownloading());
		server.data.object("download").put("chunkDelay", 20);

		// the first continues from that byte, then the second runs
		runService(action(4));
		assertTrue(TestServer.waitFor(() -> first.getInfo().getStatus() == 4 && second.getInfo().getStatus() == 4));
		// get(1) is the resumed request, the one after the paused transfer.
		assertEquals("bytes=" + reached + "-", server.requests("/download/file/v108_2.mp4").get(1).header("Range"));
		assertArrayEquals(DownloadRoutes.fileBytes(server, 108), Files.readAllBytes(new File(first.getInfo().getFilePath()).toPath()));

		// removing takes the task, its record and its file
		runService(action(7).putExtra("video_id", 108));
		assertFalse(DownloadManager2.hasVideo(108));
		assertFalse(new File(first.getInfo().getFilePath()).exists());
		List<DownloadInfo> saved = ImgoApplication.getInstance().getDownloadInfoDao().queryBuilder().list();
		// Only 109's record remains, so removal touched only the video it was given.
		assertEquals(1, saved.size());
		assertEquals(109, saved.get(0).getVideoId().intValue());
	}
}
