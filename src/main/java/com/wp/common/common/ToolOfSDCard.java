package com.wp.common.common;

import android.os.Environment;

import java.io.File;

/**
 * 存储卡
 */
public class ToolOfSDCard {
	private static final String APP_FOLDER = "xiuyixiu";

	/**
	 * The app's folder on the external storage, made if missing; "" when the storage is not
	 * mounted or the folder cannot be made.
	 */
	public static String getAppPath() {
		// Storage that is absent or mounted read-only gives "", so callers must check for the
		// empty path.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
		// An existing folder is kept. mkdirs also makes any missing parents.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return "";
		}
		return dir.getAbsolutePath();
	}
}
