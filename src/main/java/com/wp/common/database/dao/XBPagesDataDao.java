/*
 * Stores BaseResponseBean objects as rows in a table chosen per instance, in the database from
 * AccountDbHelper. toValues flattens a bean into keyId, its JSON in data1, data2, data3 and
 * order_index, and toBean rebuilds a bean by parsing data1 into a caller-given class and copying
 * the other columns back. The bean-based delete, query and update pick their match the same way:
 * keyId when it is non-empty, otherwise the bean's whole JSON against data1. Paged queries sort by
 * order_index and pass SQLite's "offset,count" limit form. Writes run in transactions that roll
 * back and print on any exception.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 保存页面数据的表
 */
public class XBPagesDataDao extends BaseDao {

    /**
     * Column names for every table createSql makes; order_index is written inline where it is used
     * instead of being listed here.
     */
    public interface Table {
        String KEYID = "keyId";
        String CREATE_TIME = "createTime";
        String DATA1 = "data1";
        String DATA2 = "data2";
        String DATA3 = "data3";
        String UID = "uid";
    }

    /**
     * 订单数据
     */
    public static final String TABLE_ENG_ORDER = "eng_order";
    /**
     * 订单限制数据
     */
    public static final String TABLE_ENG_ORDER_LIMITS = "eng_order_limits";
    /**
     * 消息数据
     */
    public static final String TABLE_ENG_MESSAGE = "eng_message";
    /**
     * 设备数据
     */
    public static final String TABLE_ENG_DEVICE = "eng_device";

    /**
     * Fixed at construction; every statement targets it, so one instance serves one table.
     */
    private String tableName;

    public XBPagesDataDao(Context mContext, String tableName) {
        this.tableName = tableName;
        dbHelper = AccountDbHelper.instance(mContext);
    }

    /**
     * The name is joined straight into the SQL text, so it must be a plain identifier such as one
     * of the TABLE_ constants; data3, order_index and uid are declared integer and the rest text.
     */
    public static String createSql(String tableName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ")
                .append(tableName).append("(")
                .append(Table.KEYID).append(" text,")
                .append(Table.DATA2).append(" text,")
                .append(Table.CREATE_TIME).append(" text,")
                .append(Table.DATA1).append(" text,")
                .append(Table.DATA3).append(" integer,")
                .append("order_index").append(" integer ,")
                .append(Table.UID).append(" integer")
                .append(")");
        return stringBuilder.toString();
    }

    private BaseResponseBean toBean(Cursor cursor, Class<?> cls) {
        // cls must be a BaseResponseBean type or the cast throws, and a null parse result makes
        // the next line throw; either exception ends the reading loop in query, which keeps the
        // rows already converted.
        BaseResponseBean data1 = (BaseResponseBean) BaseResponseBean.gsonToBean(optString(Table.DATA1, cursor), cls);
        data1.setData2(optString(Table.KEYID, cursor));
        data1.setData2(optString(Table.DATA2, cursor));
        data1.setData3(optString(Table.DATA3, cursor));
        // Read as an int, matching its integer column, so toBean can restore the order that paging
        // sorts by.
        data1.setOrderIndex(optInt("order_index", cursor));
        return data1;
    }


    /**
     * 根据 keyId 删除
     */
    public void delete(BaseResponseBean xData) {
        // The default match is the bean's full JSON against data1, so only rows whose data1 holds
        // exactly that text are hit; a non-empty keyId takes precedence.
        String whereKey = Table.DATA1;
        String value = xData.beanToGson();
        if (!TextUtils.isEmpty(xData.getKeyId())) {
            whereKey = Table.KEYID;
            value = xData.getKeyId();
        }
        delete(whereKey + " =? ", new String[]{value});
    }

    /**
     * 根据 data3 删除
     */
    public void delete(String data) {
        // Unlike query(String, Class), which matches keyId, this overload matches the data3
        // column.
        delete(Table.DATA3 + " =? ", new String[]{data});
    }

