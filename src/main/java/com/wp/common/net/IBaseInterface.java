/*
 * Base for API classes that build and send HTTP requests: subclasses implement requestHttp and
 * requestHttps and call one of the request overloads, which all lead into the overload taking a
 * header map. That method gets a RequestTask from initTask, adds login and client headers from
 * initHeaders, builds a POST, GET or PUT with the body and headers, and runs it on the task with
 * an optional nickname. Tasks are kept per request type, so a new request of a type cancels the
 * one still held for it. Static helpers fill REST path placeholders and derive hashed passwords
 * and signatures through ToolOfCipher.
 */
package com.wp.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.core.http.TokenCallBack;

import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

public abstract class IBaseInterface {
    protected final static int GET = 1;
    protected final static int POST = 0;
    protected final static int PUT = 2;
    /**
     * One live task per request type id; initTask cancels and replaces the previous entry.
     */
    private SparseArray<RequestTask> tacks = new SparseArray<RequestTask>();
    public static final String UPLOAD_FILE_PATH = "uploadFilePath";

    /**
     * Appends sprit as a query string: "a=1" on ".../list" gives ".../list?a=1", and on a URL
     * already ending in "?" it is added directly; a null sprit leaves the URL as is.
     */
    private String appendURLData(String sprit, String url) {
        if (sprit != null) {
            if (url.endsWith("?")) {
                url += sprit;
            } else {
                url += "?" + sprit;
            }
        }
        return url;
    }

    /**
     * 功能: 拼接参数的Server层
     */
    public static String createPassword(String pwd, String phone) {
        // Takes the first 10 characters of the password's MD5 text, appends the phone number and
        // hashes the result with MD5 again.
        return ToolOfCipher.encodeMD5(
                ToolOfCipher.encodeMD5(pwd, "UTF-8").substring(0, 10) + phone, "UTF-8");
    }

    /**
     * 功能:创建签名SHA1
     */
    public static String createSign(String params, String key) {
        // Two stages: an upper-cased MD5 of params followed by "key=" and the key, then SHA-1 of
        // params followed by that MD5 text.
        String sign = ToolOfCipher.encodeMD5(params + "key=" + key, "UTF-8").toUpperCase();
        sign = ToolOfCipher.encodeSHA1(params + sign);
        return sign;
    }

