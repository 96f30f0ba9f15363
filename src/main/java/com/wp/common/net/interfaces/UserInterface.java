/*
 * Turns hospital-side user actions into POST requests. Each action has an int type constant and a
 * matching endpoint URL. requestHttp switches on the type, checks and casts the varargs,
 * serializes the argument to JSON and calls the inherited request method with that URL. The same
 * type goes along, so the callback can tell responses apart. Image uploads also pass a one-entry
 * map holding the local file path. The Context argument is never used: every call passes null
 * instead. Type values with no case in the switch return without sending anything or touching the
 * callback.
 */
package com.wp.common.net.interfaces;

import com.wp.common.common.Constants;
import android.content.Context;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.RequestCallBack;

import java.util.HashMap;

public class UserInterface extends IBaseInterface {

    // url 地址
    private final static String URL_HOSPITAL_REGISTER = Constants.SERVER + "/maintain/i/hospital/hospitalRegister.action"; // 医院注册
    /**
     * Each URL below is Constants.SERVER followed by a fixed path, so pointing Constants.SERVER at
     * another host moves every endpoint at once.
     */
    private final static String URL_SMS_VERIFYCODE = Constants.SERVER + "/maintain/i/sendSmsVerifyCode.action"; // 获取验证码
    /**
     * Despite its name, this constant holds the hospitalLogin path, and only the
     * TYPE_HOSTPITAL_LOGIN case sends to it.
     */
    private final static String URL_ENGINEER_LOGIN = Constants.SERVER + "/maintain/i/hospital/hospitalLogin.action"; // 医院登录
    private final static String URL_QUERY_BYID = Constants.SERVER + "/maintain/i/hospital/queryHospital.action"; // 航天用户-查询单个用户
    private final static String URL_HOSPITAL_UPDATE = Constants.SERVER + "/maintain/i/hospital/updateHospital.action"; // 更新医院
    private final static String URL_QUERY_CODEDEVICE = Constants.SERVER + "/maintain/i/hospital/queryDeviceByCode.action"; // 根据编号查询设备
    private final static String URL_QUERY_PAGING_ORDERS = Constants.SERVER + "/maintain/i/hospital/queryHospitalOrder.action"; // 获取-老用户-查询订单,分页
    private final static String URL_ADD_ORDER = Constants.SERVER + "/maintain/i/hospital/addOrder.action"; // 下-老用户单接口
    /**
     * Every image upload type posts to this one URL; the five upload cases differ only in the type
     * they pass on.
     */
    private final static String URL_UPLOAD_PIC = Constants.SERVER + "/maintain/i/uploadPic.action";  // 图片上传接口
    private final static String URL_CANCEL_ORDER = Constants.SERVER + "/maintain/i/hospital/cancelOrder.action";   // 取消订单
    private final static String URL_CHECK_FIRSTPLAN = Constants.SERVER + "/maintain/i/hospital/hosFirstPlanCheck.action";   // 校验第一阶段反馈数量
    private final static String URL_AFFIRM_VISIT = Constants.SERVER + "/maintain/i/hospital/affirmVisit.action";   // 确认上门服务
    private final static String URL_UPDATE_HOSPITALPHONE = Constants.SERVER + "/maintain/i/hospital/updateHospitalPhone.action";   // 更新当前用户电话
    private final static String URL_QUERY_STATUSNUM = Constants.SERVER + "/maintain/i/hospital/queryStatusNum.action"; // 查询状态数量
    private final static String URL_QUERY_ORDERDETAIL = Constants.SERVER + "/maintain/i/hospital/queryOrderDetail.action"; // 查询订单详情
    /**
     * This path and the next two sit directly under /maintain/i/ rather than under /hospital/, so
     * they are served outside the hospital namespace.
     */
    private final static String URL_QUERY_DELIVERY = Constants.SERVER + "/maintain/i/queryDelivery.action"; // 查询物流
    private final static String URL_QUERY_KUAIDILIST = Constants.SERVER + "/maintain/i/queryKuaidiList.action"; // 获取快递列表
    private final static String URL_PAY_ORDER = Constants.SERVER + "/maintain/i/hospital/pay.action"; // 支付接口
    private final static String URL_APPRAISE_ORDER = Constants.SERVER + "/maintain/i/hospital/appraiseOrder.action"; // 评价订单
    private final static String URL_CHECK_SECONDPLAN = Constants.SERVER + "/maintain/i/hospital/hosSecondPlanCheck.action"; // 第二阶段反馈验证
    private final static String URL_VERIFY_STATUS = Constants.SERVER + "/maintain/i/hospital/verifyStatus.action"; // 检查订单状态
    private final static String URL_OPEN_INVOICE = Constants.SERVER + "/maintain/i/hospital/openInvoice.action"; // 开具发票接口
    private final static String URL_CHANGE_PASSWD = Constants.SERVER + "/maintain/i/hospital/updatePassword.action"; // 工程师、医院申请修改密码
    private final static String URL_CALL_PLAN = Constants.SERVER + "/maintain/i/hospital/phoneRepairCheck.action"; // 发起电话维修-校验接口
    private final static String URL_CANCEL_ORDER_APPLY = Constants.SERVER + "/maintain/i/hospital/applyCancelOrder.action"; // 申请取消订单
    private final static String URL_UPDATE_ENGINEERPHONE = Constants.SERVER + "/maintain/i/hospital/verifyOldPhone.action"; // 验证当前手机号
    private final static String URL_QUERY_MESSAGELIST = Constants.SERVER + "/maintain/i/queryMessageList.action"; // 查询消息列表
    private final static String URL_UPDATE_MESSGAE_INFO = Constants.SERVER + "/maintain/i/updateMessage.action";   // 修改未读消息为已读
    private final static String URL_QUERY_MESSGAE_INFO = Constants.SERVER + "/maintain/i/queryHotNum.action";   // 初始，查询未读消息数量
    private final static String URL_APPLY_MAINTENANCE = Constants.SERVER + "/maintain/i/hospital/addMaintenanceApply.action";    // 申请设备维护
    private final static String URL_QUERY_EQUIPMENTTYPE = Constants.SERVER + "/maintain/i/queryEquipmentTypeList.action";       // 设备类型列表
    private final static String URL_QUERY_EQUIPMENT_YEAR = Constants.SERVER + "/maintain/i/queryYearList.action";    // 查询年份列表
    private final static String URL_QUERY_MAINTENANCE_LIST = Constants.SERVER + "/maintain/i/hospital/queryMaintenanceList.action";    // 查询设备维护申请记录
    private final static String URL_QUERY_EQUIPMENT_LIST = Constants.SERVER + "/maintain/i/hospital/queryEquipmentList.action";    // 查询设备清单
    /**
     * This path lies under planSecond rather than hospital, but it is still reached through this
     * class via TYPE_PLAN_ADD_DELIVERY.
     */
    private final static String URL_PLAN_ADD_DELIVERY = Constants.SERVER + "/maintain/i/planSecond/addDelivery.action";    // 工程师-根据运单号添加出库
    private final static String URL_SAVE_FEEDBACK = Constants.SERVER + "/maintain/i/addFeedBack.action";    // 意见反馈

