/*
 * Builds DownloadInfo records by hand and gives them to DownloadManager2 directly, with no screens
 * involved. One test seeds a partial file and a matching record, then checks that the download
 * resumes with a Range request and completes the file. The other fills the static queue out of
 * order and checks the order sortTasks produces from each record's status and operate time.
 */
package com.rallerel.imgo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.download.dao.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import server.ApiServer;
import server.DownloadRoutes;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest extends ServerTest {

	private ApiServer server;
	private File movies;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		DownloadSetup.prepare();
		// The app's own download directory, so the seeded files sit where the download code reads
		// and writes.
		movies = new File(new com.rallerel.imgo.util.StorageManager().getDownloadDir());
	}

	private DownloadInfo info(int videoId, int status) {
		DownloadInfo info = new DownloadInfo();
		info.setVideoId(videoId);
		info.setName("v" + videoId);
		// The source route for the video's first source. Requests are recorded on the file route
		// it leads to, /download/file/v<id>_1.mp4.
		info.setUrl(server.url() + "/download/source/" + videoId + "_1");
		info.setFilePath(new File(movies, videoId + ".mp4").getPath());
		info.setStatus(status);
		return info;
	}

	/** A paused task with part of its file resumes with a Range from the byte reached and ends with the whole file. */
	@Test
	public void resumesFromPartialFile() throws Exception {
		byte[] whole = DownloadRoutes.fileBytes(server, 103);
		DownloadInfo info = info(103, 2);
		info.setTotalSize(whole.length);
		// The record and the file both say 20000 bytes, so the resume start is 20000 whichever of
		// the two the code reads.
		info.setCompleteSize(20000);
		FileOutputStream out = new FileOutputStream(info.getFilePath());
		out.write(whole, 0, 20000);
		out.close();

		DownloadManager2.addDownload(info, false);

		assertTrue(TestServer.waitFor(() -> info.getStatus() == 4));
		assertArrayEquals(whole, Files.readAllBytes(new File(info.getFilePath()).toPath()));
		// get(0): the very first request for the file already starts at 20000, so nothing was
		// fetched again from byte 0.
		assertEquals("bytes=20000-", server.requests("/download/file/v103_1.mp4").get(0).header("Range"));
	}

	/** Unfinished tasks come first, then finished ones, each group oldest first. */
	@Test
	public void queueOrderFollowsOperateTime() throws Exception {
		DownloadTask finished = task(104, 4);
		DownloadTask paused = task(105, 3);
		DownloadTask waiting = task(106, 2);
		DownloadTask finishedLater = task(107, 4);
		// Added out of order, so the sort has to move every task.
		DownloadManager2.getTasks().addAll(Arrays.asList(finishedLater, waiting, finished, paused));

		DownloadManager2.sortTasks();

		// 105 and 106 are unfinished (statuses 3 and 2) and come first in creation order. 104 and
		// 107 are finished (status 4) and come after, 104 first.
		assertEquals(Arrays.asList(paused, waiting, finished, finishedLater), DownloadManager2.getTasks());
		assertTrue(new PendingTimeComparator().compare(paused, waiting) < 0);
		assertTrue(new CompletedTimeComparator().compare(finishedLater, finished) > 0);

		// a month apart, still oldest first
		long month = 30L * 24 * 3600 * 1000;
		// The private field is written through reflection to set a gap of a month, which the clock
		// cannot produce during a test.
		Field operateTime = DownloadInfo.class.getDeclaredField("operateTime");
		operateTime.setAccessible(true);
		operateTime.set(waiting.getInfo(), paused.getInfo().getOperateTime() + month);
		operateTime.set(finishedLater.getInfo(), finished.getInfo().getOperateTime() + month);
		DownloadManager2.sortTasks();
		assertEquals(Arrays.asList(paused, waiting, finished, finishedLater), DownloadManager2.getTasks());
	}

	/**
	 * The operate time of the last record made by task, used to keep the next one strictly later.
	 */
	private long lastCreated;

	/** A task made once the clock has moved on from the previous one, so operate times differ. */
	private DownloadTask task(int videoId, int status) {
		// Spins until the clock passes the last creation time. The record's operate time is read
		// right after it is made, so no two records share a millisecond and the sort order is well
		// defined.
		while (System.currentTimeMillis() <= lastCreated) {
			Thread.yield();
		}
		DownloadInfo info = info(videoId, status);
		lastCreated = info.getOperateTime();
		return new DownloadTask(info);
	}
}
