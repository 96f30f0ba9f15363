/*
 * Runs queued start intents on the service's worker thread: obj holds the intent and arg1 its
 * start id. stopSelf(arg1) stops the service only if no newer start has arrived.
 */
package com.norneto.xiuyixiu.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * AsyncService控制类
 */
final class AsyncServiceServiceHandler extends Handler{

	final AsyncService service;

	public AsyncServiceServiceHandler(AsyncService service, Looper looper) {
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