    /**
     * 删除数据
     * 开启事物
     */
    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // As with every write here, an exception skips setTransactionSuccessful, so
            // endTransaction rolls the delete back.
            db.delete(tableName, whereClause, whereArgs);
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
    public void insert(BaseResponseBean data) {
        // A null bean returns without writing; rows are appended without checking for an existing
        // keyId, so repeated inserts duplicate.
        if (data == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues initialValues = toValues(data);
            db.insert(tableName, null, initialValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public BaseResponseBean query(BaseResponseBean xData, Class<?> cls) {
        String whereKey = Table.DATA1;
        String value = xData.beanToGson();
        if (!TextUtils.isEmpty(xData.getKeyId())) {
            whereKey = Table.KEYID;
            value = xData.getKeyId();
        }
        ArrayList<BaseResponseBean> arrayList = query(whereKey + " =? ", new String[]{value}, cls);
        // Returns the first matching row in cursor order, or null when none match.
        return arrayList == null ? null : arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    public BaseResponseBean query(String data, Class<?> cls) {
        // Matches keyId only.
        ArrayList<BaseResponseBean> arrayList = query(Table.KEYID + " =? ", new String[]{data}, cls);
        return arrayList == null ? null : arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    public ArrayList<BaseResponseBean> query(int pageIndex, int num, Class<?> check) {
        // pageIndex is SQLite's row offset, not a page number: pageIndex 20 and num 10 give limit
        // " 20,10 ", the 21st to 30th rows by ascending order_index.
        return query(null, null, "order_index asc ", " " + pageIndex + "," + num + " ", check);
    }

    public ArrayList<BaseResponseBean> query(int pageIndex, int num, Class<?> check, String data3) {
        // Same paging, limited to rows whose data3 equals the argument.
        return query(Table.DATA3 + " =? ", new String[]{data3}, "order_index asc ", " " + pageIndex + "," + num + " ", check);
    }

    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs, Class<?> check) {
        return query(selection, selectionArgs, null, null, check);
    }

    /**
     * 自定义 limit 条件
     * limit 条件放在  limit 变量里面
     */
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs,
                                             String orderBy, String limit, Class<?> check) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The list is returned even on failure, so callers get an empty or partial list, holding
        // the rows converted before an exception.
        ArrayList<BaseResponseBean> arrayList = new ArrayList<>();
        try {
            cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BaseResponseBean tUData = toBean(cursor, check);
                    arrayList.add(tUData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    protected ContentValues toValues(BaseResponseBean data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Table.KEYID, encodeString(data.getKeyId()));
        // data1 holds the whole bean as JSON, which is what toBean parses to rebuild it.
        initialValues.put(Table.DATA1, encodeString(data.beanToGson()));
        initialValues.put(Table.DATA2, encodeString(data.getData2()));
        initialValues.put(Table.DATA3, encodeString(data.getData3()));
        initialValues.put("order_index", encodeString(data.getOrderIndex()));
        return initialValues;
    }

    /**
     * 更新数据
     * 开启事物
     */
    public void update(BaseResponseBean xData) {
        // Chooses the match as delete(BaseResponseBean) does: keyId when set, otherwise the full
        // JSON against data1.
        String whereKey = Table.DATA1;
        String value = xData.beanToGson();
        if (!TextUtils.isEmpty(xData.getKeyId())) {
            whereKey = Table.KEYID;
            value = xData.getKeyId();
        }
        update(xData, whereKey + " =? ", new String[]{value});
    }

    /**
     * 更新数据
     * 开启事物
     * 其他条件的查询
     */
    public void update(BaseResponseBean data, String selection, String[] selectionArgs) {
        if (data == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues updateValues = toValues(data);
            // Every column from toValues is overwritten on each matching row; a selection matching
            // nothing changes nothing and adds no row.
            db.update(tableName, updateValues, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
