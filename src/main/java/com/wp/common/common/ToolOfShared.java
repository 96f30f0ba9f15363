package com.wp.common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file. The value's type picks the stored type, and
 * getData returns the type of its default.
 */
public class ToolOfShared {
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key; a type with no put method is stored as its text.
	 */
	public static void saveData(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getShared(context).edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// For example, a Double 1.5 is stored as the text "1.5", and reading it back needs a
			// String default.
			editor.putString(key, object.toString());
		}
		// commit writes synchronously and blocks until the file is written.
		editor.commit();
	}

	public static Object getData(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getShared(context);
		// The default picks the getter. Asking with an Integer default for a key stored as a
		// String throws ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject == null) {
			// A null default reads the key as a String, which is null when absent.
			return sp.getString(key, null);
		}
		return sp.getString(key, defaultObject.toString());
	}
}
