/*
 * Holds one day's amount and count parsed from JSON, and turns a JSON array of such days into a
 * map keyed by each day's fDate string. jsonToBeans builds a fresh bean for each array element,
 * fills it through jsonToBean, then files it under its date, so the map gives direct lookup by
 * day.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbAccountCalendarDay extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 7787526290217146238L;
	private BigDecimal amount;
	private String fDate; // 日期
	private Integer num;
	/**
	 * Never read from JSON; it stays null until setKey is called.
	 */
	private String key;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getKey() {
		return key;
	}

	public Integer getNum() {
		return num;
	}

	public String getfDate() {
		return fDate;
	}

	@Override
	public void jsonToBean(JSONObject jo) {
		this.amount = jsonGetBigDecimal(jo, "amount");
		this.fDate = jsonGetString(jo, "fDate");
		this.num = jsonGetInteger(jo, "num");
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public void setfDate(String fDate) {
		this.fDate = fDate;
	}

	public static HashMap<String, DbAccountCalendarDay> jsonToBeans(
			String jsonString) {
		HashMap<String, DbAccountCalendarDay> map = new HashMap<String, DbAccountCalendarDay>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONArray ja = new JSONArray(jsonString);
				JSONObject jo;
				DbAccountCalendarDay bean;
				for (int i = 0; i < ja.length(); i++) {
					jo = ja.optJSONObject(i);
					bean = new DbAccountCalendarDay();
					bean.jsonToBean(jo);
					// A later element with the same fDate replaces the earlier one, so each date
					// keeps only its last bean.
					map.put(bean.getfDate(), bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

}
