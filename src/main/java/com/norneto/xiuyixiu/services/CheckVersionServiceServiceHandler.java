/*
 * Runs queued start intents on the version service's worker thread: obj carries the intent and
 * arg1 its start id. stopSelf(arg1) stops the service only if that id is the latest start.
 */
package com.norneto.xiuyixiu.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * CheckVersionService控制类
 */
final class CheckVersionServiceServiceHandler extends Handler{

	final CheckVersionService service;

	public CheckVersionServiceServiceHandler(CheckVersionService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		this.service.onHandleIntent((Intent) msg.obj);
		this.service.stopSelf(msg.arg1);
	}
}