    /*
     * type常量值定义
     */
    public final static int TYPE_AUTO_LOGIN = -1;

    // 医院
    public final static int TYPE_HOSTPITAL_REGISTER = 100;          // 医院注册
    /**
     * Type numbers must be distinct within this class, because they become case labels and a
     * duplicate label will not compile. The same number may appear in NormalInterface, e.g. 110
     * and 111 are used in both classes.
     */
    public final static int TYPE_SMS_VERIFYCODE = 101;                  // 获取验证码
    public final static int TYPE_HOSTPITAL_LOGIN = 102;             // 医院登录
    public final static int TYPE_QUERY_BYID = 103;                  // 航天用户-查询单个用户
    public final static int TYPE_HOSPITAL_UPDATE = 104;             // 更新医院
    public final static int TYPE_HOSPITAL_TMP = 105;                // 航天用户-临时照片上传
    public final static int TYPE_DEVICE_TMP = 106;                  // 航天用户-临时照片及设备照片上传
    public final static int TYPE_QUERY_CODEDEVICE = 108;             // 根据编号查询设备
    /**
     * These four identity and licence photo types share one upload branch in requestHttp, so their
     * requests differ only by the type sent with them.
     */
    public final static int TYPE_UPLOAD_ICON1 = 110;                // 医院身份证照片上传
    public final static int TYPE_UPLOAD_ICON2 = 111;                // 医院执业证照片上传
    public final static int TYPE_UPLOAD_ICON3 = 112;                // 医院采购凭证照片上传
    public final static int TYPE_UPLOAD_ICON4 = 113;                // 医院品牌授权书上传
    public final static int TYPE_UPLOAD_ICON = 114;                                                 // 医院订单-故障照片
    public final static int TYPE_CANCEL_ORDER = 115;                                                // 医院订单-取消订单
    public final static int TYPE_CHECK_FIRSTPLAN = 116;                                             // 医院校验第一阶段反馈数量
    public final static int TYPE_AFFIRM_VISIT = 117;                                                // 医院确认上门服务接口
    public final static int TYPE_UPDATE_HOSPITALPHONE = 118;                                        // 更新当前用户电话
    public final static int TYPE_QUERY_STATUSNUM = 119;                                             // 查询状态对应数量
    public final static int TYPE_QUERY_ORDERDETAIL = 120;                                           // 查询订单详情
    public final static int TYPE_QUERY_DELIVERY = 121;                                              // 查询物流
    public final static int TYPE_QUERY_KUAIDILIST = 122;                                            // 获取快递列表
    public final static int TYPE_PAY_ORDER = 123;                                                  // 支付接口
    public final static int TYPE_APPRAISE_ORDER = 124;                                              // 评价订单接口
    public final static int TYPE_CHECK_SECONDPLAN = 125;                                            // 第二阶段反馈验证
    public final static int TYPE_VERIFY_STATUS = 126;                                               // 订单状态验证
    public final static int TYPE_OPEN_INVOICE = 127;                                                // 开具发票
    public final static int TYPE_CHANGE_PASSWD = 128;                                               // 申请修改密码
    public final static int TYPE_CALL_PLAN = 129;                                               // 即刻拨打维修电话，校验客户状态
    public final static int TYPE_CANCEL_ORDER_APPLY = 130;                                          // 申请取消订单
    public final static int TYPE_UPDATE_ENGINEERPHONE = 131;                                        // 验证是否为当前手机号
    public final static int TYPE_QUERY_MESSAGELIST = 132;                                           // 查询消息列表
    /**
     * Shares the message-list URL with TYPE_QUERY_MESSAGELIST. Only the type number tells the
     * callback whether the result is a first load or an appended page.
     */
    public final static int TYPE_QUERY_MESSAGELIST_ADD = 133;                                       // 查询消息列表，上拉加载
    public final static int TYPE_QUERY_MESSGAE_INFO = 134;                                           // 初始，查询未读消息数量
    public final static int TYPE_UPDATE_MESSGAE_INFO = 135;                                           // 修改未读消息为已读
    public final static int TYPE_APPLY_MAINTENANCE = 136;                                           // 申请设备维护
    public final static int TYPE_QUERY_EQUIPMENTTYPE = 137;                                         // 设备类型列表
    public final static int TYPE_QUERY_EQUIPMENT_YEAR = 138;                                           // 查询年份列表
    public final static int TYPE_QUERY_MAINTENANCE_LIST = 139;                                           // 查询设备维护申请记录
    public final static int TYPE_QUERY_EQUIPMENT_LIST = 140;                                           // 查询设备清单
    public final static int TYPE_PLAN_ADD_DELIVERY = 145;                                           // 工程师-根据运单号添加出库
    public final static int TYPE_SAVE_FEEDBACK = 150;                                           // 意见反馈接口
    public final static int TYPE_LOGOUT = 308;                                              // 退出


