/*
 * Same single shared helper pattern for addr.db at version 2, with one table created from
 * AddressDao.createSql; onUpgrade reruns that statement.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.AddressDao;

public class AddressDbHelper extends BaseDbHelper {
	private static AddressDbHelper dbHelper = null;
	private Context context = null;

	private AddressDbHelper(Context context) {
		this(context, "addr.db", null, 2);
	}

	private AddressDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	private void dropTab(SQLiteDatabase db, String table) {
		db.execSQL(" DROP TABLE IF EXISTS " + table);
	}

	public static AddressDbHelper instance(Context context) {
		if (dbHelper == null) {
			dbHelper = new AddressDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	/**
	 * Closes before deleting so the file has no open connection; a later database request
	 * recreates it.
	 */
	public void deleteDataBase() {
		close();
		context.deleteDatabase("addr.db");
	}

	/**
	 * Drops table_address only if it exists, on the database handed in by the caller.
	 */
	public void dropAllTable(SQLiteDatabase db) {
		dropTab(db, "table_address");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AddressDao.createSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
