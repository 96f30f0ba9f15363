/*
 * Offers one shared entry point to the app's general (not per-account) database, covering an
 * address tree, key/value JSON entries and a category/brand snapshot parsed from a cached entry.
 * Each call builds a new DAO from the stored application context, so no DAO is kept between calls.
 * Addresses link to their parent through a parent ID, with -1 marking the top. saveAddresses walks
 * nested sub-lists and upserts each address. The key/value entries are upserted by key and read
 * back as JSON, which queryAppInfo and querySkill turn into beans.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.dao.AddressDao;
import com.wp.common.database.dao.SimpleDataDao;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NormalDbManager {
    private Context context;
    /**
     * Created on the first call to instance and then returned on every later call.
     */
    private static NormalDbManager projectDbManager = null;

    private NormalDbManager(Context context) {
        this.context = context;
    }

    public static NormalDbManager instance(Context context) {
        if (projectDbManager == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold an Activity; contexts passed on later calls are ignored.
            projectDbManager = new NormalDbManager(context.getApplicationContext());
        }
        return projectDbManager;
    }

    /**
     * Upserts one address. When the DAO finds a matching row, that row's order index is copied
     * onto the incoming bean before the update, so the address keeps its position. Otherwise the
     * bean gets the table's current maximum plus one (a maximum of 7 gives 8) and is inserted at
     * the end.
     */
    private void saveAddress(DbXBAddressBean xbAddressBean) {
        AddressDao dao = new AddressDao(context);
        DbXBAddressBean db = dao.query(xbAddressBean);
        if (db != null) {
            xbAddressBean.setOrderIndex(db.getOrderIndex());
            dao.update(xbAddressBean);
        } else {
            int index = dao.queryMaxOrderIndex("table_address") + 1;
            xbAddressBean.setOrderIndex(index);
            dao.insert(xbAddressBean);
        }
    }

    public void clearAllSimpleDatas() {
        SimpleDataDao dao = new SimpleDataDao(context);
        dao.delete(null, null);
    }

    public void clearData() {
        NormalDbHelper.instance(context).deleteDataBase();
    }

    public void deleteSimpleData(String key) {
        SimpleDataDao dao = new SimpleDataDao(context);
        dao.delete(key);
    }

    public DbXBAddressBean queryAddress(String addressID) {
        AddressDao addressDao = new AddressDao(context);
        return addressDao.queryById(addressID);
    }

    /**
     * Builds the full path by climbing parent IDs and putting each ancestor's name in front,
     * joined by commas, until a row with parent -1 is reached. Example: district 3, whose parent
     * is city 2, whose parent is province 1 with parent -1, gives "Province,City,District". An
     * unknown ID gives "".
     */
    public String queryAddressDetailStr(String addressID) {
        String address = "";
        DbXBAddressBean dbXBAddressBean = queryAddress(addressID);
        if (dbXBAddressBean != null) {
            address = dbXBAddressBean.getName();
            while (dbXBAddressBean.getParentID() != -1) {
                dbXBAddressBean = queryAddress(dbXBAddressBean.getParentID()
                        + "");
                address = dbXBAddressBean.getName() + "," + address;
            }
        }
        return address;
    }

    public String queryAddressStr(String addressID) {
        DbXBAddressBean dbXBAddressBean = queryAddress(addressID);
        String address = "";
        if (dbXBAddressBean != null) {
            address = dbXBAddressBean.getName();
        }
        return address;
    }

    /**
     * Returns the name of the direct parent when there is one, otherwise the address's own name,
     * or "" for an unknown ID. For example, a city under a province gives the province name.
     */
    public String queryAddressUpStr(String addressID) {
        String address = "";
        DbXBAddressBean dbXBAddressBean = queryAddress(addressID);
        if (dbXBAddressBean != null) {
            address = dbXBAddressBean.getName();
            if (dbXBAddressBean.getParentID() != -1) {
                dbXBAddressBean = queryAddress(dbXBAddressBean.getParentID()
                        + "");
                address = dbXBAddressBean.getName();
            }
        }
        return address;
    }

    public ArrayList<DbXBAddressBean> queryAddresses(int parentID) {
        AddressDao addressDao = new AddressDao(context);
        return addressDao.query(parentID);
    }

    /**
     * Builds an IN clause with one placeholder per ID, so the IDs are bound as arguments and not
     * spliced into the SQL. For ["4","9"] the clause is "addressID in (  ?  , ?  ) " with the
     * arguments {"4","9"}.
     */
    public ArrayList<DbXBAddressBean> queryAddresses(ArrayList<String> ids) {
        AddressDao addressDao = new AddressDao(context);
        String[] str = new String[ids.size()];
        StringBuffer sb = new StringBuffer("addressID in ( ");
        for (int i = 0; i < ids.size(); i++) {
            str[i] = ids.get(i);
            if (i == 0) {
                sb.append(" ? ");
            } else {
                sb.append(" , ? ");
            }
        }
        sb.append(" ) ");
        return addressDao.query(sb.toString(), str);
    }

    /**
     * The app info is stored as JSON under the key from NormalInterface key 0. An empty AppInfo is
     * returned when nothing is stored there.
     */
    public AppInfo queryAppInfo() {
        String time = NormalInterface
                .getInterfaceKey(0, null);
        AppInfo appInfo = new AppInfo();
        String json = querySimpleData(time);
        System.out.println("queryAppInfo-->" + json);
        if (!TextUtils.isEmpty(json)) {
            appInfo = (AppInfo) appInfo.gsonToBean(json);
        }
        return appInfo;
    }

    public String querySimpleData(String key) {
        SimpleDataDao dao = new SimpleDataDao(context);
        String json = dao.query(key);
        return json;
    }

    /**
     * Parses the category JSON cached under UserInterface key 3 and flattens it. Every category's
     * name entries go into one list. Each name entry with a non-empty brand map adds that map to a
     * combined lookup and its brand list to a combined list. Each category is indexed by its ID.
     * The comma-separated skill IDs are then turned into brand names through the lookup. Returns
     * null when nothing is cached. Otherwise it returns six items in fixed order: joined names,
     * brand map, brand list, category map, parsed beans, name list.
     */
    public ArrayList<Object> querySkill(String skillStr) {
        ArrayList<Object> objects = new ArrayList<Object>();

        HashMap<Object, DbXBCategoryBean> categoryMap = new HashMap<Object, DbXBCategoryBean>();
        HashMap<String, DbXBBrand> brands = new HashMap<String, DbXBBrand>();
        ArrayList<DbXBBrand> brandList = new ArrayList<DbXBBrand>();
        ArrayList<DbXBCategoryName> categoryNameList = new ArrayList<DbXBCategoryName>();
        String[] skillIds = {};

        if (!TextUtils.isEmpty(skillStr)) {
            skillIds = skillStr.split(",");
        }
        ArrayList<BaseResponseBean> dataBeans = null;

        // 获取分类列表的数据
        String json = querySimpleData(UserInterface.getInterfaceKey(
                3, null));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        dataBeans = BaseResponseBean.gsonToBeans(
                new TypeToken<ArrayList<DbXBCategoryBean>>() {
                }.getType(), json, null);
        // 取出品牌列表等信息放入list
        if (dataBeans != null && dataBeans.size() > 0) {
            for (int i = 0; i < dataBeans.size(); i++) {
                DbXBCategoryBean xbCategoryBean = (DbXBCategoryBean) dataBeans
                        .get(i);
                List<DbXBCategoryName> categoryNames = xbCategoryBean
                        .getCategoryNameList();
                if (categoryNames != null && categoryNames.size() > 0) {
                    categoryNameList.addAll(categoryNames);
                    for (int j = 0; j < categoryNames.size(); j++) {
                        DbXBCategoryName categoryName = categoryNames.get(j);
                        HashMap<String, DbXBBrand> brandMap = categoryName
                                .getBrandMap();
                        ArrayList<DbXBBrand> bandList = categoryName
                                .getBrandList();
                        if (brandMap != null && brandMap.size() > 0) {
                            brands.putAll(brandMap);
                            // The brand list is added only when that entry's map is non-empty, so
                            // the combined list and map grow together.
                            brandList.addAll(bandList);
                        }
                    }
                }
                categoryMap.put(xbCategoryBean.getCategoryID(),
                        xbCategoryBean);
            }
        }

        String brandNames = "";
        // Each name gets a leading comma, and the first comma is removed afterwards. For example,
        // IDs "5,8" give ",A,B" and then "A,B"; an empty skillStr gives "".
        for (int i = 0; i < skillIds.length; i++) {
            String skillId = skillIds[i];
            DbXBBrand brand = brands.get(skillId);
            brandNames += "," + brand.getBrandName();
        }
        brandNames = brandNames.replaceFirst(",", "");
        objects.add(brandNames);
        objects.add(brands);
        objects.add(brandList);
        objects.add(categoryMap);
        objects.add(dataBeans);
        objects.add(categoryNameList);
        return objects;
    }

    /**
     * Saves depth first: each address is upserted before its own sub-list is recursed into, so a
     * parent gets its order index before its children. A null or empty list ends the recursion.
     */
    public void saveAddresses(ArrayList<DbXBAddressBean> xbAddressBeans) {
        if (xbAddressBeans != null && xbAddressBeans.size() > 0) {
            for (int i = 0; i < xbAddressBeans.size(); i++) {
                DbXBAddressBean addressBean = xbAddressBeans.get(i);
                saveAddress(addressBean);
                ArrayList<DbXBAddressBean> addressBeans = addressBean
                        .getSubAddressList();
                saveAddresses(addressBeans);
            }
        }
    }

    /**
     * Upserts by key: update when the query returns anything other than null, otherwise insert. A
     * stored empty string therefore still counts as present.
     */
    public void saveSimpleData(String key, String data) {
        SimpleDataDao dao = new SimpleDataDao(context);
        String json = dao.query(key);
        if (json != null) {
            dao.update(key, data);
        } else {
            dao.insert(key, data);
        }
    }

}
