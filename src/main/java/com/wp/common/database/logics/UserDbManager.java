/*
 * Offers one shared entry point to the per-account database: key/value JSON entries, message rows
 * and paged-list tables whose names callers pass in. Before paged beans are saved or updated,
 * initPageBean copies each bean's own identifier into the shared keyId so rows can be matched. A
 * save runs deleteAfterBean on any matching stored row, then inserts the bean at the table's
 * maximum order index plus one. The typed readers parse JSON stored by key into beans. logOut
 * clears the web session cookie and deletes the account database.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderNum;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.interfaces.UserInterface;

import java.util.ArrayList;

public class UserDbManager {
    private Context context;
    /**
     * Stays null until instance is called with a non-null context. Several readers call through
     * this field.
     */
    private static UserDbManager userDbManager = null;

    private UserDbManager(Context context) {
        this.context = context;
    }

    /**
     * Sets keyId from the bean's own ID: the order ID for orders, the device ID for devices, the
     * record ID for messages. Messages also put their message type into data3, which
     * queryPageDatas filters on. Other bean types are left unchanged.
     */
    private void initPageBean(BaseResponseBean pageData) {
        if (pageData instanceof DbXBOrderBean) {
            pageData.setKeyId(((DbXBOrderBean) pageData).getOrderID());
        } else if (pageData instanceof DbXBDeviceBean) {
            pageData.setKeyId(((DbXBDeviceBean) pageData).getDeviceID());
        } else if (pageData instanceof DbMoreMessageBean) {
            pageData.setKeyId(((DbMoreMessageBean) pageData).getRecordID());
            pageData.setData3(((DbMoreMessageBean) pageData).getMessageType());
        }
    }

    public static UserDbManager instance(Context context) {
        // A null context never creates the instance, so the result may be null if no context has
        // been supplied yet.
        if (userDbManager == null && context != null) {
            userDbManager = new UserDbManager(context.getApplicationContext());
        }
        return userDbManager;
    }

    /**
     * When a stored message matches the bean, deleteAfterBean is applied to that row first. The
     * bean then always gets the maximum order index in more_message plus one (12 when the maximum
     * is 11) and is inserted.
     */
    private void saveMessage(DbMoreMessageBean dbBean) {
        MoreMessageDao dao = new MoreMessageDao(context);
        DbMoreMessageBean db = dao.query(dbBean);
        if (db != null) {
            dao.deleteAfterBean(db);
        }
        int index = dao.queryMaxOrderIndex("more_message") + 1;
        dbBean.setOrderIndex(index);
        dao.insert(dbBean);
    }

    /**
     * The bean's runtime class is passed to the DAO query so the match is read back as the same
     * bean type. The ordering rules are the same as in saveMessage, but use the table named by the
     * caller.
     */
    private void savePageData(BaseResponseBean pageData, String tableName) {
        initPageBean(pageData);
        XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
        BaseResponseBean db = (BaseResponseBean) dao.query(pageData,
                pageData.getClass());
        if (db != null) {
            dao.deleteAfterBean(db);
        }
        int index = dao.queryMaxOrderIndex(tableName) + 1;
        pageData.setOrderIndex(index);
        dao.insert(pageData);
    }

    public void clearAllSimpleDatas() {
        SimpleDataUserDao dao = new SimpleDataUserDao(context);
        dao.delete(null, null);
    }

    public void deleteAllMessages() {
        MoreMessageDao dao = new MoreMessageDao(context);
        dao.delete(null, null);
    }

    public void deleteAllPageDatas(String tableName) {
        XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
        dao.delete(null, null);
    }

    public void deleteAllPageDatas(String tableName, String where) {
        XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
        dao.delete(where);
    }

    public void deleteSimpleData(String key) {
        SimpleDataUserDao dao = new SimpleDataUserDao(context);
        dao.delete(key);
    }

    public void logOut() {
        // CookieSyncManager.getInstance requires createInstance to have run first. The session
        // cookie is removed before the account database is deleted.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        AccountDbHelper.instance(context).deleteDataBase();
    }

    /**
     * Returns null when nothing is stored under the key, unlike the order, wallet and plan
     * readers, which return a new empty bean.
     */
    public DbXBDeviceBean queryDeviceSimple(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBDeviceBean dbXBUserBean = null;
        if (!TextUtils.isEmpty(json)) {
            dbXBUserBean = (DbXBDeviceBean) new DbXBDeviceBean().gsonToBean(json);
        }
        return dbXBUserBean;
    }

    /**
     * Returns null when nothing is stored, in the same way as queryDeviceSimple.
     */
    public DbXBHospitalBean queryEnginerSimple(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBHospitalBean DbXBUserBean = null;
        if (!TextUtils.isEmpty(json)) {
            DbXBUserBean = (DbXBHospitalBean) new DbXBHospitalBean().gsonToBean(json);
        }
        return DbXBUserBean;
    }

    /**
     * Reads the value stored under the fixed key "gestureCode".
     */
    public String queryLogin() {
        return querySimpleData("gestureCode");
    }

    /**
     * The logged-in bean is stored under UserInterface key 102. An empty DbXBHospitalBean is
     * returned when nothing is stored there.
     */
    public DbXBHospitalBean queryLoginBean() {
        String time = UserInterface.getInterfaceKey(102,
                null);
        String json = userDbManager.querySimpleData(time);
        DbXBHospitalBean xbUserBean = new DbXBHospitalBean();
        if (!TextUtils.isEmpty(json)) {
            xbUserBean = (DbXBHospitalBean) xbUserBean.gsonToBean(json);
        }
        return xbUserBean;
    }

    public ArrayList<DbMoreMessageBean> queryMessages(int uid,
                                                      int type, int userType) {
        MoreMessageDao dao = new MoreMessageDao(context);
        return dao.query(uid, type, userType);
    }

    /**
     * A freshly built DbXBOrderNum is returned when the key has no JSON.
     */
    public DbXBOrderNum queryOrderNum(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBOrderNum orderNum = new DbXBOrderNum();
        if (!TextUtils.isEmpty(json)) {
            orderNum = (DbXBOrderNum) orderNum.gsonToBean(json);
        }
        return orderNum;
    }

    public DbXBOrderPlanBean queryOrderPlanSimple(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBOrderPlanBean simpleBean = new DbXBOrderPlanBean();
        if (!TextUtils.isEmpty(json)) {
            simpleBean = (DbXBOrderPlanBean) simpleBean.gsonToBean(json);
        }
        return simpleBean;
    }

    public DbXBOrderBean queryOrderSimple(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBOrderBean orderBean = new DbXBOrderBean();
        if (!TextUtils.isEmpty(json)) {
            orderBean = (DbXBOrderBean) orderBean.gsonToBean(json);
        }
        return orderBean;
    }

    /**
     * Finds one row by keyId. classObj sets the bean type that is built, and the caller casts the
     * result.
     */
    public BaseResponseBean queryPageData(String keyId, String tableName,
                                          Class<?> classObj) {
        XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
        return (BaseResponseBean) pagesDataDao.query(keyId, classObj);
    }

    /**
     * Filters rows by uid and data3; for message beans, data3 holds the message type set in
     * initPageBean.
     */
    public ArrayList<BaseResponseBean> queryPageDatas(int uid, int data3,
                                                      String tableName, Class<?> classObj) {
        XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
        return (ArrayList<BaseResponseBean>) pagesDataDao.query(uid, data3,
                classObj);
    }

    /**
     * The same as the overload above, with rows also narrowed by data5Id.
     */
    public ArrayList<BaseResponseBean> queryPageDatas(int uid, int data3,
                                                      String tableName, Class<?> classObj, String data5Id) {
        XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
        return (ArrayList<BaseResponseBean>) pagesDataDao.query(uid, data3,
                classObj, data5Id);
    }

    public String querySimpleData(String key) {
        SimpleDataUserDao dao = new SimpleDataUserDao(context);
        String json = dao.query(key);
        return json;
    }

    public DbXBWalletBean queryWalletSimple(String key) {
        String json = userDbManager.querySimpleData(key);
        DbXBWalletBean walletBean = new DbXBWalletBean();
        if (!TextUtils.isEmpty(json)) {
            walletBean = (DbXBWalletBean) walletBean.gsonToBean(json);
        }
        return walletBean;
    }

    /**
     * Stamps each message with the given uid before saving it, so queryMessages can find it by
     * uid. A null or empty list does nothing.
     */
    public void saveMessages(Integer uid,
                             ArrayList<DbMoreMessageBean> messageBeans) {
        if (messageBeans != null && messageBeans.size() > 0) {
            for (int i = 0; i < messageBeans.size(); i++) {
                DbMoreMessageBean bean = messageBeans.get(i);
                bean.setUid(uid);
                saveMessage(bean);
            }
        }
    }

    /**
     * Before saving, each item gets the JSON of the whole page in data2.
     */
    public void savePageDatas(ResponsePagesData pagesData, String tableName) {
        if (pagesData != null) {
            ArrayList<BaseResponseBean> pageDataBeans = pagesData.getDatas();
            for (int i = 0; i < pageDataBeans.size(); i++) {
                BaseResponseBean pageDataBean = pageDataBeans.get(i);
                pageDataBean.setData2(pagesData.beanToJson());
                savePageData(pageDataBean, tableName);
            }
        }
    }

    /**
     * Turns the bean into JSON with beanToGson and passes it to the string upsert.
     */
    public void saveSimpleData(String key, BaseResponseBean data) {
        saveSimpleData(key, data.beanToGson());
    }

    /**
     * Upserts by key. Only a null query result counts as missing, so an empty stored value is
     * updated, not inserted.
     */
    public void saveSimpleData(String key, String data) {
        SimpleDataUserDao dao = new SimpleDataUserDao(context);
        String json = dao.query(key);
        if (json != null) {
            dao.update(key, data);
        } else {
            dao.insert(key, data);
        }
    }

    public void updateMessage(DbMoreMessageBean dmb) {
        MoreMessageDao dao = new MoreMessageDao(context);
        dao.update(dmb);
    }

    /**
     * Sets keyId and data3 again before updating, so the bean carries the same key fields it had
     * when it was saved.
     */
    public void updatePageData(BaseResponseBean pageData, String tableName) {
        initPageBean(pageData);
        XBPagesDataDao dataDao = new XBPagesDataDao(context, tableName);
        dataDao.update(pageData);
    }
}
