/*
 * Keeps user-related string values under string keys in a four-column table of the database that
 * AccountDbHelper supplies. Its logic is the same as the plain simple-data table, but the table
 * name, the helper and the column order differ. Overloads that take a key build a "key = ?"
 * selection and pass it to the general delete, query or update. Each write runs in a transaction
 * that is committed only after the statement returns; exceptions are printed and the write rolled
 * back. Only the key and data columns are written, and data1 and data2 remain null.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;

/**
 * 用来保存一些简单的值 的数据表
 * data1 - data1
 * data2 - data2
 * data - data
 * key - key
 * 用户相关
 */
public class SimpleDataUserDao extends BaseDao {

    /**
     * Column names used both by the schema and by every statement here.
     */
    public interface Table {
        String TABLE_NAME = "simple_user_data";
        String DATA2 = "data2";
        String DATA1 = "data1";
        String DATA = "data";
        String KEY = "key";
    }

    public SimpleDataUserDao(Context mContext) {
        // All reads and writes go through this helper, so the table must already have been created
        // there with createSql, otherwise each statement fails inside its catch.
        dbHelper = AccountDbHelper.instance(mContext);
    }

    /**
     * 创建表
     */
    public static String createSql() {
        StringBuilder stringBuilder = new StringBuilder();
        // Column order differs from the other simple-data table, but nothing here reads by
        // position, so the order has no effect on these methods.
        stringBuilder.append("create table if not exists ")
                .append(Table.TABLE_NAME).append("(")
                .append(Table.DATA).append(" text,")
                .append(Table.DATA1).append(" text,")
                .append(Table.DATA2).append(" text,")
                .append(Table.KEY).append(" text")
                .append(")");
        return stringBuilder.toString();
    }

    /**
     * The argument is matched against the key column, and all rows with that key are deleted.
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
        // setTransactionSuccessful is reached only when delete returns, so an exception leaves the
        // table as it was and nothing is reported to the caller.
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
        // Null key or data means no write and no error.
        if (key == null || data == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(Table.KEY, encodeString(key));
            initialValues.put(Table.DATA, encodeString(data));
            // Appends a row each call without looking for an existing key, so repeating a key
            // gives duplicate rows.
            db.insert(Table.TABLE_NAME, null, initialValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Looks up by the key column; returns the stored data or null.
     */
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
        // Null is returned both when no row matches and when the query throws.
        String data = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null, null, orderBy, limit);
            if (cursor != null) {
                // Later rows overwrite earlier ones, so with two matching rows holding "x" then
                // "y" in cursor order the result is "y".
                while (cursor.moveToNext()) {
                    data = optString(Table.DATA, cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block releases the cursor on both success and failure.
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
        // Matches on the same key it writes, so only data effectively changes; a missing key adds
        // nothing.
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
            // Every matching row receives the same key and data; zero matches is not treated as an
            // error.
            db.update(Table.TABLE_NAME, updateValues, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
