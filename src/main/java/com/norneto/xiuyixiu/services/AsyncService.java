/*
 * Background service that picks a job from the integer in the ASYNC_KEY extra of each start
 * intent. The three known values send an HTTP request through NormalInterface or UserInterface
 * with a task id. Any other value is posted to a handler on a private worker thread. Every request
 * reports to one shared AsyncServiceReturnCallBack, which saves results into the database managers
 * held here and then broadcasts an action. onCreate must run first, because it builds everything
 * onStart uses.
 */
package com.norneto.xiuyixiu.services;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

public class AsyncService extends Service{
	//intent传值key
	public static final String ASYNC_KEY = "async_key";
	public static final String ASYNC_KEY_DATA1 = "async_key_data1";
	public static final String ASYNC_KEY_DATA2 = "async_key_data2";
	public static final String ASYNC_KEY_DATA3 = "async_key_data3";
	//请求key
	//App启动
	public static final int ASYNC_KEY_APPSTART = 1;
	//查询全部分类
	public static final int ASYNC_KEY_QUERY_ALLCATEGORY = 2;
	//查询消息
	public static final int ASYNC_KEY_QUERY_MESSAGE = 3;

	//App启动
	public static final String ACTION_ASYNC_KEY_APPSTART = "com.jiujs.economic.ACTION_ASYNC_KEY_APPSTART";
	//查询全部分类
	public static final String ACTION_ASYNC_KEY_QUERY_ALLCATEGORY = "com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY";
	//查询消息
	public static final String ACTION_ASYNC_KEY_QUERY_MESSAGE = "com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_MESSAGE";

	//返回接口
	private AsyncServiceReturnCallBack callBack = null;

	//启动--控制
	private AsyncServiceServiceHandler serviceHandler;
	
	//本地数据
	NormalDbManager normalDbManager = null;
	/**
	 * Package-visible so that AsyncServiceReturnCallBack can write results into both managers
	 * directly.
	 */
	UserDbManager userDbManagerT = null;
	//接口
	private NormalInterface normalInterface = null;	
	private UserInterface userInterface = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	//创建
	@Override
	public void onCreate() {
		super.onCreate();

		// If UnsatisfiedLinkError is thrown, the catch fetches both managers again in the opposite
		// order and lets a second error propagate.
		try{
			normalDbManager = NormalDbManager.instance(this);
			userDbManagerT = UserDbManager.instance(this);
		}
		catch (UnsatisfiedLinkError e){
			e.printStackTrace();
			userDbManagerT = UserDbManager.instance(this);
			normalDbManager = NormalDbManager.instance(this);
		}

		normalInterface = new NormalInterface();
		userInterface = new UserInterface();

		callBack = new AsyncServiceReturnCallBack(this, this, null, null);

		//启动--控制
		HandlerThread thread = new HandlerThread("BackService");
		// The thread is started before getLooper, which waits until the looper exists, so the
		// handler's messages run on this thread.
		thread.start();  
		Looper serviceLooper = thread.getLooper();
		serviceHandler = new AsyncServiceServiceHandler(this, serviceLooper);
	}

	//处理intent
	protected void onHandleIntent(Intent intent) {
		if(intent == null){
			return;
		}
		int asyncKey = intent.getIntExtra(ASYNC_KEY, 0);
	}

	//启动
	@Override
	public void onStart(Intent intent, int startId) {
		if(intent == null){
			return;
		}

		// A missing extra reads as 0, which matches no case and goes to the default branch. Only
		// that branch ends in stopSelf.
		switch (intent.getIntExtra(ASYNC_KEY, 0)) {
		//APP启动
		case ASYNC_KEY_APPSTART:
			normalInterface.requestHttp(this, callBack, 0);
			break;
		case ASYNC_KEY_QUERY_ALLCATEGORY:
			normalInterface.requestHttp(this, callBack, 3);
			break;
		case ASYNC_KEY_QUERY_MESSAGE:
			BasePostBean basePostBean = new BasePostBean();
			userInterface.requestHttp(this, callBack, 134, basePostBean);
			break;
		default:
			// 启动
			Message msg = this.serviceHandler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = intent;
			this.serviceHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation forwards to onStart, so all dispatch happens there.
		return super.onStartCommand(intent, flags, startId);
	}
}
