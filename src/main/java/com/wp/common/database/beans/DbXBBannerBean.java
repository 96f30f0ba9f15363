/*
 * Holds one banner advert with string-only fields and parses a JSON object's adList array into a
 * list of them. jsonToBeans creates a bean for each array element and hands it to jsonToBean,
 * which copies each field from the key of the same name, so field names and JSON keys must stay in
 * step.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告图
 */
public class DbXBBannerBean extends BaseResponseBean{

    private String content;
    private String createTime;
    private String createUser;
    private String title;
    private String customType;
    private String updateTime;
    private String adId;
    private String img;
    /**
     * isValid is kept as a string as received; nothing here turns it into a boolean.
     */
    private String isValid;
    private String url;
    private String updateUser;
    private String buttonName;
    private String buttonUrl;
    

	public String getAdId() {
		return adId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getCustomType() {
		return customType;
	}

	public String getImg() {
		return img;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public String getUrl() {
		return url;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void jsonToBean(JSONObject jo) {
        content = jsonGetString(jo, "content");
        createTime = jsonGetString(jo, "createTime");
    	createUser = jsonGetString(jo, "createUser");
    	title = jsonGetString(jo, "title");
    	customType = jsonGetString(jo, "customType");
    	updateTime = jsonGetString(jo, "updateTime");
    	adId = jsonGetString(jo, "adId");
    	img = jsonGetString(jo, "img");
    	isValid = jsonGetString(jo, "isValid");
    	url = jsonGetString(jo, "url");
    	updateUser = jsonGetString(jo, "updateUser");
    	buttonName = jsonGetString(jo, "buttonName");
    	buttonUrl = jsonGetString(jo, "buttonUrl");
		
	}
	
	public static ArrayList<DbXBBannerBean> jsonToBeans(String jsonString) {
		ArrayList<DbXBBannerBean> ll = new ArrayList<DbXBBannerBean>();
		// Null or empty input skips parsing and returns an empty list, never null.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
					// A malformed string or a missing adList throws JSONException, which is caught
					// below, so the caller receives an empty list and no error.
					JSONArray ja = jo.getJSONArray("adList");
					JSONObject jobj;
					DbXBBannerBean bean;
					for (int i = 0; i < ja.length(); i++) {
						// optJSONObject yields null for an element that is not an object, and that
						// null is passed straight to jsonToBean.
						jobj = ja.optJSONObject(i);
						bean = new DbXBBannerBean();
						bean.jsonToBean(jobj);
						// Beans keep the order of the JSON array.
						ll.add(bean);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ll;
	}
    
}