    private HashMap<String, String> initHeaders(Context context,
                                                HashMap<String, String> headers) {
        // A null map is replaced by a new one; a given map is filled in place and also returned.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String userID = "";
        String token = "";
        DbXBHospitalBean base = null;
        UserDbManager db = UserDbManager.instance(context);
        // Without a logged-in record, userID and token are sent as empty strings.
        if (db != null) {
            base = db.queryLoginBean();
            if (new ToolOfSafe(null).isLogin(base)) {
                // Concatenating with "" turns the id into text whatever its type.
                userID = base.getHospitalID() + "";
                token = base.getToken();
            }
        }
        LogActs.i("userID-->" + userID);
        headers.put("x-s-userID", userID);
        headers.put("x-s-token", token);
        int appVersionCode = 1;
        try {
            appVersionCode = Constants.APP_VERSION;
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("x-s-clientVersion", "" + appVersionCode);
        // Fourteen digits in the device's local time zone, year down to second, with no
        // separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        headers.put("x-s-timestamp", str);
        // Device type is fixed at 1; the remaining x-s- headers are sent empty.
        headers.put("x-s-deviceType", "1");
        headers.put("x-s-password", "");
        headers.put("x-s-security", "");
        headers.put("x-s-userAgent", "");
        headers.put("x-s-loginName", "");
        return headers;
    }


    private RequestTask initTask(Context context, RequestCallBack callback,
                                 int type) {
        RequestTask task = tacks.get(type);
        TokenCallBack tokenBack = null;
        if (callback instanceof TokenCallBack) {
            tokenBack = (TokenCallBack) callback;
        }
        // A held task for this type is cancelled; only when none is held does a TokenCallBack get
        // its count raised through addRealNum.
        if (task == null) {
            if (tokenBack != null) {// 如果开始了一次请求
                tokenBack.addRealNum(type);
            }
        } else {
            task.cancel(true);
        }
        // Either way a fresh task is created; a null context selects the constructor that takes
        // none.
        if (context == null) {
            task = new RequestTask(null, false);
        } else {
            task = new RequestTask(context, null, false);
        }
        task.setType(type);
        task.setCallBack(callback);
        // Storing it makes this task the one a later call of the same type will cancel.
        tacks.put(type, task);
        return task;
    }

    public abstract void requestHttp(Context context, RequestCallBack callback,
                                     int type, Object... args);

    /**
     * 功能:形成合起xx地址
     */
    public static String rest2Url(String urlPath, Object... args) {
        // Every {name} placeholder becomes %s and args fill them in order, e.g.
        // "/user/{id}/order/{no}" with 7 and "A1" gives "/user/7/order/A1"; fewer args than
        // placeholders make String.format throw.
        String param = "\\{(.+?)\\}";
        String x_url = urlPath.replaceAll(param, "%s");
        String path = String.format(x_url, args);
        return path;
    }

    /**
     * 功能:支持实现部分的接口
     */
    public static String rest2UrlSome(String urlPath, Object... args) {
        String param = "\\{(.+?)\\}";
        if (args != null) {
            // Only the first args.length placeholders become %s, so later ones stay literal:
            // "/a/{x}/b/{y}" with one arg 5 gives "/a/5/b/{y}".
            for (int i = 0; i < args.length; i++) {
                urlPath = urlPath.replaceFirst(param, "%s");
            }
        }
        String path = String.format(urlPath, args);
        return path;
    }

    /**
     * 功能:Object ---> string
     */
    public String parseObj(Object obj) {
        String str = null;
        if (obj != null) {
            // A cast, not a conversion: a non-String argument throws ClassCastException.
            str = (String) obj;
        }
        return str;
    }

    public abstract void requestHttps(Context context, RequestCallBack callback,
                                      int type, Object... args);

    /***********************************
     * 默认添加header参数
     ***********************************/

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType) {
        // Shortest form: no extra header and no nickname, and the request is sent.
        request(context, callback, type, url, body, requestType, null, null,
                null, true);
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType, String headKey,
                           String headCode) {
        request(context, callback, type, url, body, requestType, headKey,
                headCode, null, true);
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType, String headKey,
                           String headCode, String nickName) {
        request(context, callback, type, url, body, requestType, headKey,
                headCode, nickName, true);
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType, String headKey,
                           String headCode, String nickName, boolean request) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // With headKey null this stores a null-keyed entry, which the send loop skips, so no extra
        // header is added.
        headers.put(headKey, headCode);
        request(context, callback, type, url, body, requestType, headers,
                nickName, request);
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType,
                           HashMap<String, String> headers) {
        request(context, callback, type, url, body, requestType, headers, null,
                true);
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType,
                           HashMap<String, String> headers, String nickName, boolean request) {
        RequestTask task = initTask(context, callback, type);
        // With request false no HTTP object is built; the task runs with an empty string argument
        // and headers are not touched.
        if (!request) {
            task.execute("");
        } else {
            // initHeaders writes into the caller's map, so the fixed x-s- keys override any caller
            // value with the same name.
            headers = initHeaders(context, headers);
            LogActs.i("body-->>" + body);
            if (requestType == POST) {
                LogActs.i("method-->>POST");
                HttpPost http = new HttpPost(url);
                String result = null;
                // A null or empty body sends no entity.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        result = body;
                        http.setEntity(new StringEntity(result, "UTF-8"));
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }
                if (headers != null) {
                    Iterator<Entry<String, String>> iterator = headers
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> next = iterator.next();
                        String key2 = next.getKey();
                        // Entries with null or empty keys are skipped; setHeader replaces an
                        // earlier header of the same name.
                        if (!TextUtils.isEmpty(key2)) {
                            String val2 = next.getValue();
                            http.setHeader(key2, val2);
                        }
                    }
                }
                // nickName goes to the task alongside the request and is null when the caller gave
                // none.
                task.execute(http, nickName);
            } else if (requestType == GET) {
                LogActs.i("method-->>GET");
                if (!TextUtils.isEmpty(body)) {
                    // For GET the body is used as the query string, appended after "?".
                    url = appendURLData(body, url);
                }
                HttpGet http = new HttpGet(url);
                if (headers != null) {
                    Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> next = iterator.next();
                        String key = next.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            String value = next.getValue();
                            http.setHeader(key, value);
                        }
                    }
                }
                task.execute(http, nickName);
            } else if (requestType == PUT) {
                LogActs.i("method-->>PUT");
                HttpPut http = new HttpPut(url);
                String result = null;
                if (!TextUtils.isEmpty(body)) {
                    try {
                        result = body;
                        http.setEntity(new StringEntity(result, "UTF-8"));
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }
                if (headers != null) {
                    Iterator<Entry<String, String>> iterator = headers
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> next = iterator.next();
                        String key2 = next.getKey();
                        if (!TextUtils.isEmpty(key2)) {
                            String val2 = next.getValue();
                            http.setHeader(key2, val2);
                        }
                    }
                }
                // Runs the PUT request on the task, with nickName passed alongside as for POST and
                // GET.
                task.execute(http, nickName);
            }
        }
    }

    protected void request(Context context, RequestCallBack callback, int type,
                           String url, String body, int requestType, boolean request) {
        // Lets a caller pass request false to run the task without any HTTP call.
        request(context, callback, type, url, body, requestType, null,
                null, null, request);
    }
}
