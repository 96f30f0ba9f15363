/*
 * Copies a database file bundled in the app's assets into a databases folder when the target is
 * missing or nearly empty, or always when copy is true. Errors are printed and swallowed, so a
 * failed copy leaves whatever file is there.
 */
package com.wp.common.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbLoader {
	/**
	 * Built as /data, then the device data directory path, then a fixed package folder, then
	 * /databases.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.norneto.xiuyixiu" + "/databases";

	private static final int BUFFER_SIZE = 5000;

	public static void copyDatabase(Context context, String assetName,
			String isoName) {
		copyDatabase(context, assetName, isoName, false);
	}

	public static void copyDatabase(Context context, String assetName,
			String isoName, boolean copy) {
		InputStream is = null;
		FileOutputStream fos = null;
		String dbFileName = DB_PATH + "/" + isoName;
		try {
			File dbDir = new File(DB_PATH);
			if (!dbDir.exists()) {
				// mkdir creates only the last folder, so its parent must already exist.
				dbDir.mkdir();
			}
			File isoFile = new File(dbFileName);
			if (!isoFile.exists()) {
				isoFile.createNewFile();
			}
			long available = isoFile.length();
			// A newly created file has length 0, so the first run copies; a file of 10 bytes or
			// more is kept unless copy is set.
			if (available < 10 || copy) {
				isoFile.delete();
				isoFile.createNewFile();
				is = context.getResources().getAssets().open(assetName);
				fos = new FileOutputStream(dbFileName);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ie) {
				}
			}
		}
	}
}
