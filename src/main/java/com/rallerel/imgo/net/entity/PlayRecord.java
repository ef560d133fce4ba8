/*
 * Turns the play records cached in CacheManager into three shapes: upload records for sync, a flat
 * list of recent items, and a display list grouped by calendar day into today, within a week and
 * earlier. Each display path labels progress the same way: finished when watchTime equals time,
 * under a minute below 60 seconds, and whole minutes watched otherwise. Both display methods
 * return null rather than an empty list when the cache has no records. daysBetween supplies the
 * day count used for grouping.
 */
package com.rallerel.imgo.net.entity;

import android.annotation.SuppressLint;

import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 播放记录
 * 
 */
@SuppressLint("SimpleDateFormat")
public class PlayRecord {
	/**
	 * 视频id
	 */
	public int videoId;
	/**
	 * 保存时间
	 */
	public Long createTime;
	public String title;
	public String image;
	public int watchTime; // 结束时观看的时间, 表示为秒数
	public int time; // 视频总时长
	public String from; // 视频来源
	public int recordTime;
	
	public PlayRecord() {
	}

	public PlayRecord(int videoId) {
		this.videoId = videoId;
	}

	/**
	 * day2-day1的天数
	 */
	public static int daysBetween(Date day1, Date day2) throws ParseException {
		// Formatting to yyyy-MM-dd and parsing back truncates both dates to midnight in the
		// default time zone, so the result counts calendar days. For example, 23:00 on one day and
		// 01:00 the next give 1, although they are only two hours apart.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		day1 = sdf.parse(sdf.format(day1));
		day2 = sdf.parse(sdf.format(day2));
		final Calendar cal = Calendar.getInstance();
		cal.setTime(day1);
		final long timeDay1 = cal.getTimeInMillis();
		cal.setTime(day2);
		final long timeDay2 = cal.getTimeInMillis();
		// The millisecond difference is divided by one day's milliseconds with truncation, and a
		// day2 earlier than day1 gives a negative count.
		final String daysBetween = String
				.valueOf((timeDay2 - timeDay1) / (24 * 60 * 60 * 1000));
		return Integer.parseInt(daysBetween);
	}

	/**
	 * 获取用于上传的播放记录list
	 */
	public static List<SyncDataInfo.SyncPlayRecord> getLocalPlayRecordList() {
		final List<SyncDataInfo.SyncPlayRecord> resultSyncPlayRecordList = new ArrayList<SyncDataInfo.SyncPlayRecord>();
		final List<PlayRecord> playRecordList = CacheManager.getPlayRecords();
		for (PlayRecord rec : playRecordList) {
			Logger.log(PlayRecord.class, "---playRecord.from=" + rec.from);
		}

		for (PlayRecord playRecord : playRecordList) {
			final SyncDataInfo.SyncPlayRecord syncPlayRecord = new SyncDataInfo.SyncPlayRecord();
			syncPlayRecord.videoId = playRecord.videoId;
			syncPlayRecord.playTime = playRecord.watchTime;
			// createTime is a Long in milliseconds and is unboxed here, so each record needs it
			// set. The upload keeps whole seconds.
			final Long saveTime = playRecord.createTime / 1000;
			syncPlayRecord.saveTime = saveTime;
			// isEnd is 1 only on an exact match, so time 3600 with watchTime 3599 still uploads 0.
			if (playRecord.watchTime == playRecord.time) { // 如果观看时间到了最后，表示播放完
				syncPlayRecord.isEnd = 1;
			} else {
				syncPlayRecord.isEnd = 0;
			}
			resultSyncPlayRecordList.add(syncPlayRecord);
		}
		Logger.log(PlayRecord.class, "records.size()="
				+ resultSyncPlayRecordList.size());
		return resultSyncPlayRecordList;
	}

