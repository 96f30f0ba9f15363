/*
 * Keeps app version records, each with a description, version code, version name and download url,
 * in a table reached through NormalDbHelper. Rows have no key column, so callers select, update
 * and delete with their own where clauses. toValues and toBean map the four fields in each
 * direction. Each write runs in its own transaction, and its exceptions are printed and swallowed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.BaseDao;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.net.beans.AppInfo;

import java.util.ArrayList;

public class AppInfoDao extends BaseDao {
    public interface Table{
        String TABLE_NAME = "jsapp_info";
        String DESC = "desc";
        String VERSION_CODE = "versionCode";
        String VERSION_NAME = "versionName";
        String DOWNURL = "downUrl";
    }
    /**
     * order_index is created but never written or read here. versionCode is declared text,
     * although toBean reads it with optInt.
     */
    public static String createSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ")
               .append(Table.TABLE_NAME).append("(")
				.append(Table.DESC).append(" text,")
				.append(Table.VERSION_CODE).append(" text,")
				.append(Table.VERSION_NAME).append(" text,")
				.append("order_index").append(" integer ")
               .append(",").append(Table.DOWNURL).append(" text");
        builder.append(")");
        return builder.toString();
    }
    
    public AppInfoDao(Context context) {
        dbHelper = NormalDbHelper.instance(context);
    }
    
    /**
     * Reads the row at the cursor's current position; order_index is left out.
     */
    private AppInfo toBean(Cursor cursor){
        AppInfo bean = new AppInfo();
        bean.setDesc(optString(Table.DESC, cursor));
        bean.setDownUrl(optString(Table.DOWNURL, cursor));
        bean.setVersionCode(optInt(Table.VERSION_CODE, cursor));
        bean.setVersionName(optString(Table.VERSION_NAME, cursor));
        return bean;
    }
    
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a null whereClause, Android deletes every row. The commit happens only if
        // setTransactionSuccessful ran, so an exception rolls the delete back.
        db.beginTransaction();
        try{
            db.delete(Table.TABLE_NAME, whereClause, whereArgs);
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    /**
     * Ignores a null bean. With no key column, inserting the same bean twice leaves two identical
     * rows.
     */
    public void insert(AppInfo bean){
        if(bean == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            db.insert(Table.TABLE_NAME, null, toValues(bean));
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    public ArrayList<AppInfo> query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }
    /**
     * group is handed to db.query as its orderBy argument. No match or an exception yields an
     * empty list, never null.
     */
    public ArrayList<AppInfo> query(String selection, String[] selectionArgs,String group,String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        Cursor cursor = null;
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null,null, group, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(toBean(cursor));
                }
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * All four columns are always written, so an update also overwrites fields the caller left
     * unset in the bean.
     */
    protected ContentValues toValues(AppInfo bean) {
        ContentValues  cv = new ContentValues();
        cv.put(Table.DESC, encodeString(bean.getDesc()));
        cv.put(Table.DOWNURL, encodeString(bean.getDownUrl()));
        cv.put(Table.VERSION_CODE, encodeString(bean.getVersionCode()));
        cv.put(Table.VERSION_NAME, encodeString(bean.getVersionName()));
        return cv;
    }
    
    /**
     * Changes every row matching whereClause inside one transaction; a null bean is a no-op.
     */
    public void update(AppInfo bean,String whereClause, String[] whereArgs){
        if(bean == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            db.update(Table.TABLE_NAME, toValues(bean), whereClause, whereArgs);
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
}
