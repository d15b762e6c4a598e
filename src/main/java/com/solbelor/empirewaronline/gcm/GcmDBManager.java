/*
 * Stores received push messages in a local SQLite table and keeps per-category alert settings plus
 * a last-ring timestamp in a one-row settings table. Each public method opens a fresh OpenHelper,
 * runs one query, insert, update or delete, and closes the helper in finally. Exceptions are
 * printed and swallowed, so on failure callers get a fallback: -1, an empty vector, the category
 * default or 0. Both tables are created and the settings row is seeded in OpenHelper.onCreate. Any
 * version change, up or down, drops both tables and rebuilds them, losing stored messages and
 * settings.
 */
package com.solbelor.empirewaronline.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solbelor.empirewaronline.Constants;

import java.util.Vector;

public class GcmDBManager {
	/**
	 * Created by the first getInstance call; the manager keeps no other state, so the database
	 * file is the only thing shared between calls.
	 */
	private static GcmDBManager _instance = null;

	public static class ColumnName {
		public static final String ID = "id";
		public static final String CATAGORY = "catagory";
		public static final String MESSAGETXT = "messageTxt";
		public static final String MESSAGEID = "messageId";
		public static final String MESSAGETIME = "messageTime";
		public static final String INSERT_TIME = "insert_time";

		public static final String SETTING_TROOP = "setting_troop";
		public static final String SETTING_BATTLE = "setting_battle";
		public static final String SETTING_QUEUE = "setting_queue";
		public static final String SETTING_ALERT = "setting_alert";
		public static final String SETTING_UNION = "setting_union";
		public static final String SETTING_SYSTEM = "setting_system";

		public static final String LAST_RING_TIME = "last_ring_time";
	}

	public static final String DB_NAME = "gcm_notification_db";
	public static final String TABLE_NAME = "recent_notifications";

	public static final String SETTING_TABLE_NAME = "gcm_setting";

	/**
	 * Inner helper that binds DB_NAME and DB_VERSION; callers create one per operation and close
	 * it when done.
	 */
	private class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Besides creating the schema, this inserts the single settings row. The update methods
		 * below pass no where clause, so they change that row and would silently change nothing if
		 * it were missing.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			/**
			 * TABLE: recent_notifications. to record the recent notifications
			 * of the player.
			 */
			db.execSQL("CREATE TABLE " + TABLE_NAME
					+ " (" + ColumnName.ID
					+ " INTEGER PRIMARY KEY, "
					+ ColumnName.CATAGORY + " INTEGER, "
					+ ColumnName.MESSAGEID + " TEXT, "
					+ ColumnName.MESSAGETXT + " TEXT, "
					+ ColumnName.MESSAGETIME + " INTEGER, "
					+ ColumnName.INSERT_TIME
					+ " DATETIME DEFAULT CURRENT_TIMESTAMP)");

			/**
			 * TABLE: gcm_setting. record the call catagory setting
			 */
			db.execSQL("CREATE TABLE " + SETTING_TABLE_NAME
					+ "(" + ColumnName.SETTING_TROOP + " INTEGER,"
					+ ColumnName.SETTING_BATTLE + " INTEGER,"
					+ ColumnName.SETTING_QUEUE + " INTEGER,"
					+ ColumnName.SETTING_ALERT + " INTEGER,"
					+ ColumnName.SETTING_UNION + " INTEGER,"
					+ ColumnName.SETTING_SYSTEM + " INTEGER,"
					+ ColumnName.LAST_RING_TIME + " INTEGER DEFAULT 0"
					+ ")");

