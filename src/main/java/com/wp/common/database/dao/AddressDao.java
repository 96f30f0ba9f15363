/*
 * Stores address entries in their own table, one row per entry with its id, parent id, level,
 * name, a sub-entry count and an order index, through the helper from AddressDbHelper. Writes pass
 * through toValues and reads through toBean, so the two must agree on each column. Every write
 * runs in its own transaction, and any exception is printed and swallowed, so callers never learn
 * of a failure. Children of an entry are not stored inside it; they are fetched by parent id in
 * order_index order.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.database.AddressDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.database.beans.DbXBAddressBean;

import java.util.ArrayList;

public class AddressDao extends BaseDao {
    public interface Table{
        String TABLE_NAME = "table_address";
        String NAME = "name";
        String LEVEL = "level";
        String STATUS = "status";
        String PARENTID = "parentID";
        String ADDRESSID = "addressID";
        String DETAIL = "detail";
        String SUBADDRESSLIST = "subAddressList";
    }
    
    

    /**
     * "if not exists" lets this statement run on every open without failing on an existing table.
     * The detail column is declared here but is neither written nor read in this class.
     */
    public static String createSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ")
               .append(Table.TABLE_NAME).append("(")
               .append(Table.NAME).append(" text,")
				.append(Table.LEVEL).append(" text,")
				.append(Table.STATUS).append(" text,")
				.append(Table.PARENTID).append(" integer,")
				.append(Table.ADDRESSID).append(" text,")
				.append(Table.DETAIL).append(" integer,")
				.append("order_index").append(" integer ")
               .append(",").append(Table.SUBADDRESSLIST).append(" integer");
        builder.append(")");
        return builder.toString();
    }
    
    /**
     * dbHelper is the field inherited from BaseDao, and every method here opens its database
     * through it.
     */
    public AddressDao(Context context) {
        dbHelper = AddressDbHelper.instance(context);
    }
    
    /**
     * The cursor must already sit on a row, as the moveToNext loop in query ensures.
     */
    private DbXBAddressBean toBean(Cursor cursor){
        DbXBAddressBean bean = new DbXBAddressBean();
        bean.setAddressID(optInt(Table.ADDRESSID, cursor));
        bean.setLevel(optInt(Table.LEVEL, cursor));
        bean.setName(optString(Table.NAME, cursor));
        bean.setParentID(optInt(Table.PARENTID, cursor));
        // the column only stores how many sub addresses there are
        String subAddressList = optString(Table.SUBADDRESSLIST, cursor);
        if(!TextUtils.isEmpty(subAddressList)){
        	int count = 0;
        	try{
        		count = Integer.parseInt(subAddressList);
        	}catch(Exception e){
        		// not a number: treated as no sub addresses
        	}
        	// Only the presence of children survives a round trip. A stored "3" comes back as an
        	// empty, non-null list, while "" or "0" leaves the sub-address list unset.
        	if(count>0){
        		ArrayList<DbXBAddressBean> beanList = new ArrayList<DbXBAddressBean>();
        		bean.setSubAddressList(beanList);
        	}
        }
        // order_index is not in Table, so the same literal is repeated in createSql, toValues and
        // query(int).
        bean.setOrderIndex(optInt("order_index", cursor));
        return bean;
    }
    
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
        // exception rolls the delete back and is only printed.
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
     * A null bean is ignored. Each call commits its own transaction, so inserting many entries one
     * by one costs one commit each, and the row id from db.insert is discarded.
     */
    public void insert(DbXBAddressBean bean){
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
     * Looks up by the address id alone; bean must not be null, and its other fields are unused.
     */
    public DbXBAddressBean query(DbXBAddressBean bean){
        return queryById(bean.getAddressID()+"");
    }
    /**
     * Returns the children of parentID sorted by order_index ascending; the sort goes in the
     * argument the four-argument query calls group.
     */
    public ArrayList<DbXBAddressBean> query(int parentID){
        return query(Table.PARENTID+" =? ", new String[]{parentID+""}, "order_index"+" asc ", null);
    }
    public ArrayList<DbXBAddressBean> query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }
    /**
     * Returns an empty list, never null, when nothing matches or the query throws.
     */
    public ArrayList<DbXBAddressBean> query(String selection, String[] selectionArgs,String group,String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<DbXBAddressBean> list = new ArrayList<DbXBAddressBean>();
        Cursor cursor = null;
        try {
            // groupBy and having are passed null, so group lands in db.query's orderBy slot; limit
            // takes SQLite's "count" or "offset,count" form.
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
     * Returns the first row whose addressID equals partid, or null when none matches; any further
     * matches are ignored.
     */
    public DbXBAddressBean queryById(String partid){
        ArrayList<DbXBAddressBean> list =  query(Table.ADDRESSID+" =? ", new String[]{partid});
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    /**
     * Each field goes through BaseDao's encodeString. The sub-address list is reduced to its size:
     * a list of 3 stores "3", and an empty or null list stores "".
     */
    protected ContentValues toValues(DbXBAddressBean bean) {
        ContentValues  cv = new ContentValues();
        cv.put(Table.ADDRESSID, encodeString(bean.getAddressID()));
        cv.put(Table.LEVEL, encodeString(Integer.valueOf(bean.getLevel())));
        cv.put(Table.NAME, encodeString(bean.getName()));
        cv.put(Table.PARENTID, encodeString(bean.getParentID()));
        ArrayList<DbXBAddressBean> beanList = bean.getSubAddressList();
    	String subAddressListStr = "";
		if(beanList!=null&&beanList.size()>0){
			subAddressListStr+=beanList.size();
		}
		cv.put(Table.SUBADDRESSLIST, encodeString(subAddressListStr));
        
        cv.put("order_index", encodeString(bean.getOrderIndex()));
        return cv;
    }
    /**
     * bean must not be null, because its id is read to build the where arguments before the
     * overload's null check.
     */
    public void update(DbXBAddressBean bean){
        update(bean, Table.ADDRESSID+" =? ", new String[]{bean.getAddressID()+""});
    }
    /**
     * Overwrites every column toValues writes, on all rows matching whereClause, in one
     * transaction; a null bean is a no-op.
     */
    public void update(DbXBAddressBean bean,String whereClause, String[] whereArgs){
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
