/*
 * Maps FavoriteDB to the favorite table. Through Properties, callers can find rows by video_id or
 * sort them by create_time. readEntity rebuilds each favorite from _id and the four data columns.
 */
package com.rallerel.imgo.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地收藏表
 */
public class FavoriteDBDao extends AbstractDao<FavoriteDB> {

	public static class Properties {
		public static final Property CreateTime = new Property("create_time");
		/**
		 * With eq this selects one video's favorites; for example, VideoId.eq(12) binds "12". The
		 * schema has no unique constraint, so one video can have several rows.
		 */
		public static final Property VideoId = new Property("video_id");
	}

	public FavoriteDBDao(SQLiteDatabase db) {
		super(db, "favorite", "image TEXT, title TEXT, create_time INTEGER, video_id INTEGER");
	}

	@Override
	FavoriteDB readEntity(Cursor cursor) {
		return new FavoriteDB(getLong(cursor, "_id"), getString(cursor, "image"), getString(cursor, "title"),
				getLong(cursor, "create_time"), getInt(cursor, "video_id"));
	}

	@Override
	ContentValues toValues(FavoriteDB favorite) {
		ContentValues values = new ContentValues();
		values.put("image", favorite.image);
		values.put("title", favorite.title);
		values.put("create_time", favorite.createTime);
		values.put("video_id", favorite.videoId);
		return values;
	}

	@Override
	Long getKey(FavoriteDB favorite) {
		return favorite.id;
	}

	@Override
	void setKey(FavoriteDB favorite, long key) {
		favorite.id = key;
	}
}
