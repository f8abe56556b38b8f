/*
 * Creates and upgrades the app's SQLite database through the SQLiteOpenHelper callbacks. On first
 * creation it builds the channel, about and push tables from SqlStatement plus a settings table,
 * then inserts one settings row with message_set "1". When the version changes it drops and
 * rebuilds only the channel and settings tables and inserts the default row again. Cached channels
 * are cleared, while the about and push tables are left as they are.
 */
package com.sysazo.huailai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 管理数据库的创建和删除
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = "mobileenterprise.db";
	private static final String DB_Sys_setting_TABLE = "yxt_setting";
	/**
	 * Settings table: an auto-increment id and a text message_set column. IF NOT EXISTS lets this
	 * statement run again without failing.
	 */
	private final String DB_CREATE_SYSTEMINFO = "create table if not exists "
			+ DB_Sys_setting_TABLE + " (id "
			+ "integer primary key autoincrement, " + "message_set " + "text"

			+ ");";
	/**
	 * Raising this number makes existing installs run onUpgrade when the database is next opened.
	 */
	private final static int DB_VERSION = 3;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}


	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Statements run in order. If one throws, the rest are skipped, and because the exception
		// is swallowed the callback still returns normally.
		try {
			db.execSQL(SqlStatement.getChannelSql());
			db.execSQL(SqlStatement.getAboutSql());
			db.execSQL(SqlStatement.getPushSql());
			db.execSQL(DB_CREATE_SYSTEMINFO);
			ContentValues newValues=new ContentValues();
			newValues.put("message_set", "1");
			db.insert(DB_Sys_setting_TABLE, null, newValues);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除栏目表和设置表，再重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped first because getChannelSql uses a plain CREATE TABLE, which
		// fails if the table already exists.
		db.execSQL("DROP TABLE IF EXISTS channel");
		db.execSQL("DROP TABLE IF EXISTS "+ DB_Sys_setting_TABLE);
		db.execSQL(SqlStatement.getChannelSql());
		db.execSQL(DB_CREATE_SYSTEMINFO);
		ContentValues newValues=new ContentValues();
		newValues.put("message_set", "1");
		db.insert(DB_Sys_setting_TABLE, null, newValues);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
