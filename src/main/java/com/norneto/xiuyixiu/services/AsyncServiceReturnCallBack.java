/*
 * Receives the outcome of the service's HTTP requests, keyed by task id 0, 3 or 134. On success
 * with result code 0, it takes one string field from the JSON result and saves it in the service's
 * normal or user database under an interface-derived key. The final-result hook then broadcasts
 * the matching ACTION constant so that listeners can react. Task 3 also broadcasts on failure.
 */
package com.norneto.xiuyixiu.services;

import android.content.Context;
import android.content.Intent;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

import org.json.JSONObject;

/**
 * 服务类--返回接口类
 */
class AsyncServiceReturnCallBack extends TokenCallBack
{
	final AsyncService service;
	
	/**
	 * The keys are computed once, at construction, and reused for every save.
	 */
	private String key = NormalInterface.getInterfaceKey(0, null);
	private String key1 = UserInterface.getInterfaceKey(3, null);
	private String key2 = UserInterface.getInterfaceKey(134, null);
	
	public AsyncServiceReturnCallBack(AsyncService service,Context context,DbXBHospitalBean loginBean,UserInterface userInterFace) {
		super(null,loginBean);
		this.service = service;
	}

	@Override
	public void onStart(int taskId)
	{
		super.onStart(taskId);
	}

	@Override
	public void onRestart(int taskId)
	{

	}

	@Override
	public void onLoading(long count, long current, int taskId)
	{

	}

	@Override
	public void onFailure(Integer callbackTag, String data, int taskId)
	{
		super.onFailure(callbackTag, data, taskId);

		// Only task 3 reports failure by broadcast, and it uses the same action as its final
		// result.
		switch (taskId) {
		case 3:
			Intent intent = new Intent();
			intent.setAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
			service.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean extraBean,Object result, int taskId) {		
		switch (taskId) {
		case 0:
			// A null result or a nonzero result code skips the save, so the earlier stored value
			// stays.
			if(result != null && baseNetBean.getResultCode() == 0){
				String newData = null;
				//下载版本信息
				newData = BaseResponseBean.jsonGetString((JSONObject)result, "newVersion");
				
				service.normalDbManager.deleteSimpleData(key);
				service.normalDbManager.saveSimpleData(key, newData);
			}
			break;
		case 3:
			if(result != null && baseNetBean.getResultCode() == 0){
				String newData = null;
				//下载分类列表
				newData = BaseResponseBean.jsonGetString((JSONObject)result, "categoryList");
				
				service.normalDbManager.saveSimpleData(key1, newData);
			}
			break;
		case 134:
			//返回消息列表
			if(result != null && baseNetBean.getResultCode() == 0){
				String newData = null;
				
				newData = BaseResponseBean.jsonGetString((JSONObject)result, "messageList");
				
				//存储
				service.userDbManagerT.deleteSimpleData(key2);
			    service.userDbManagerT.saveSimpleData(key2, newData);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object action,String data, int taskId, String taskToken) {
		// baseNetBean and data are not checked here. Each known task id maps to one broadcast
		// action.
		switch (taskId) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(AsyncService.ACTION_ASYNC_KEY_APPSTART);
			service.sendBroadcast(intent);
			break;
		case 3:
			Intent intent1 = new Intent();
			intent1.setAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
			service.sendBroadcast(intent1);
			break;
		case 134:
			System.out.println("e-->send:"+AsyncService.ACTION_ASYNC_KEY_QUERY_MESSAGE);
			Intent intent2 = new Intent();
			intent2.setAction(AsyncService.ACTION_ASYNC_KEY_QUERY_MESSAGE);
			service.sendBroadcast(intent2);
			break;
		default:
			break;
		}
	}
}
