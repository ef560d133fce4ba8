/*
 * Maps PlayRecordDB to the play_record table and exposes create_time and video_id for sorting and
 * lookup.
 */
package com.rallerel.imgo.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地播放记录表
 */
public class PlayRecordDBDao extends AbstractDao<PlayRecordDB> {

	public static class Properties {
		public static final Property CreateTime = new Property("create_time");
		/**
		 * The schema has no unique constraint on video_id, so a lookup with eq can return several
		 * rows for one video.
		 */
		public static final Property VideoId = new Property("video_id");
	}

	public PlayRecordDBDao(SQLiteDatabase db) {
		// The column order here need not match the constructor, because every read is by column
		// name.
		super(db, "play_record", "title TEXT, create_time INTEGER, video_id INTEGER, time INTEGER, "
				+ "watch_time INTEGER, record_time INTEGER, image TEXT");
	}

	@Override
	PlayRecordDB readEntity(Cursor cursor) {
		// The argument order is title, create time, video id, time, watch time, record time,
		// image. Swapping two Integer columns would still compile but would silently mix their
		// values.
		return new PlayRecordDB(getLong(cursor, "_id"), getString(cursor, "title"), getLong(cursor, "create_time"),
				getInt(cursor, "video_id"), getInt(cursor, "time"), getInt(cursor, "watch_time"),
				getInt(cursor, "record_time"), getString(cursor, "image"));
	}

	@Override
	ContentValues toValues(PlayRecordDB record) {
		ContentValues values = new ContentValues();
		values.put("title", record.title);
		values.put("create_time", record.createTime);
		values.put("video_id", record.videoId);
		values.put("time", record.time);
		values.put("watch_time", record.watchTime);
		values.put("record_time", record.recordTime);
		values.put("image", record.image);
		return values;
	}

	@Override
	Long getKey(PlayRecordDB record) {
		return record.id;
	}

	@Override
	void setKey(PlayRecordDB record, long key) {
		record.id = key;
	}
}