			// Seeds each category column from getDefaultSetting: troop and union get 1, the other
			// four get 2. last_ring_time takes its column default of 0.
			ContentValues cv = new ContentValues();
			cv.put(ColumnName.SETTING_TROOP,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_TROOP));
			cv.put(ColumnName.SETTING_BATTLE,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_BATTLE));
			cv.put(ColumnName.SETTING_QUEUE,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_QUEUE));
			cv.put(ColumnName.SETTING_ALERT,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_ALERT));
			cv.put(ColumnName.SETTING_UNION,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_UNION));
			cv.put(ColumnName.SETTING_SYSTEM,
					getDefaultSetting(GcmMessageCatagory.GCM_MESSAGE_CAT_SYSTEM));

			db.insert(SETTING_TABLE_NAME, null, cv);

			db.setVersion(DB_VERSION);
		}

		/**
		 * Moving from any other version to DB_VERSION (for example 1 to 2) drops and recreates
		 * everything, so existing notifications and user settings are discarded.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			resetDatabase(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			resetDatabase(db);
		}

		/**
		 * Drops both tables before calling onCreate, because onCreate uses plain CREATE TABLE,
		 * which would fail if a table still existed.
		 */
		private void resetDatabase(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + SETTING_TABLE_NAME);
			onCreate(db);

			Log.e(Constants.global_log_tag, "GCM DB Reset!");
		}
	}

	/**
	 * Returns the new row id, or -1 if opening or inserting fails. id is assigned by the INTEGER
	 * PRIMARY KEY and insert_time by CURRENT_TIMESTAMP. A null sentTime is stored as NULL in
	 * messageTime.
	 */
	public long insertNotification(Context con, GcmMessageId id,
			GcmMessageCatagory cat, String msgText, Long sentTime) {
		long rowId = -1;
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(ColumnName.CATAGORY, cat.getCatagory());
			cv.put(ColumnName.MESSAGEID, id.getMessageId());
			cv.put(ColumnName.MESSAGETXT, msgText);
			cv.put(ColumnName.MESSAGETIME, sentTime);

			rowId = db.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}

		return rowId;
	}

	/**
	 * Returns at most six rows of one category, newest messageTime first. In SQLite, NULLs sort
	 * last under DESC, so rows stored without a time follow all timed rows.
	 */
	public Vector<GcmRowItem> getRecentNotificationsByCatagory(Context con,
			GcmMessageCatagory cat) {
		Vector<GcmRowItem> items = new Vector<GcmRowItem>();
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getReadableDatabase();

			// The category's integer code is concatenated straight into the where clause, and "6"
			// is the row limit.
			Cursor c = db.query(TABLE_NAME, new String[] {
					ColumnName.CATAGORY, ColumnName.MESSAGEID,
					ColumnName.MESSAGETXT, ColumnName.MESSAGETIME,
					ColumnName.INSERT_TIME }, ColumnName.CATAGORY + " = "
					+ cat.getCatagory(), null, null, null, ColumnName.MESSAGETIME
					+ " DESC", "6");

			GcmMessageCatagory catagory = null;
			String messageId = "";
			String messageTxt = "";
			long messageTime = 0;
			long insertTime = 0;
			while (c.moveToNext()) {
				catagory = GcmMessageCatagory.getCatagory(c.getInt(c
						.getColumnIndex(ColumnName.CATAGORY)));
				messageId = c.getString(c.getColumnIndex(ColumnName.MESSAGEID));
				messageTxt = c
						.getString(c.getColumnIndex(ColumnName.MESSAGETXT));
				messageTime = c.getLong(c.getColumnIndex(ColumnName.MESSAGETIME));
				insertTime = c
						.getLong(c.getColumnIndex(ColumnName.INSERT_TIME));

				items.add(new GcmRowItem(catagory, messageId, messageTxt,
						messageTime, insertTime));
			}

			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}

		return items;
	}
	
	/**
	 * Same query as above without the category filter, giving the six newest messages across all
	 * categories. The service builds its inbox lines from this.
	 */
	public Vector<GcmRowItem> getRecentNotifications(Context con) {
		Vector<GcmRowItem> items = new Vector<GcmRowItem>();
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getReadableDatabase();

			Cursor c = db.query(TABLE_NAME, new String[] {
					ColumnName.CATAGORY, ColumnName.MESSAGEID,
					ColumnName.MESSAGETXT, ColumnName.MESSAGETIME,
					ColumnName.INSERT_TIME }, null, null,
					null, null, ColumnName.MESSAGETIME + " DESC", "6");

			GcmMessageCatagory catagory = null;
			String messageId = "";
			String messageTxt = "";
			long messageTime = 0;
			long insertTime = 0;
			while (c.moveToNext()) {
				catagory = GcmMessageCatagory.getCatagory(c.getInt(c
						.getColumnIndex(ColumnName.CATAGORY)));
				messageId = c.getString(c.getColumnIndex(ColumnName.MESSAGEID));
				messageTxt = c
						.getString(c.getColumnIndex(ColumnName.MESSAGETXT));
				messageTime = c.getLong(c.getColumnIndex(ColumnName.MESSAGETIME));
				insertTime = c
						.getLong(c.getColumnIndex(ColumnName.INSERT_TIME));

				items.add(new GcmRowItem(catagory, messageId, messageTxt,
						messageTime, insertTime));
			}

			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}

		return items;
	}

	/**
	 * Empties only the notifications table; the settings row and last ring time are kept.
	 */
	public void clearNotifications(Context con) {
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getWritableDatabase();

			db.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}
	}
	
	/**
	 * Overwrites all six category columns of the settings row in one update; last_ring_time is not
	 * touched.
	 */
	public void updateGcmSetting(Context con, int catTroop, int catBattle,
			int catQueue, int catAlert, int catUnion, int catSystem) {
		OpenHelper helper = null;
		
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put(ColumnName.SETTING_TROOP, catTroop);
			cv.put(ColumnName.SETTING_BATTLE, catBattle);
			cv.put(ColumnName.SETTING_QUEUE, catQueue);
			cv.put(ColumnName.SETTING_ALERT, catAlert);
			cv.put(ColumnName.SETTING_UNION, catUnion);
			cv.put(ColumnName.SETTING_SYSTEM, catSystem);
			
			db.update(SETTING_TABLE_NAME, cv, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}
	}

	/**
	 * The default is the result if the row is absent, the query fails, or the category has no
	 * column. getCatagorySettingColumn throws inside the try, so that case also falls back.
	 */
	public int getGcmSetting(Context con, GcmMessageCatagory cat) {
		int setting = getDefaultSetting(cat);

		OpenHelper helper = null;
		try {
			String colName = getCatagorySettingColumn(cat);
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getReadableDatabase();

			Cursor c = db.query(SETTING_TABLE_NAME,
					new String[] { colName }, null, null, null, null, null, "1");

			if (c.moveToNext()) {
				setting = c.getInt(c.getColumnIndex(colName));
			}
			
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}

		return setting;
	}
	
	/**
	 * Returns the stored ring time (seconds, as written by the service), or 0 if no row exists or
	 * the read fails.
	 */
	public long getLastRingTime(Context con) {
		long lastTime = 0;
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getReadableDatabase();
			
			Cursor c = db.query(SETTING_TABLE_NAME,
					new String[] { ColumnName.LAST_RING_TIME }, null, null, null, null, null, "1");
			if(c.moveToNext()) {
				lastTime = c.getLong(c.getColumnIndex(ColumnName.LAST_RING_TIME));
			}
			
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}
		
		return lastTime;
	}
	
	/**
	 * Writes the time into the settings row; the service passes seconds since the epoch.
	 */
	public void updateLastRingTime(Context con, Long ringTime) {
		OpenHelper helper = null;
		try {
			helper = new OpenHelper(con);
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(ColumnName.LAST_RING_TIME, ringTime);
			
			db.update(SETTING_TABLE_NAME, cv, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != helper) {
				helper.close();
				helper = null;
			}
		}
	}
	
	/**
	 * Maps each of the six categories to its settings column and throws RuntimeException for any
	 * other value.
	 */
	private static String getCatagorySettingColumn(GcmMessageCatagory cat) {
		switch(cat) {
		case GCM_MESSAGE_CAT_TROOP:
			return ColumnName.SETTING_TROOP;
		case GCM_MESSAGE_CAT_BATTLE:
			return ColumnName.SETTING_BATTLE;
		case GCM_MESSAGE_CAT_QUEUE:
			return ColumnName.SETTING_QUEUE;
		case GCM_MESSAGE_CAT_ALERT:
			return ColumnName.SETTING_ALERT;
		case GCM_MESSAGE_CAT_UNION:
			return ColumnName.SETTING_UNION;
		case GCM_MESSAGE_CAT_SYSTEM:
			return ColumnName.SETTING_SYSTEM;
		}
		
		throw new RuntimeException();
	}
	
	/**
	 * Default per category: 1 for troop and union, 2 for every other. The service rings only when
	 * the setting is 2.
	 */
	private static int getDefaultSetting(GcmMessageCatagory cat) {
		switch(cat) {
		case GCM_MESSAGE_CAT_TROOP:
		case GCM_MESSAGE_CAT_UNION:
			return 1;
		default:
			return 2;
		}
	}

	public static GcmDBManager getInstance() {
		if (null == _instance) {
			_instance = new GcmDBManager();
		}

		return _instance;
	}

	/**
	 * Raising or lowering this value wipes the database through onUpgrade or onDowngrade on next
	 * open.
	 */
	public static final int DB_VERSION = 2;
}
