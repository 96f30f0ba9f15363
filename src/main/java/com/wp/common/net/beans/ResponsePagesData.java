package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a paged list (the "ps" object of a response): the page fields limit, page, total
 * and totalPages, and the rows of the page under "items".
 */
public class ResponsePagesData extends BaseResponseBean {

    private static final String ITEMS = "items";

    private Integer limit;
    private Integer page;
    private Integer total;
    private Integer totalPages;
    /** The "items" array as JSON text, taken out by initItems. */
    private transient String items;
    /** The rows parsed from items by initDatas. */
    private transient ArrayList<BaseResponseBean> datas = new ArrayList<BaseResponseBean>();

    /**
     * Fills the page fields of this instance from the page JSON and returns it.
     */
    @Override
    public BaseResponseBean gsonToBean(String objStr) {
        try {
            // Parsed into a separate bean and copied over, so this instance keeps its items and
            // datas. A parse failure keeps the old values and still returns this.
            ResponsePagesData bean = gson.fromJson(objStr, ResponsePagesData.class);
            if (bean != null) {
                limit = bean.limit;
                page = bean.page;
                total = bean.total;
                totalPages = bean.totalPages;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Keeps the "items" array of the page JSON as text; no array leaves it null.
     */
    public void initItems(String objStr) {
        // Reset first, so a failed parse leaves no items from an earlier page.
        items = null;
        try {
            JSONArray array = jsonGetJSONArray(new JSONObject(objStr), ITEMS);
            if (array != null) {
                items = array.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the items into beans of the list type given, e.g. ArrayList<DbMoreMessageBean>.
     */
    public void initDatas(Type type) {
        // Must follow initItems, which sets the text parsed here.
        datas = gsonToBeans(type, items, null);
    }

    public ArrayList<BaseResponseBean> getDatas() {
        return datas;
    }

    /**
     * The page fields as JSON, without the rows.
     */
    public String beanToJson() {
        // items and datas are transient, so Gson leaves them out.
        return gson.toJson(this);
    }
}
