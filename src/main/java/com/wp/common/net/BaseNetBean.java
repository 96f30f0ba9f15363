/*
 * Holds the common envelope of a server reply: jsonToBean keeps the whole JSON object as data and
 * reads its result code and description from it.
 */
package com.wp.common.net;

import org.json.JSONObject;

public class BaseNetBean extends BaseResponseBean {
    private Object data;
    private String desc = null;
    /**
     * Stays 200005 until jsonToBean runs; a successful reply carries 0.
     */
    private Integer resultCode = ErrorCode.ERROR_CODE1;

    private final String RESULT_CODE = "resultCode";
    private final String DESC = "desc";

    public interface ErrorCode {
        public int ERROR_CODE1 = 200005;
        public int ERROR_CODE2 = 200002;
        public int ERROR_CODE3 = 200003;
        public int SUCCESS_CODE = 0;//请求成功
    }

    public Object getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    @Override
    public void jsonToBean(JSONObject obj) {
        // The whole object, not one member of it, becomes data.
        data = obj;
        // A missing, null or non-integer "resultCode" gives null here, replacing the default.
        resultCode = jsonGetInteger(obj, RESULT_CODE);
        desc = jsonGetString(obj, DESC);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
