/*
 * Maps DownloadInfo to the download_info table with one snake_case column per field. operate_time
 * is the only column exposed for queries, for example to list tasks in the order they were made.
 */
package com.rallerel.imgo.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 缓存任务表
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo> {

	public static class Properties {
		/**
		 * Used with orderAsc or orderDesc; the column name must match the schema string in the
		 * constructor.
		 */
		public static final Property OperateTime = new Property("operate_time");
	}

	public DownloadInfoDao(SQLiteDatabase db) {
		super(db, "download_info", "video_id INTEGER, name TEXT, image TEXT, url TEXT, video_url TEXT, file_path TEXT, "
				+ "status INTEGER, complete_size INTEGER, total_size INTEGER, speed INTEGER, operate_time INTEGER");
	}

	@Override
	DownloadInfo readEntity(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		// Every name here must match the schema, because getColumnIndexOrThrow fails at read time
		// on a misspelled column.
		info.id = getLong(cursor, "_id");
		info.videoId = getInt(cursor, "video_id");
		info.name = getString(cursor, "name");
		info.image = getString(cursor, "image");
		info.url = getString(cursor, "url");
		info.videoUrl = getString(cursor, "video_url");
		info.filePath = getString(cursor, "file_path");
		info.status = getInt(cursor, "status");
		info.completeSize = getInt(cursor, "complete_size");
		info.totalSize = getInt(cursor, "total_size");
		info.speed = getInt(cursor, "speed");
		info.operateTime = getLong(cursor, "operate_time");
		return info;
	}

	@Override
	ContentValues toValues(DownloadInfo info) {
		ContentValues values = new ContentValues();
		// Every field is written, nulls included, so update overwrites the whole row from the
		// entity. The id is left out so that insert lets SQLite choose it.
		values.put("video_id", info.videoId);
		values.put("name", info.name);
		values.put("image", info.image);
		values.put("url", info.url);
		values.put("video_url", info.videoUrl);
		values.put("file_path", info.filePath);
		values.put("status", info.status);
		values.put("complete_size", info.completeSize);
		values.put("total_size", info.totalSize);
		values.put("speed", info.speed);
		values.put("operate_time", info.operateTime);
		return values;
	}

	@Override
	Long getKey(DownloadInfo info) {
		return info.id;
	}

	@Override
	void setKey(DownloadInfo info, long key) {
		info.id = key;
	}
}
