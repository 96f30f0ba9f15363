/*
 * Common SQLiteOpenHelper base for the database helpers, keeping the Context it was built with for
 * subclasses and giving BaseDao one type to hold.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper  extends SQLiteOpenHelper {
	 protected Context context = null;
	
	public BaseDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context=context;
	}

	protected String Key="123456";
}
