/*
 * Stores messages per user through AccountDbHelper, one row per message with content, create time,
 * message id, status, user id and an order index. A row is identified by the pair uid and fId: the
 * bean overloads of delete, query and update all build the same "uid = ? and fId = ?" clause from
 * the bean. Pages of one user's messages come from query(uid, start, size), sorted by order_index.
 * Every write is wrapped in its own transaction, and exceptions are only printed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.database.beans.DbMoreMessageBean;

import java.util.ArrayList;

public class MoreMessageDao extends BaseDao {
    public interface Table{
        String TABLE_NAME = "more_message";
        String FCONTENT = "fContent";
        String FCREATETIME = "fCreateTime";
        String FID = "fId";
        String FSTATUS = "fStatus";
        String UID = "uid";
    }
    
    

    /**
     * fId is declared text while toBean reads it back with optInt; status, order_index and uid are
     * integers.
     */
    public static String createSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ")
               .append(Table.TABLE_NAME).append("(")
                .append(Table.FCONTENT).append(" text,")
				.append(Table.FCREATETIME).append(" text,")
				.append(Table.FID).append(" text,")
				.append(Table.FSTATUS).append(" integer,")
				.append("order_index").append(" integer ")
                .append(",").append(Table.UID).append(" integer");
        builder.append(")");
        return builder.toString();
    }
    
    public MoreMessageDao(Context context) {
        dbHelper = AccountDbHelper.instance(context);
    }
    
    /**
     * The cursor must be on a row; every column toValues writes is read back here.
     */
    private DbMoreMessageBean toBean(Cursor cursor){
        DbMoreMessageBean bean = new DbMoreMessageBean();
        bean.setfContent(optString(Table.FCONTENT, cursor));
        bean.setfCreateTime(optString(Table.FCREATETIME, cursor));
        bean.setfId(optInt(Table.FID, cursor));
        bean.setfStatus(optInt(Table.FSTATUS, cursor));
        bean.setOrderIndex(optInt("order_index", cursor));
        bean.setUid(optInt(Table.UID, cursor));
        return bean;
    }
    
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction commits only when setTransactionSuccessful was reached; an exception
        // rolls the delete back and is printed, not rethrown.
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
     * Removes the rows matching this bean's uid and fId; bean must not be null, and its other
     * fields play no part.
     */
    public void delete(DbMoreMessageBean bean){
        delete(Table.UID+" =? and  "+Table.FID+" =? ", new String[]{bean.getUid()+"",bean.getfId()+""});
    }
    /**
     * Ignores null. Nothing prevents a second row with the same uid and fId, in which case
     * query(bean) returns only the first.
     */
    public void insert(DbMoreMessageBean bean){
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
    
    /**
     * Returns the first row for the bean's uid and fId, or null when none; bean must not be null.
     */
    public DbMoreMessageBean query(DbMoreMessageBean bean){
        ArrayList<DbMoreMessageBean> list =  query(Table.UID+" =? and  "+Table.FID+" =? ", new String[]{bean.getUid()+"",bean.getfId()+""});
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    /**
     * Builds SQLite's "offset,count" limit, so start is a row offset, not a page number. For
     * example, start 20 and size 10 return the user's 21st to 30th messages by order_index.
     */
    public ArrayList<DbMoreMessageBean> query(int uid,int start,int size){
        return query(Table.UID+" =? ", new String[]{uid+""}, "order_index"+" asc ", " "+start+","+size+" ");
    }
    public ArrayList<DbMoreMessageBean> query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }
    /**
     * group fills db.query's orderBy slot. Both no match and an exception return an empty list,
     * never null.
     */
    public ArrayList<DbMoreMessageBean> query(String selection, String[] selectionArgs,String group,String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<DbMoreMessageBean> list = new ArrayList<DbMoreMessageBean>();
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
     * Every column is written, so an update replaces all stored fields, including uid and fId
     * themselves.
     */
    protected ContentValues toValues(DbMoreMessageBean bean) {
        ContentValues  cv = new ContentValues();
        cv.put(Table.FCONTENT, encodeString(bean.getfContent()));
        cv.put(Table.FCREATETIME, encodeString(bean.getfCreateTime()));
        cv.put(Table.FID, encodeString(bean.getfId()));
        cv.put(Table.FSTATUS, encodeString(bean.getfStatus()));
        cv.put("order_index", encodeString(bean.getOrderIndex()));
        cv.put(Table.UID, encodeString(bean.getUid()));
        return cv;
    }
    /**
     * bean must not be null: its uid and fId are read before the overload's null check.
     */
    public void update(DbMoreMessageBean bean){
        update(bean, Table.UID+" =? and  "+Table.FID+" =? ", new String[]{bean.getUid()+"",bean.getfId()+""});
    }
    /**
     * Applies toValues to all rows matching whereClause in one transaction; a null bean is
     * ignored.
     */
    public void update(DbMoreMessageBean bean,String whereClause, String[] whereArgs){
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
