/*
 * Keeps a table keyed by partid, reached through AccountDbHelper, with text columns for a data
 * string and paging figures. toValues writes no columns and toBean reads none. As a result, a
 * lookup by partid returns either an empty BaseResponseBean or null, which only tells whether a
 * row with that partid exists. Deletes and updates select rows by partid, each write runs in its
 * own transaction, and exceptions are printed and swallowed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

public class ResponseListDao extends BaseDao {
    public interface Table{
        String TABLE_NAME = "response_list";
        String PARTID = "partid";
        String DATASTR1 = "dataStr1";
        String LIMIT = "limit";
        String LIMIT_N = "limit_n";
        String PAGE = "page";
        String TOTAL = "total";
        String TOTALPAGES = "totalPages";
    }
    

    /**
     * All columns are text. Table also names limit, but only limit_n is created here.
     */
    public static String createSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ")
               .append(Table.TABLE_NAME).append("(")
				.append(Table.PARTID).append(" text,")
				.append(Table.DATASTR1).append(" text,")
				.append(Table.LIMIT_N).append(" text,")
				.append(Table.PAGE).append(" text,")
				.append(Table.TOTAL).append(" text")
               .append(",").append(Table.TOTALPAGES).append(" text ");
        builder.append(")");
        return builder.toString();
    }
    
    public ResponseListDao(Context context) {
        dbHelper = AccountDbHelper.instance(context);
    }
    
    // no columns are read back; every row yields an empty bean
    private BaseResponseBean toBean(Cursor cursor){
        BaseResponseBean bean = new BaseResponseBean();
        return bean;
    }
    
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Commits only if setTransactionSuccessful was reached, so an exception rolls the delete
        // back and is merely printed.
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
     * Deletes every row whose partid equals the bean's; bean must not be null.
     */
    public void delete(BaseResponseBean bean){
        delete(Table.PARTID+" =?", new String[]{
                bean.getPartid()
                });
    }
    /**
     * Same as the bean overload with the partid given directly; all rows sharing that partid are
     * removed together.
     */
    public void delete(String partid){
        delete(Table.PARTID+" =?", new String[]{partid});
    }
    /**
     * Ignores a null bean; each insert commits in its own transaction, and nothing stops two rows
     * from sharing a partid.
     */
    public void insert(BaseResponseBean bean){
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
     * Delegates on the bean's partid, so bean must not be null.
     */
    public BaseResponseBean query(BaseResponseBean bean){
        return query(bean.getPartid());
    }
    /**
     * Returns the first row with this partid, or null. Given toBean, a non-null result is always a
     * fresh empty bean.
     */
    public BaseResponseBean query(String partid){
        ArrayList<BaseResponseBean> list =  query(Table.PARTID+" =?", new String[]
                {partid
               });
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }
    /**
     * group fills db.query's orderBy slot. Errors and empty results both give an empty list, never
     * null.
     */
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs,String group,String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BaseResponseBean> list = new ArrayList<BaseResponseBean>();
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
    // no columns are written; the values stay empty
    protected ContentValues toValues(BaseResponseBean bean) {
        ContentValues  cv = new ContentValues();
        return cv;
    }
    /**
     * Returns early on null before reading the partid for the where clause.
     */
    public void update(BaseResponseBean bean){
        if(bean == null){
            return;
        }
        update(bean, Table.PARTID+" =?", new String[]{
        		bean.getPartid()
               });
    }
    /**
     * Updates all rows matching whereClause in one transaction; exceptions from db.update are
     * printed, not rethrown.
     */
    public void update(BaseResponseBean bean,String whereClause, String[] whereArgs){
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
