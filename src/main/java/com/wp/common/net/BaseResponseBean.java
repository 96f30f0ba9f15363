/*
 * Base for reply beans: a shared Gson instance turns JSON text into beans or lists of beans and
 * back, and static helpers read one typed value from an org.json object. Each jsonGet helper
 * returns null when the key is absent, JSON null or not convertible, printing the stack trace
 * instead of throwing. jsonToBean(String) parses text and hands the object to
 * jsonToBean(JSONObject), which does nothing here so subclasses can fill their own fields. The few
 * fields declared here are written and read by Gson like any subclass field.
 */
package com.wp.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseBean {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    @SuppressWarnings("unchecked")
    public static Object gsonToBean(String objStr, Class<?> cl) {
        // Unlike the instance gsonToBean, parse errors are not caught here and reach the caller.
        return gson.fromJson(objStr, cl);
    }

    // 除去data数据转成一个bean list
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseResponseBean> gsonToBeans(Type tp, String jsonStr, String json) {
        // Starts as an empty list, so a parse failure or a null parse result still returns an
        // empty list, never null.
        ArrayList<BaseResponseBean> objs = new ArrayList<BaseResponseBean>();
        try {
            String str = jsonStr;
            // With a non-empty key only that member is parsed, e.g. key "rows" on {"rows":[...]}
            // parses just the array; a missing member yields null text and so an empty list.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(jsonStr);
                str = jsonGetString(object, json);
            }
            // tp should be a generic list type, such as one built with Gson's TypeToken; Gson
            // builds elements of the type it names.
            ArrayList<BaseResponseBean> parsed = gson.fromJson(str, tp);
            if (parsed != null) {
                objs = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objs;
    }

    /**
     * 功能:转化成BigDecimal
     */
    public static BigDecimal jsonGetBigDecimal(JSONObject json, String name) {
        BigDecimal value = null;
        if (json.has(name) && !json.isNull(name)) {
            String val = null;
            try {
                val = json.getString(name);
                // A non-numeric string makes the BigDecimal constructor throw
                // NumberFormatException, caught below, so the result stays null.
                value = new BigDecimal(val);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 功能:转化成Boolean
     */
    public static Boolean jsonGetBoolean(JSONObject json, String name) {
        Boolean value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                value = json.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 功能:转化成Byte
     */
    public static Byte jsonGetByte(JSONObject json, String name) {
        Byte value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                // getInt followed by a narrowing cast keeps only the low 8 bits, e.g. 300 becomes
                // 44.
                value = (byte) json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 功能: 转化成dobule
     */
    public static Double jsonGetDouble(JSONObject json, String name) {
        Double value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                value = json.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 转化成float
    public static Float jsonGetFloat(JSONObject json, String name) {
        Float value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                double temp = json.getDouble(name);
                // Read as a double and then narrowed, so extra precision is rounded and values
                // beyond float range become infinity.
                value = (float) temp;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 转化成Integer
    public static Integer jsonGetInteger(JSONObject json, String name) {
        Integer value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                // org.json coerces numeric strings and truncates fractions, so 3.7 or "3.7" both
                // give 3.
                value = json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 功能:JSONObject转换成 JSONArray
     */
    public static JSONArray jsonGetJSONArray(JSONObject json, String name) {
        JSONArray array = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                array = json.getJSONArray(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    // 转化成Long
    public static Long jsonGetLong(JSONObject json, String name) {
        Long value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                value = json.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 转化成移动端使用对象
    public static Object jsonGetObject(JSONObject json, String name) {
        Object obj = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                // Returns the value as org.json holds it: a JSONObject, JSONArray, String, Boolean
                // or Number.
                obj = json.get(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    // 转化成String
    public static String jsonGetString(JSONObject json, String name) {
        String value = null;
        if (json.has(name) && !json.isNull(name)) {
            try {
                // getString also turns a number or nested value into its text form, so any
                // non-null value yields a string.
                value = json.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 转化成String型数组
    public static String[] jsonGetStringArray(JSONObject jsonObject, String name) {
        String[] returnArray = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                Object currObj = jsonObject.get(name);
                if (currObj == JSONObject.NULL) {
                    return returnArray;
                }
                // A value that is not an array throws JSONException here and leaves the result
                // null.
                JSONArray currArray = jsonObject.getJSONArray(name);
                int length = currArray.length();
                if (length >= 0) {
                    returnArray = new String[length];
                }
                for (int i = 0; i < returnArray.length; i++) {
                    // optString turns each item into its text, e.g. the number 5 becomes "5".
                    returnArray[i] = currArray.optString(i, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnArray;
    }

    /**
     * These fields are serialized by beanToGson and filled by the instance gsonToBean along with
     * subclass fields.
     */
    private String keyId;// 数据id
    private String partid;// 端口id
    private String data2;// 第二种虏获数据
    private String data3;// 第三种捕捉数据
    private Integer orderIndex;// 序号

    /**
     * 功能:json对象转换成json字符串
     */
    public String beanToGson() {
        // Serializes the runtime class, so subclass fields are included; null fields are left out
        // because the shared Gson does not enable serializeNulls.
        String jString = gson.toJson(this);
        return jString;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getKeyId() {
        return keyId;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public String getPartid() {
        return partid;
    }

    /**
     * 功能:json字符串转换bean
     */
    @SuppressWarnings("unchecked")
    public BaseResponseBean gsonToBean(String objStr) {
        // On success the result is a new object of this instance's class, not this one filled in;
        // if parsing throws, this instance is returned unchanged.
        BaseResponseBean bean = this;
        try {
            bean = gson.fromJson(objStr, this.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    // 有接口隔层时
    public BaseResponseBean gsonToBean(String jsonStr, String json) {
        // For replies wrapped in an outer object: the text under the key json is parsed into this
        // instance's class.
        String str = "";
        try {
            JSONObject object = new JSONObject(jsonStr);
            str = jsonGetString(object, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse errors at this step are not caught, so malformed inner text reaches the caller.
        return gson.fromJson(str, this.getClass());
    }

    /**
     * 功能:string转化成JsonObject
     */
    public void jsonToBean(String jsonStr) {
        // Null text leaves the bean unchanged.
        if (jsonStr == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Dispatches to the subclass override, e.g. BaseNetBean's, which reads its own fields
            // from the object.
            jsonToBean(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty here; subclasses override it to read their own fields.
     */
    public void jsonToBean(JSONObject obj) {
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setPartid(String partid) {
        this.partid = partid;
    }
}