	/**
	 * 获取最新的播放记录
	 */
	public static List<LastestPlayRecordData.LastestPlayRecordInfo> localLastestList() {
		List<LastestPlayRecordData.LastestPlayRecordInfo> resultList = new ArrayList<LastestPlayRecordData.LastestPlayRecordInfo>();
		final List<PlayRecord> playRecordList = CacheManager.getPlayRecords();
		if (playRecordList == null || playRecordList.size() == 0) {
			return null;
		}
		for (PlayRecord playRecord : playRecordList) {
			final LastestPlayRecordData.LastestPlayRecordInfo lastestPlayRecordInfo = new LastestPlayRecordData.LastestPlayRecordInfo();
			// The minute count is truncated, so watchTime 125 gives the label with 2 minutes.
			if (playRecord.watchTime == playRecord.time) {
				lastestPlayRecordInfo.time = "已看完";
			} else if (playRecord.watchTime < 60) {
				lastestPlayRecordInfo.time = "观看不足1分钟";
			} else {
				lastestPlayRecordInfo.time = "观看至"
						+ playRecord.watchTime / 60 + "分钟";
			}
			lastestPlayRecordInfo.title = playRecord.title;
			lastestPlayRecordInfo.image = playRecord.image;
			lastestPlayRecordInfo.videoId = playRecord.videoId;
			// recordTime is the raw watchTime in seconds. from is set to phone for every item,
			// whatever the record's own from field holds.
			lastestPlayRecordInfo.recordTime = playRecord.watchTime;
			lastestPlayRecordInfo.from = "phone";
			resultList.add(lastestPlayRecordInfo);
		}
		Logger.log(PlayRecord.class, "获取最新的记录：" + resultList.size());
		return resultList;
	}

	/**
	 * 获取本地播放记录, 用于显示
	 */
	public static List<PlayRecordData.PlayRecordInfo> localPlayRecordList() {
		List<PlayRecordData.PlayRecordInfo> resultList = new ArrayList<PlayRecordData.PlayRecordInfo>();
		final List<PlayRecord> prList = CacheManager.getPlayRecords();
		Logger.log(PlayRecord.class, "-----------prList=" + prList);

		if (prList == null || prList.size() == 0) {
			return null;
		} else {
			Logger.log(PlayRecord.class, "-----------prList=" + prList.size());
			// All three groups are added in the order today, within a week, earlier, with types 0,
			// 1 and 2, even when some of them end up empty.
			final PlayRecordData.PlayRecordInfo today = new PlayRecordData.PlayRecordInfo();
			today.type = 0;
			today.typeName = "今天";
			final List<PlayRecordData.VideoInfo> todayVideos = new ArrayList<PlayRecordData.VideoInfo>();
			today.videos = todayVideos;

			final PlayRecordData.PlayRecordInfo oneWeekTime = new PlayRecordData.PlayRecordInfo();
			oneWeekTime.type = 1;
			oneWeekTime.typeName = "一周内";
			final List<PlayRecordData.VideoInfo> oneWeekVideos = new ArrayList<PlayRecordData.VideoInfo>();
			oneWeekTime.videos = oneWeekVideos;

			final PlayRecordData.PlayRecordInfo moreEarlierTime = new PlayRecordData.PlayRecordInfo();
			moreEarlierTime.type = 2;
			moreEarlierTime.typeName = "更早";
			final List<PlayRecordData.VideoInfo> moreOldVideoInfos = new ArrayList<PlayRecordData.VideoInfo>();
			moreEarlierTime.videos = moreOldVideoInfos;

			resultList.add(today);
			resultList.add(oneWeekTime);
			resultList.add(moreEarlierTime);

			for (int i = 0; i < prList.size(); i++) {
				final PlayRecord playRecord = prList.get(i);
				final PlayRecordData.VideoInfo videoInfo = new PlayRecordData.VideoInfo();
				videoInfo.title = playRecord.title;
				videoInfo.videoId = playRecord.videoId;
				videoInfo.from = playRecord.from;
				if (playRecord.watchTime == playRecord.time) {
					videoInfo.time = "已看完";
				} else if (playRecord.watchTime < 60) {
					videoInfo.time = "观看不足1分钟";
				} else {
					videoInfo.time = "观看至" + playRecord.watchTime / 60 + "分钟";
				}
				// days stays 0 if parsing fails, so such a record is grouped under today.
				int days = 0;
				try {
					days = PlayRecord.daysBetween(new Date(
							playRecord.createTime), new Date(System
							.currentTimeMillis()));

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Days are counted from createTime to now: 0 is today, 1 to 7 is within a week,
				// and 8 or more is earlier. A negative count, from a createTime in the future,
				// matches no group and the record is dropped. Each group keeps only the first 20
				// records in cache order, and later ones are skipped.
				if (days == 0) {
					if (todayVideos.size() < 20) {
						todayVideos.add(videoInfo);
					}
				} else if (1 <= days && days <= 7) {
					if (oneWeekVideos.size() < 20) {
						oneWeekVideos.add(videoInfo);
					}
				} else if (days > 7) {
					if (moreOldVideoInfos.size() < 20) {
						moreOldVideoInfos.add(videoInfo);
					}
				}
			}

		}
		return resultList;
	}
}
