/*
 * Opens data1.db at version 1 through a single shared helper built from the application context;
 * onCreate adds the tables from SimpleDataDao and AppInfoDao, and onUpgrade reruns those same
 * statements.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.AppInfoDao;
import com.wp.common.database.dao.SimpleDataDao;

public class NormalDbHelper extends BaseDbHelper {
	private static NormalDbHelper dbHelper = null;
	private Context context = null;

	private NormalDbHelper(Context context) {
		this(context, "data1.db", null, 1);
	}

	private NormalDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	private void dropTab(SQLiteDatabase db, String table) {
		db.execSQL(" DROP TABLE IF EXISTS " + table);
	}

	public static NormalDbHelper instance(Context context) {
		if (dbHelper == null) {
			dbHelper = new NormalDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	/**
	 * Closes first so no connection stays open on the deleted file; the next database request
	 * recreates it through onCreate.
	 */
	public void deleteDataBase() {
		close();
		context.deleteDatabase("data1.db");
	}

	/**
	 * Drops simple_data and jsapp_info if present, on a database the caller has already opened.
	 */
	public void dropAllTable(SQLiteDatabase db) {
		dropTab(db, "simple_data");
		dropTab(db, "jsapp_info");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SimpleDataDao.createSql());
		db.execSQL(AppInfoDao.createSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
