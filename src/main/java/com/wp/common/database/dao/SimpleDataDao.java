/*
 * Stores string values under string keys in a four-column table of the database that
 * NormalDbHelper supplies. createSql gives the schema, and the instance methods do the row work.
 * Convenience overloads build a "key = ?" selection and pass it to a general delete, query or
 * update that takes a raw where clause. Writes run inside a transaction that is marked successful
 * only after the statement returns, so an exception is printed and the write rolled back instead
 * of thrown. Only the key and data columns are ever written; data1 and data2 are declared but stay
 * null.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.BaseDao;
import com.wp.common.database.NormalDbHelper;

/**
 * 用来保存一些简单的值 的数据表
 * data1 - data1
 * data2 - data2
 * data - data
 * key - key
 */
public class SimpleDataDao extends BaseDao {

    /**
     * Column names shared by createSql and every statement, so renaming one changes both the
     * schema and the queries.
     */
    public interface Table {
        String TABLE_NAME = "simple_data";
        String DATA2 = "data2";
        String DATA1 = "data1";
        String DATA = "data";
        String KEY = "key";
    }

    public SimpleDataDao(Context mContext) {
        // Every method opens its database through this helper; nothing here creates the table, so
        // createSql's statement must already have run there or each statement fails and is caught.
        dbHelper = NormalDbHelper.instance(mContext);
    }

    /**
     * Returns DDL only; "if not exists" makes running it again on an existing table a no-op.
     */
    public static String createSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ")
                .append(Table.TABLE_NAME).append("(")
                .append(Table.DATA2).append(" text,")
                .append(Table.DATA1).append(" text,")
                .append(Table.DATA).append(" text,")
                .append(Table.KEY).append(" text")
                .append(")");
        return stringBuilder.toString();
    }

    /**
     * The argument is compared with the key column despite its name, and every row with that key
     * is removed.
     */
    public void delete(String data) {
        delete(Table.KEY + " =? ", new String[]{data});
    }

    /**
     * 删除数据
     * 开启事物
     */
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the table is unchanged and the caller gets no signal.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(Table.TABLE_NAME, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 插入数据
     * 开启事物
     */
    public void insert(String key, String data) {
        // A null key or null data returns silently with nothing written.
        if (key == null || data == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(Table.KEY, encodeString(key));
            initialValues.put(Table.DATA, encodeString(data));
            // Adds a new row on every call without checking for an existing key, so inserting the
            // same key twice leaves two rows; update changes a stored value instead.
            db.insert(Table.TABLE_NAME, null, initialValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public String query(String data) {
        return query(Table.KEY + " =? ", new String[]{data});
    }

    public String query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }

    /**
     * 自定义 limit 条件
     * limit 条件放在  limit 变量里面
     */
    public String query(String selection, String[] selectionArgs, String orderBy, String limit) {
        // Stays null when no row matches or the query throws, so null stands for both cases.
        String data = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null, null, orderBy, limit);
            if (cursor != null) {
                // Each row overwrites data, so the last row read wins: two rows with the same key
                // holding "1" then "2" in cursor order return "2".
                while (cursor.moveToNext()) {
                    data = optString(Table.DATA, cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    /**
     * 更新数据
     * 开启事物
     */
    public void update(String key, String data) {
        // The key is both the new key value and the match, so in effect only the data column
        // changes; no row is added when the key is absent.
        update(key, data, Table.KEY + " =? ", new String[]{key});
    }

    /**
     * 更新数据
     * 开启事物
     * 其他条件的查询
     */
    public void update(String key, String data, String selection, String[] selectionArgs) {
        if (key == null || data == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put(Table.KEY, encodeString(key));
            updateValues.put(Table.DATA, encodeString(data));
            // Every row matching the selection gets the same key and data, and a selection
            // matching nothing is not an error.
            db.update(Table.TABLE_NAME, updateValues, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
