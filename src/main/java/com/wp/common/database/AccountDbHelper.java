/*
 * Opens the data2.db SQLite file through one shared helper built from the application context.
 * onCreate runs the table SQL from SimpleDataUserDao, the XBPagesDataDao builder under four
 * different table names, and MoreMessageDao. onUpgrade simply reruns those statements when the
 * stored version is below 2.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;

public class AccountDbHelper extends BaseDbHelper {
	private static AccountDbHelper dbHelper = null;
	private Context context = null;

	private AccountDbHelper(Context context) {
		this(context, "data2.db", null, 2);
	}

	private AccountDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	private void dropTab(SQLiteDatabase db, String table) {
		db.execSQL(" DROP TABLE IF EXISTS " + table);
	}

	public static AccountDbHelper instance(Context context) {
		if (dbHelper == null) {
			// Using the application context keeps the shared instance from holding an Activity;
			// later calls ignore their context.
			dbHelper = new AccountDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	/**
	 * Closes first so no connection stays open on the file being deleted; the next database
	 * request recreates it through onCreate.
	 */
	public void deleteDataBase() {
		close();
		context.deleteDatabase("data2.db");
	}

	/**
	 * Works on a database the caller has already opened; IF EXISTS makes dropping an absent table
	 * a no-op.
	 */
	public void dropAllTable(SQLiteDatabase db) {
		dropTab(db, "simple_user_data");
		dropTab(db, "eng_order");
		dropTab(db, "eng_device");
		dropTab(db, "eng_order_limits");
		dropTab(db, "more_message");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SimpleDataUserDao.createSql());
		db.execSQL(XBPagesDataDao.createSql("eng_order"));
		db.execSQL(XBPagesDataDao.createSql("eng_device"));
		db.execSQL(XBPagesDataDao.createSql("eng_order_limits"));
		db.execSQL(XBPagesDataDao.createSql("eng_message"));
		db.execSQL(MoreMessageDao.createSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
