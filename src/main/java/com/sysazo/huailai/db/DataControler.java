/*
 * Reads and writes channel, about and push rows through the DBDao singleton. It builds SQL text by
 * joining SqlStatement's table and column names with values. Each value is put inside single
 * quotes after escape doubles any quote it contains. Query methods map cursor rows onto beans and
 * close the cursor in finally. Every public method fetches DBDao again and stores it in the shared
 * dbDao field, so the constructor's context is the only setup needed.
 */
package com.sysazo.huailai.db;

import android.content.Context;
import android.database.Cursor;

import com.sysazo.huailai.bean.AboutEntity;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.PushInfo;
import com.sysazo.huailai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DataControler {
	
	private DBDao dbDao;
	
	private Context mContext;

	/**
	 * The context is kept only to look up DBDao on each call.
	 */
	public DataControler (Context context)
	{
		mContext = context;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escape(Object value)
	{
		// Example: it's becomes it''s, which SQLite reads back as it's. A null value becomes the
		// four-letter text "null" through String.valueOf, not SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}
	
	public boolean insert(List<ChannelEntity> channelList)
	{
		// Holds only the last row's outcome, so an empty list returns false. A row that throws is
		// logged and skipped while the loop continues.
		boolean isInserted = false;
		int pos = 0;
		int len = channelList.size();
		dbDao = DBDao.getInstance(mContext);
		// All rows share one transaction; the single commit at the end avoids committing each
		// insert separately.
		dbDao.beginTransaction();
		String sql="";
		for (pos = 0; pos < len; pos++) {
			 sql = "insert into "+ SqlStatement.CHANNEL_TABLE
						+" ("
						+SqlStatement.Table.PARENT_CHANNEL_ID+","
						+SqlStatement.Table.CHANNEL_ID+","
						+SqlStatement.Table.TITLE+","
						+SqlStatement.Table.DIGEST+","
						+SqlStatement.Table.PIC_URL+")"+
						" values('"
						+escape(channelList.get(pos).getParentChannelId())+"','"
						+escape(channelList.get(pos).getChannelId())+"','"
						+escape(channelList.get(pos).getName())+"','"
						+escape(channelList.get(pos).getDigest())+"','"
						+escape(channelList.get(pos).getIconUrl())+"')";
			try {
				isInserted = dbDao.insertData(sql);
			} catch (Exception e) {
				isInserted = false;
				e.printStackTrace();
			}
		}
		try {
			// Marking success before endTransaction commits every row that did not throw,
			// including when some rows failed.
			dbDao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			dbDao.endTransaction();
		}
		return isInserted;
	}
	public List<ChannelEntity> getChannelList(int parentChannelId)
	{
		List<ChannelEntity> channelList = new ArrayList<ChannelEntity>();
		// parentChannelId is an int, so it is joined into the SQL without quotes.
		final String sql = "SELECT * FROM "+ SqlStatement.CHANNEL_TABLE + " WHERE "+SqlStatement.Table.PARENT_CHANNEL_ID+"="+parentChannelId;
		 dbDao = DBDao.getInstance(mContext);
		 Cursor c = null;
		 // Any exception while reading is swallowed, and the rows mapped so far are returned.
		 try {
			c = dbDao.queryData(sql, null);
			// The cursor starts on the first row. The loop advances after every row except the
			// last, so with 3 rows it moves twice and never goes past the end.
			c.moveToFirst();
			int size = c.getCount();
			if (size>0) {
				for (int i = 0; i < size; i++) {
					ChannelEntity channelEntity = new ChannelEntity();
					int columnIndex = c.getColumnIndex(SqlStatement.Table.PARENT_CHANNEL_ID);
					channelEntity.setParentChannelId(c.getInt(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.CHANNEL_ID);
					channelEntity.setChannelId(c.getInt(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.TITLE);
					channelEntity.setName(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.DIGEST);
					channelEntity.setDigest(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.PIC_URL);
					channelEntity.setIconUrl(c.getString(columnIndex));
					if (i!= size-1) {
						c.moveToNext();
					}
					channelList.add(channelEntity);
				}
			}
		} catch (Exception e) {
		} finally{
			if (c != null) {
				c.close();
			}
		}
		 return channelList;
	}
	
	public boolean insertAbout(AboutEntity aboutEntity)
	{
		boolean isInserted = false;
		dbDao = DBDao.getInstance(mContext);
		dbDao.beginTransaction();
		
		// The tag column always gets the literal 'about'; the other five columns come from the
		// entity.
		String sql = "insert into "+ SqlStatement.ABOUT_STORE+"("+
				SqlStatement.Table.ABOUT_TAG+","+
				SqlStatement.Table.ABOUT_INTRODUCTION+","+
				SqlStatement.Table.ABOUT_GEO+","+
				SqlStatement.Table.ABOUT_TELEPHONE+","+
				SqlStatement.Table.ABOUT_EMAIL+","+
				SqlStatement.Table.ABOUT_WEBSITE+")"+
		" values('about','"
		+escape(aboutEntity.getIntroduction())+"','"
		+escape(aboutEntity.getGeo())+"','"
		+escape(aboutEntity.getTelephone())+"','"
		+escape(aboutEntity.getEmail())+"','"
		+escape(aboutEntity.getWebsite())+"')";
		
		// The commit is marked only if the insert does not throw; otherwise endTransaction rolls
		// the insert back.
		try {
			isInserted = dbDao.insertData(sql);
			dbDao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDao.endTransaction();
		}

		return isInserted;
	}
	
	public List<AboutEntity> getAboutUs()
	{
		final String sql = "SELECT * FROM "+ SqlStatement.ABOUT_STORE;
		LogUtil.i("", sql);
		 dbDao = DBDao.getInstance(mContext);
		 Cursor c = null;
		 List<AboutEntity> aboutList = new ArrayList<AboutEntity>();
		 try {
				c = dbDao.queryData(sql, null);
				c.moveToFirst();
				int size = c.getCount();
				// Only the first row is mapped, so the list has zero or one entries even if
				// several about rows are stored.
				if (size>1) {
					size = 1;
				}
				for (int i = 0; i < size; i++) {
					AboutEntity aboutEntity = new AboutEntity();
					int columnIndex = c.getColumnIndex(SqlStatement.Table.ABOUT_INTRODUCTION);
					aboutEntity.setIntroduction(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.ABOUT_GEO);
					aboutEntity.setGeo(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.ABOUT_TELEPHONE);
					aboutEntity.setTelephone(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.ABOUT_EMAIL);
					aboutEntity.setEmail(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.ABOUT_WEBSITE);
					aboutEntity.setWebsite(c.getString(columnIndex));
					
					aboutList.add(aboutEntity);
				}
			} catch (Exception e) {
				LogUtil.i("e=", e.getMessage());
			} finally{
				if (c != null) {
					c.close();
				}
			}
		 return aboutList;
	}
	
	public List<PushInfo> getPushInfo()
	{
		final String sql = "SELECT * FROM "+ SqlStatement.PUSH_TABLE;
		LogUtil.i("", sql);
		 dbDao = DBDao.getInstance(mContext);
		 Cursor c = null;
		 List<PushInfo> pushList = new ArrayList<PushInfo>();
		 try {
			 c = dbDao.queryData(sql, null);
			PushInfo pushInfo=new PushInfo();
			// The cursor starts before the first row, so moveToNext visits every row in turn. An
			// empty table gives an empty list.
			while (c.moveToNext()) {
				pushInfo=new PushInfo();
					int columnIndex = c.getColumnIndex(SqlStatement.Table.PUSH_TITLE);
					pushInfo.setTitle(c.getString(columnIndex));
					columnIndex = c.getColumnIndex(SqlStatement.Table.PUSH_CONTENT);
					pushInfo.setContent(c.getString(columnIndex));
					
					pushList.add(pushInfo);
				}
			} catch (Exception e) {
				LogUtil.i("e=", e.getMessage());
			} finally{
				if (c != null) {
					c.close();
				}
			}
		 return pushList;
	}
	
	public boolean insertPush(PushInfo pushInfo)
	{
		boolean isInserted = false;
		// Unlike the other inserts, this one runs without an explicit transaction.
		dbDao = DBDao.getInstance(mContext);
		
		String sql = "insert into "+ SqlStatement.PUSH_TABLE+"("+
				SqlStatement.Table.PUSH_TITLE+","+
				SqlStatement.Table.PUSH_CONTENT+")"+
		" values('"
		+escape(pushInfo.getTitle())+"','"
		+escape(pushInfo.getContent())+"')";

		try {
			isInserted = dbDao.insertData(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isInserted;
	}
	
	
}
