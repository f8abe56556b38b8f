/*
 * Opens DBHelper's writable database once, inside a lazily created singleton. Callers pass SQL
 * strings through it and can group calls in a transaction by calling beginTransaction,
 * setTransactionSuccessful and endTransaction in that order, as with SQLiteDatabase.
 */
package com.sysazo.huailai.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 全进程共用的一个数据库连接（DBHelper 的可写数据库）。
 */
public class DBDao {
	private static DBDao instance;
	private SQLiteDatabase db;

	private DBDao(Context context) {
		db = new DBHelper(context).getWritableDatabase();
	}

	public static synchronized DBDao getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context so the singleton does not hold on to the activity that
			// first asked for it.
			instance = new DBDao(context.getApplicationContext());
		}
		return instance;
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	/**
	 * 执行一条 SQL，出错时返回 false
	 */
	public boolean insertData(String sql) {
		try {
			// execSQL runs a single statement that returns no rows, so this one path serves
			// inserts, updates and deletes alike.
			db.execSQL(sql);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 调用方负责关闭 Cursor
	 */
	public Cursor queryData(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public boolean delData(String sql) {
		// Deletes go through the same execSQL path and return false on SQLException.
		return insertData(sql);
	}
}
