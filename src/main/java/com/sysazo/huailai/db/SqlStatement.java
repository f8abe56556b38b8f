/*
 * Central table names, column names and CREATE TABLE statements for the channel, about_store and
 * push tables. DBHelper runs the statements, and DataControler builds its inserts and queries from
 * the same constants. Renaming a constant in Table therefore changes both the schema and the
 * queries, but existing databases keep the old columns until their tables are rebuilt.
 */
package com.sysazo.huailai.db;

import android.util.Log;

public class SqlStatement {
	
	public static final String CHANNEL_TABLE = "channel";
	public static final String ABOUT_STORE = "about_store";
	public static final String PUSH_TABLE = "push";


	/**
	 *            各表字段名
	 */
	public final class Table {
		/**
		 * Columns from here to PIC_URL belong to the channel table.
		 */
		public static final String PARENT_CHANNEL_ID = "parent_channel_id";
		public static final String CHANNEL_ID = "channel_id";
		public static final String TITLE = "title";
		public static final String DIGEST = "digest";
		public static final String PIC_URL = "pic_url";
		
		
		/**
		 * Columns of the about_store table.
		 */
		public static final String ABOUT_TAG = "tag";
		public static final String ABOUT_INTRODUCTION = "introduction";
		public static final String ABOUT_GEO = "geo";
		public static final String ABOUT_TELEPHONE = "telephone";
		public static final String ABOUT_EMAIL = "email";
		public static final String ABOUT_WEBSITE = "website";
		
		/**
		 * Columns of the push table.
		 */
		public static final String PUSH_TITLE = "push_title";
		public static final String PUSH_CONTENT = "push_content";
	}

	public static String getChannelSql() {
		String channel_sql = "CREATE TABLE "
				+ CHANNEL_TABLE
				+ " (_id INTEGER NOT NULL PRIMARY KEY,"
				+ Table.PARENT_CHANNEL_ID+" INTEGER NOT NULL,"+Table.CHANNEL_ID+" INTEGER NOT NULL,"+Table.TITLE+" TEXT,"+Table.DIGEST+" TEXT,"+Table.PIC_URL+" TEXT"+")";
		return channel_sql;
	}
	
	public static String getAboutSql() {
		String about_sql = "CREATE TABLE "
				+ ABOUT_STORE
				+ " (_id INTEGER NOT NULL PRIMARY KEY,"
				+ Table.ABOUT_TAG+" TEXT,"+Table.ABOUT_INTRODUCTION+" TEXT,"+Table.ABOUT_GEO+" TEXT,"+Table.ABOUT_TELEPHONE+" TEXT,"+Table.ABOUT_EMAIL+" TEXT,"+Table.ABOUT_WEBSITE+" TEXT"+")";
		// Logs the statement each time it is built, which includes every call from
		// DBHelper.onCreate.
		Log.d("create table", about_sql);
		return about_sql;
	}
	
	public static String getPushSql() {
		String push_sql = "CREATE TABLE "
				+ PUSH_TABLE
				+ " (_id INTEGER NOT NULL PRIMARY KEY,"
				+ Table.PUSH_TITLE+" TEXT,"+Table.PUSH_CONTENT+" TEXT"+")";
		Log.d("create table", push_sql);
		return push_sql;
	}
}
