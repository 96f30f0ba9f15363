/*
 * Models one address node that can hold child nodes, and parses JSON into such trees. jsonToBean
 * fills the scalar fields and then recurses into any subAddressList, so one call builds the whole
 * subtree. jsonToBeans and jsonToMaps read the top-level addressList array and return its nodes
 * either in order as a list or keyed by addressID.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址
 */
public class DbXBAddressBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -4816953408392314711L;
	private String name;
    private Integer parentID;
    private Integer addressID;
    private Integer level;
    /**
     * Neither sub nor subAddressMap is filled by any parser here; they change only through their
     * setters.
     */
    private String sub;
    private ArrayList<DbXBAddressBean> subAddressList;
    private LinkedHashMap<Integer,DbXBAddressBean> subAddressMap;

    public Integer getAddressID() {
		return addressID;
	}

	/**
	 * Unboxes level to int, so level must be non-null before this is called.
	 */
	public int getLevel() {
		return level;
	}


	public String getName() {
		return name;
	}


	public Integer getParentID() {
		return parentID;
	}


	public String getSub() {
		return sub;
	}

	public ArrayList<DbXBAddressBean> getSubAddressList() {
		return subAddressList;
	}


	public LinkedHashMap<Integer, DbXBAddressBean> getSubAddressMap() {
		return subAddressMap;
	}


	public void setAddressID(Integer addressID) {
		this.addressID = addressID;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public void setLevel(Integer level) {
		this.level = level;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setParentID(Integer parentID) {
		this.parentID = parentID;
	}


	public void setSub(String sub) {
		this.sub = sub;
	}

	public void setSubAddressList(ArrayList<DbXBAddressBean> subAddressList) {
		this.subAddressList = subAddressList;
	}


	public void setSubAddressMap(LinkedHashMap<Integer, DbXBAddressBean> subAddressMap) {
		this.subAddressMap = subAddressMap;
	}

	@Override
	public void jsonToBean(JSONObject jo) {
		name = jsonGetString(jo, "name");
	    parentID = jsonGetInteger(jo, "parentID");
	    addressID = jsonGetInteger(jo, "addressID");
	    level = jsonGetInteger(jo, "level");
	    try {
	        // getJSONArray throws when subAddressList is missing or is not an array; the catch
	        // below then leaves the list null, while the four scalar fields above are already set.
	        JSONArray addressAry = jo.getJSONArray("subAddressList");
	        // An empty array also leaves the list null rather than empty.
	        if (addressAry != null && addressAry.length() > 0) {
	        	subAddressList = new ArrayList<DbXBAddressBean>();
	            for (int i = 0; i < addressAry.length(); i++) {
	            	JSONObject addressObj = addressAry.optJSONObject(i);
	            	DbXBAddressBean address = new DbXBAddressBean();
	            	// Recursion: each child parses its own children, so nesting depth follows the
	            	// JSON.
	            	address.jsonToBean(addressObj);
	            	subAddressList.add(address);
	            }
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}

	public static ArrayList<DbXBAddressBean> jsonToBeans(String jsonString) {
		ArrayList<DbXBAddressBean> ll = new ArrayList<DbXBAddressBean>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
					// The input must be a JSON object with an addressList array; if that array is
					// missing or the string is malformed, the catch returns the list as collected
					// so far, which is empty.
					JSONArray ja = jo.getJSONArray("addressList");
					JSONObject jobj;
					DbXBAddressBean bean;
					for (int i = 0; i < ja.length(); i++) {
						jobj = ja.optJSONObject(i);
						bean = new DbXBAddressBean();
						bean.jsonToBean(jobj);
						ll.add(bean);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ll;
	}
	
	public static LinkedHashMap<Integer,DbXBAddressBean> jsonToMaps(String jsonString) {
		LinkedHashMap<Integer,DbXBAddressBean> ll = new LinkedHashMap<Integer,DbXBAddressBean>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
					JSONArray ja = jo.getJSONArray("addressList");
					JSONObject jobj;
					DbXBAddressBean bean;
					for (int i = 0; i < ja.length(); i++) {
						jobj = ja.optJSONObject(i);
						bean = new DbXBAddressBean();
						bean.jsonToBean(jobj);
						// LinkedHashMap keeps array order; a repeated addressID replaces the
						// earlier bean's value but keeps the key's first position.
						ll.put(bean.getAddressID(), bean);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ll;
	}
}
