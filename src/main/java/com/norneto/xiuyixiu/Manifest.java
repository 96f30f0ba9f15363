/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.norneto.xiuyixiu;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.norneto.xiuyixiu.permission.JPUSH_MESSAGE";
	}
}
