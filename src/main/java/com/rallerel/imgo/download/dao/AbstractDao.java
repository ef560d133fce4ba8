/*
 * Gives each table a small row mapper over one SQLiteDatabase. Subclasses supply the column list
 * and the conversions between a row and an entity. The base class creates the table, runs insert,
 * update and delete by _id, and lists rows through a QueryBuilder that holds one condition and one
 * sort order. Entities carry their own key: insert fills it in, and update and delete read it
 * back.
 */
package com.rallerel.imgo.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表的增删改查, 主键为 _id
 */
public abstract class AbstractDao<T> {
	private final SQLiteDatabase db;
	private final String table;

	AbstractDao(SQLiteDatabase db, String table, String columns) {
		this.db = db;
		this.table = table;
		// The table is created in the constructor if it is absent, so a DAO works right after
		// construction. An existing table is kept as it is, so columns added to the string never
		// reach it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
	}

	abstract T readEntity(Cursor cursor);

	abstract ContentValues toValues(T entity);

	abstract Long getKey(T entity);

	abstract void setKey(T entity, long key);

	/**
	 * The new row id is set on the entity and returned (-1 on failure).
	 */
	public long insert(T entity) {
		// The subclasses never put _id in the values, so SQLite assigns the next AUTOINCREMENT id.
		// On failure, -1 is written into the entity as well.
		long key = db.insert(table, null, toValues(entity));
		setKey(entity, key);
		return key;
	}

	public void update(T entity) {
		// A null key becomes the text "null", which matches no row, so updating an entity that was
		// never inserted changes nothing.
		db.update(table, toValues(entity), "_id = ?", new String[] { String.valueOf(getKey(entity)) });
	}

	public void delete(T entity) {
		db.delete(table, "_id = ?", new String[] { String.valueOf(getKey(entity)) });
	}

	public void deleteInTx(List<T> entities) {
		// One transaction makes the deletes all or nothing. An exception from any delete skips
		// setTransactionSuccessful, so endTransaction rolls every delete back.
		db.beginTransaction();
		try {
			for (T entity : entities) {
				delete(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public QueryBuilder queryBuilder() {
		return new QueryBuilder();
	}

	static Integer getInt(Cursor cursor, String column) {
		int i = cursor.getColumnIndexOrThrow(column);
		// A SQL NULL stays null instead of becoming the 0 that getInt would return.
		return cursor.isNull(i) ? null : cursor.getInt(i);
	}

	static Long getLong(Cursor cursor, String column) {
		int i = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(i) ? null : cursor.getLong(i);
	}

	static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	/** 列 */
	public static class Property {
		final String column;

		Property(String column) {
			this.column = column;
		}

		/**
		 * The value is bound through String.valueOf, so eq(5) binds "5". A null value binds the
		 * text "null" and matches no row.
		 */
		public Condition eq(Object value) {
			return new Condition(column + " = ?", String.valueOf(value));
		}
	}

	/** 查询条件 */
	public static class Condition {
		final String selection;
		final String[] args;

		Condition(String selection, String... args) {
			this.selection = selection;
			this.args = args;
		}
	}

	/** 查询 */
	public class QueryBuilder {
		/**
		 * Calling where or an order method again replaces the earlier value, so conditions cannot
		 * be combined.
		 */
		private Condition condition;
		private String orderBy;

		public QueryBuilder where(Condition condition) {
			this.condition = condition;
			return this;
		}

		public QueryBuilder orderAsc(Property property) {
			orderBy = property.column + " ASC";
			return this;
		}

		public QueryBuilder orderDesc(Property property) {
			orderBy = property.column + " DESC";
			return this;
		}

		public List<T> list() {
			List<T> list = new ArrayList<T>();
			// With no condition every row is returned. All columns are fetched, so readEntity can
			// look each one up by name.
			Cursor cursor = db.query(table, null, condition == null ? null : condition.selection,
					condition == null ? null : condition.args, null, null, orderBy);
			try {
				while (cursor.moveToNext()) {
					list.add(readEntity(cursor));
				}
			} finally {
				// Closing in finally releases the cursor even when readEntity throws, for example
				// on a column name that does not exist.
				cursor.close();
			}
			return list;
		}
	}
}
