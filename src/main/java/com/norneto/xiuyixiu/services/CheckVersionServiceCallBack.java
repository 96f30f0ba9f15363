/*
 * Reports the progress of APK download task 14 through a status-bar notification and finishes the
 * update. onStart builds a persistent notification with a custom layout, and onLoading updates its
 * text and bar. onUpdateUI and onFailure cancel it, clear the service's cachePath and apkName, and
 * stop the service; onUpdateUI first calls installApk.
 */
package com.norneto.xiuyixiu.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.wp.common.net.core.http.RequestCallBack;
import com.norneto.xiuyixiu.R;

/**
 * 下载,回调接口
 */
class CheckVersionServiceCallBack implements RequestCallBack
{
	final CheckVersionService service;
	private int notificationId;
	/**
	 * Last percentage shown; reset to 0 when a download starts.
	 */
	private int proLast;
	public CheckVersionServiceCallBack(CheckVersionService service){
		this.service = service;
		this.notificationId = 1001;
		this.proLast = 0;
	}
	
	@Override
	public void onStart(int taskId) {
		switch (taskId) {
		case 14:
			this.proLast = 0;
			//通知管理器初始化
			this.service.nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			//通知
			this.service.notification = new Notification();
			this.service.notification.icon =
				android.R.drawable.stat_sys_download;
			this.service.notification.tickerText = this.service.getString(R.string.app_name) + "更新";
			this.service.notification.when = System.currentTimeMillis();
			this.service.notification.defaults = Notification.DEFAULT_LIGHTS;
			// FLAG_NO_CLEAR keeps the user's clear action from removing the notification during
			// the download.
			this.service.notification.flags |= Notification.FLAG_NO_CLEAR;
			//视图
			this.service.views = new RemoteViews(service.getPackageName(),R.layout.pub_update);
			//发送通知
			this.service.notification.contentView = this.service.views;
			this.service.nm.notify(this.notificationId, this.service.notification);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoading(long count, long current,int taskId) {
		//进度
        int pro = (int)(100 * current/count);
        if((pro - this.proLast) >= 5){
        	this.service.views.setTextViewText(R.id.vudoittomanage_notification_msg,
        			"已下载"+pro+"%");
	        this.service.views.setProgressBar(R.id.vudoittomanage_notification_progressBar,
	        		100, pro, false);
			this.service.notification.contentView = this.service.views;
			this.service.nm.notify(this.notificationId, this.service.notification);
			this.proLast = pro;
        }
	}

	@Override
	public void onFailure(Integer arg0, String arg1,int taskId) {
		switch (taskId) {
		case 14:
			//关闭
			this.service.nm.cancel(this.notificationId);
			this.service.cachePath = null;
			this.service.apkName = null;
			this.service.stopSelf();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Integer arg0, Object arg1, int arg2) {

	}
	
	@Override
	public void onUpdateUI(Integer arg0,Object action, int taskId,String taskToken) {
		switch (taskId) {
		case 14:
			this.service.nm.cancel(this.notificationId);
			//安装并停止服务
			this.service.installApk(this.service.cachePath,this.service.apkName);
			this.service.cachePath = null;
			this.service.apkName = null;
			this.service.stopSelf();
			
			break;
		default:
			break;
		}
	}
}
