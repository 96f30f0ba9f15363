/*
 * Maps a numeric request type to a server endpoint and sends a JSON body for it through the
 * inherited request method. The switch in requestHttp picks the URL and body. The body is either a
 * freshly built empty BasePostBean or the single BasePostBean the caller passes. The given Context
 * is ignored: null is always passed on. Type values with no case here send nothing.
 */
package com.wp.common.net.interfaces;

import com.wp.common.common.Constants;
import android.content.Context;

import com.wp.common.common.LogActs;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.RequestCallBack;

public class NormalInterface extends IBaseInterface {

    // url 地址
    private final static String URL_GET_APPSTART = Constants.SERVER + "/maintain/i/appStart.action"; // 启动接口
    private final static String URL_GET_ADDRESSJSON = Constants.SERVER + "/maintain/i/getAddressJson.action"; // 用户-模糊查询地址
    private final static String URL_GET_ADLIST = Constants.SERVER + "/maintain/i/getAdList.action"; // 用户-广告
    private final static String URL_QUERY_ALLCATEGORY = Constants.SERVER + "/maintain/i/queryAllCategory.action"; // 用户-查询所有设备分类

    /*
     * type常量值定义
     */
    public final static int TYPE_APPSTART = 0; // 启动接口
    public final static int TYPE_ADDRESSJSON = 1; // 用户-模糊查询地址
    public final static int TYPE_ADLIST = 2; // 用户-广告
    public final static int TYPE_QUERY_ALLCATEGORY = 3; // 用户-查询所有设备分类
    public final static int TYPE_GET_BANNER = 11; // 工程师-查询首页Banner
    public final static int TYPE_CHECK_VERSION = 13; // 工程师-检测版本更新
    public final static int TYPE_FRESH_VERSION = 14; // 工程师-更新版本

    // 项目列表-满足条件重新加载  Refresh
    public final static int TYPE_PROJECT_LIST_FRESH = 110;
    // 项目列表-满额或本地没有,上拉
    public final static int TYPE_PROJECT_LIST_ADD = 111;


    @Override
    public void requestHttp(Context context, RequestCallBack callback, int type, Object... parms) {
        // The type is logged before dispatch, so a type that matches no case still leaves a log
        // line.
        LogActs.i("requestHttp type-->>" + type);

        switch (type) {
            case TYPE_APPSTART:
                // No caller input is needed here: a new BasePostBean is serialized with
                // beanToGson, so the body carries only what that bean holds by default.
                request(null, callback, type, URL_GET_APPSTART, new BasePostBean().beanToGson(), 0);
                break;

            case TYPE_ADDRESSJSON:
                // Only exactly one argument is accepted. A null element is skipped without sending
                // anything, and an element that is not a BasePostBean throws ClassCastException at
                // the cast.
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_GET_ADDRESSJSON, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_ADLIST:
                request(null, callback, type, URL_GET_ADLIST, new BasePostBean().beanToGson(), 0);
                break;

            case TYPE_QUERY_ALLCATEGORY:
                request(null, callback, type, URL_QUERY_ALLCATEGORY, new BasePostBean().beanToGson(), 0);
                break;

        }
    }

    @Override
    public void requestHttps(Context context, RequestCallBack callback, int type, Object... parms) {

    }

    /**
     * Builds a key by plain concatenation, e.g. type 3 with uniquekey "abc" gives
     * "NormalInterface3abc". The prefix keeps these keys apart from UserInterface keys that use
     * the same type number.
     */
    public static String getInterfaceKey(int type, String uniquekey) {
        return "NormalInterface" + type + uniquekey;
    }

}
