/*
 * Base for DAO classes: subclasses supply delete and set dbHelper, and in return get readers that
 * turn Cursor columns into nullable typed values, plus a lookup of the highest order_index in a
 * table. Every typed reader goes through optString and decodeString, so overriding decodeString
 * changes how all columns are read.
 */
package com.wp.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.math.BigDecimal;

import org.json.JSONObject;

public abstract class BaseDao {
/**
 * Null here; a subclass must assign it before queryMaxOrderIndex is called.
 */
protected BaseDbHelper dbHelper=null;
    protected static final String createStr = "create table if not exists ";

    public static final String ORDER_INDEX = "order_index";

	public abstract void delete(String whereClause,String[] whereArgs);

	/**
	 * Asks delete for rows whose order_index is at least the bean's; for index 20 that means
	 * order_index >= 20.
	 */
	public void deleteAfterBean(BaseResponseBean bean) {
        delete(ORDER_INDEX + " >=?  ", new String[] {
                bean.getOrderIndex() + ""});
    }

    /**
     * queryCondition is spliced in as a column name, while CondiVale is bound as the second
     * argument.
     */
    public void deleteAfterBean(BaseResponseBean bean, String queryCondition, String CondiVale) {
        delete(ORDER_INDEX + " >=? and " + queryCondition + " =? ", new String[] {
                bean.getOrderIndex() + "", CondiVale});
    }

    /**
     * Both a Java null and JSONObject.NULL map to null, so neither becomes the text null.
     */
    protected String encodeString(Object obj) {
        return obj == null || JSONObject.NULL == obj ? null
                : obj.toString();
    }

	/**
	 * Identity here; the single hook through which subclasses can transform every string read
	 * back.
	 */
	protected String decodeString(String val) {
		return val;
	}

    /**
     * This reader checks only for null, but an empty string still ends as null because BigDecimal
     * throws NumberFormatException, which is caught.
     */
    protected BigDecimal optBigDecimal(String name, Cursor c) {
        String ret = optString(name, c);
        BigDecimal a = null;
        if (ret != null) {
            try {
                a = new BigDecimal(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected Boolean optBoolean(String name, Cursor c) {
        String ret = optString(name, c);
        Boolean a = null;
        // Boolean.parseBoolean never throws: any non-empty value other than true, in any letter
        // case, gives false.
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Boolean.parseBoolean(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected Byte optByte(String name, Cursor c) {
        String ret = optString(name, c);
        Byte a = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Byte.parseByte(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected Double optDouble(String name, Cursor c) {
        String ret = optString(name, c);
        Double a = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Double.parseDouble(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected Float optFloat(String name, Cursor c) {
        String ret = optString(name, c);
        Float a = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Float.parseFloat(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    /**
     * A missing, empty or unparseable value gives null; 12 gives 12, and 12.5 gives null after
     * printing the stack trace.
     */
    protected Integer optInt(String name, Cursor c) {
        String ret = optString(name, c);
        Integer a = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Integer.parseInt(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected Long optLong(String name, Cursor c) {
        String ret = optString(name, c);
        Long a = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                a = Long.parseLong(ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    protected String optString(String name, Cursor c) {
		String ret = c.getString(c.getColumnIndex(name));
        return decodeString(ret);
    }

    /**
     * Returns -1 when the table is empty, since max over no rows is NULL and optInt gives null;
     * also when the maximum is negative or the query throws. With order_index values 0, 3 and 7 it
     * returns 7, and the result is never null.
     */
    public Integer queryMaxOrderIndex(String table) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        int query = -1;
        try {
            String resName = " max(" + ORDER_INDEX + ") as ";
            c = db.query(table, new String[] {
                resName + "resName"}, null, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    Integer order = optInt("resName", c);
                    if (order != null && order >= 0) {
                        query = order;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return query;
    }
}
