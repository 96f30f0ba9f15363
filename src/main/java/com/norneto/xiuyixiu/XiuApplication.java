package com.norneto.xiuyixiu;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: installs the crash report handler and starts the push service.
 */
public class XiuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is set up before the push service starts.
		AppException.getAppExceptionHandler(this);
		JPushInterface.init(this);
	}
}
