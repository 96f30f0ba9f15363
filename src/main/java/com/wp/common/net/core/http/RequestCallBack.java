/*
 * Lifecycle callbacks for a request, each tagged with the caller's requestCode so one listener can
 * tell several requests apart.
 */
package com.wp.common.net.core.http;

/**
 * 请求回调接口
 * 
 */
public interface RequestCallBack {
 
	 /**
	  * count is the total and current the progress so far.
	  */
	 void onLoading(long count, long current, int requestCode);
	 
	 void onStart(int requestCode);

	 void onSuccess(Integer responseCode, Object result,int requestCode);
	 
	 void onUpdateUI(Integer responseCode, Object result, int requestCode, String nullStringInfo);

	 void onFailure(Integer responseCode, String msg, int requestCode);
	 

}