    /**
     * Declared out of numeric order, but 109 and 107 below still fall within the 100-150 range
     * used by the hospital types.
     */
    public final static int TYPE_QUERY_PAGING_ORDERS = 109;

    public final static int TYPE_ADD_ORDER = 107; // 下-老用户单接口


    /**
     * Dispatches on type. Most cases need exactly one bean in parms and post its beanToGson
     * output. Upload cases need two entries, and a few cases ignore parms entirely.
     */
    @Override
    public void requestHttp(Context context, RequestCallBack callback, int type, Object... parms) {

        // A type with no case falls out of this switch silently. No request is made and the
        // callback is never invoked, so callers cannot detect an unhandled type.
        switch (type) {
            case TYPE_HOSTPITAL_REGISTER:
                // This guard pattern repeats in most cases. It requires exactly one argument,
                // casts it before the null check, and skips null silently. With zero or two
                // arguments nothing is sent, and an argument of the wrong class throws
                // ClassCastException at the cast.
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_HOSPITAL_REGISTER, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_SMS_VERIFYCODE:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_SMS_VERIFYCODE, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_HOSTPITAL_LOGIN:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_ENGINEER_LOGIN, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_BYID:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_BYID, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_HOSPITAL_UPDATE:
                if (parms != null && parms.length == 1) {
                    // This case alone expects a DbXBHospitalBean, which supplies its own
                    // beanToGson. Passing a BasePostBean here fails the cast.
                    DbXBHospitalBean basePostBean = (DbXBHospitalBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_HOSPITAL_UPDATE, basePostBean.beanToGson(), 0);
                    }
                }
                break;



            case TYPE_QUERY_CODEDEVICE:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_CODEDEVICE, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_PAGING_ORDERS:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_PAGING_ORDERS, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_ADD_ORDER:
                if (parms != null && parms.length == 1) {
                    // From here on most cases cast to BaseResponseBean rather than BasePostBean. A
                    // caller must pass the class each case names, since the two are not
                    // interchangeable at the cast.
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_ADD_ORDER, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_UPLOAD_ICON:
                // 图片数据上传方法-单张上传
                // parms = {0:json数据,1:路径}
                if (parms != null && parms.length == 2) {
                    BasePostBean json = (BasePostBean) parms[0];
                    Object filePathObj = parms[1];
                    if (json != null && filePathObj != null) {
                        // The regex "\\\\/" matches a backslash followed by a slash. Each escaped
                        // "\/" thus becomes "/", e.g. the text a\/b.jpg turns into a/b.jpg, in
                        // both the JSON and the path.
                        String jsonStr = json.beanToGson().replaceAll("\\\\/", "/");
                        String filePath = filePathObj.toString().replaceAll("\\\\/", "/");
                        // A new one-entry map under key "uploadFilePath" carries the file path to
                        // request as an extra argument. The JSON body still goes in the usual body
                        // position.
                        HashMap<String, String> URL_UPLOAD_PIC_INTERFACE = new HashMap<String, String>();
                        URL_UPLOAD_PIC_INTERFACE.put("uploadFilePath", filePath);

                        request(null, callback, type, URL_UPLOAD_PIC, jsonStr, 0, URL_UPLOAD_PIC_INTERFACE);

                    }
                }
                break;

            // The four photo types fall through to one body identical to the TYPE_UPLOAD_ICON
            // case. A change to upload handling has to be made in both places.
            case TYPE_UPLOAD_ICON1:
            case TYPE_UPLOAD_ICON2:
            case TYPE_UPLOAD_ICON3:
            case TYPE_UPLOAD_ICON4:
                // 图片数据上传方法
                // parms = {0:json数据,1:路径}
                if (parms != null && parms.length == 2) {
                    BasePostBean json = (BasePostBean) parms[0];
                    Object filePathObj = parms[1];
                    if (json != null && filePathObj != null) {
                        String jsonStr = json.beanToGson().replaceAll("\\\\/", "/");
                        String filePath = filePathObj.toString().replaceAll("\\\\/", "/");
                        HashMap<String, String> URL_UPLOAD_PIC_INTERFACE = new HashMap<String, String>();
                        URL_UPLOAD_PIC_INTERFACE.put("uploadFilePath", filePath);

                        request(null, callback, type, URL_UPLOAD_PIC, jsonStr, 0, URL_UPLOAD_PIC_INTERFACE);

                    }
                }
                break;

            case TYPE_CANCEL_ORDER:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_CANCEL_ORDER, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_CHECK_FIRSTPLAN:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_CHECK_FIRSTPLAN, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_AFFIRM_VISIT:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_AFFIRM_VISIT, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_UPDATE_HOSPITALPHONE:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_UPDATE_HOSPITALPHONE, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_STATUSNUM:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_STATUSNUM, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_ORDERDETAIL:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_ORDERDETAIL, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_DELIVERY:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_QUERY_DELIVERY, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_KUAIDILIST:
                // Takes no caller input: an empty BasePostBean is serialized, so parms may be null
                // or empty here.
                request(null, callback, type, URL_QUERY_KUAIDILIST, new BasePostBean().beanToGson(), 0);
                break;

            case TYPE_PAY_ORDER:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_PAY_ORDER, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_APPRAISE_ORDER:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean basePostBean = (BaseResponseBean) parms[0];
                    if (basePostBean != null) {
                        request(null, callback, type, URL_APPRAISE_ORDER, basePostBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_CHECK_SECONDPLAN:
                if (parms != null && parms.length == 1) {
                    // Same single-argument guard as above. Spacing differs, but the cast, null
                    // check and silent skip behave the same.
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type,URL_CHECK_SECONDPLAN,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_VERIFY_STATUS:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type,URL_VERIFY_STATUS,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_OPEN_INVOICE:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean invoiceBean = (BaseResponseBean)parms[0];
                    if (invoiceBean != null) {
                        request(null,callback,type, URL_OPEN_INVOICE,invoiceBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_CHANGE_PASSWD:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean changePwd = (BaseResponseBean)parms[0];
                    if (changePwd != null) {
                        request(null,callback,type, URL_CHANGE_PASSWD,changePwd.beanToGson(),0);
                    }
                }
                break;

            case TYPE_CALL_PLAN:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean callBean = (BaseResponseBean)parms[0];
                    if (callBean != null) {
                        request(null,callback,type, URL_CALL_PLAN,callBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_CANCEL_ORDER_APPLY:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type, URL_CANCEL_ORDER_APPLY,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_UPDATE_ENGINEERPHONE:
                if (parms != null && parms.length == 1) {
                    BasePostBean basePostBean = (BasePostBean)parms[0];
                    if (basePostBean != null) {
                        request(null,callback,type, URL_UPDATE_ENGINEERPHONE,basePostBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_QUERY_MESSAGELIST:
            // Both message-list types post the same body to the same URL. Only the type forwarded
            // to request differs, so the callback decides whether to replace or append.
            case TYPE_QUERY_MESSAGELIST_ADD:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean subBean = (BaseResponseBean) parms[0];
                    if (subBean != null) {
                        request(null, callback, type, URL_QUERY_MESSAGELIST, subBean.beanToGson(), 0);
                    }
                }
                break;

            case TYPE_QUERY_MESSGAE_INFO:
                if (parms != null && parms.length ==1 ) {
                    BaseResponseBean infoBean = (BaseResponseBean)parms[0];
                    if (infoBean != null) {
                        request(null,callback,type,URL_QUERY_MESSGAE_INFO,infoBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_UPDATE_MESSGAE_INFO:
                if (parms != null && parms.length ==1 ) {
                    BaseResponseBean infoBean = (BaseResponseBean)parms[0];
                    if (infoBean != null) {
                        request(null,callback,type,URL_UPDATE_MESSGAE_INFO,infoBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_APPLY_MAINTENANCE:
                if (parms != null && parms.length ==1 ){
                    // Here any non-null object is accepted without a cast. It is serialized
                    // through the shared BaseResponseBean.gson instance, so a caller may pass a
                    // plain model that lacks beanToGson.
                    Object applyBean = parms[0];
                    if (applyBean != null) {
                        request(null,callback,type,URL_APPLY_MAINTENANCE, BaseResponseBean.gson.toJson(applyBean),0);
                    }
                }
                break;

            case TYPE_QUERY_EQUIPMENTTYPE:
                // This case and the year-list case pass a null body rather than an empty bean's
                // JSON, and they ignore parms entirely.
                request(null, callback, type, URL_QUERY_EQUIPMENTTYPE, null, 0);
                break;

            case TYPE_QUERY_EQUIPMENT_YEAR:
                request(null, callback, type, URL_QUERY_EQUIPMENT_YEAR, null, 0);
                break;

            case TYPE_QUERY_MAINTENANCE_LIST:
                if (parms != null && parms.length == 1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type, URL_QUERY_MAINTENANCE_LIST,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_QUERY_EQUIPMENT_LIST:
                if (parms != null && parms.length ==1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type, URL_QUERY_EQUIPMENT_LIST,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_PLAN_ADD_DELIVERY:
                if (parms != null && parms.length ==1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type, URL_PLAN_ADD_DELIVERY,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

            case TYPE_SAVE_FEEDBACK:
                if (parms != null && parms.length ==1) {
                    BaseResponseBean baseResponseBean = (BaseResponseBean)parms[0];
                    if (baseResponseBean != null) {
                        request(null,callback,type, URL_SAVE_FEEDBACK,baseResponseBean.beanToGson(),0);
                    }
                }
                break;

        }
    }

    @Override
    public void requestHttps(Context context, RequestCallBack callback, int type, Object... parms) {

    }

    /**
     * Builds a key by plain concatenation, e.g. type 110 with uniquekey "u1" gives
     * "UserInterface110u1". The class prefix keeps it apart from NormalInterface's key for the
     * same type number and uniquekey, "NormalInterface110u1".
     */
    public static String getInterfaceKey(int type, String uniquekey) {
        return "UserInterface" + type + uniquekey;
    }

}
