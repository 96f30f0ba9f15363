/*
 * Downloads and installs an app update. A start with ASYNC_KEY_UPDATE reads the stored AppInfo,
 * builds an APK path in the app's SD card folder, and runs a RequestTask for the download URL with
 * that path, reporting to CheckVersionServiceCallBack. The callback drives a progress notification
 * and, when the task ends, calls installApk. installApk opens the system installer only after a
 * folder check and a signature match against the running app. cachePath and apkName are shared
 * with the callback and are cleared by it.
 */
package com.norneto.xiuyixiu.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;

/**
 * 检测版本服务
 */
public class CheckVersionService extends Service{

	//intent传值key
	public static final String ASYNC_KEY = "async_key";
	public static final String ASYNC_KEY_DATA1 = "async_key_data1";
	public static final String ASYNC_KEY_DATA2 = "async_key_data2";
	public static final String ASYNC_KEY_DATA3 = "async_key_data3";
	//请求key
	//更新
	public static final int ASYNC_KEY_UPDATE = 1;
	
	//更新
	public static final String ACTION_ASYNC_KEY_UPDATE = "com.jiujs.economic.ACTION_ASYNC_KEY_UPDATE";

	//返回接口
	private RequestCallBack callBack = new CheckVersionServiceCallBack(this);

	//启动--控制
	private CheckVersionServiceServiceHandler serviceHandler;
	
	//本地数据
	private UserDbManager userDbManager = null;
	private DbXBHospitalBean userBean = null;
	private NormalDbManager projectDbManager = null;
	//接口
	private RequestTask requestTask = null;	
	private UserInterface userInterface = null;
	private NormalInterface normalInterface;
	
    /**
     * Package-visible so the callback can create and update the notification. They stay null until
     * the callback's onStart for task 14.
     */
    NotificationManager nm;
    Notification notification;
    RemoteViews views;
    private ToolOfSafe toolOfSafe;
    private AppInfo appInfo;
    /**
     * Non-null while a download is under way, so onStart starts no second download while it is
     * set.
     */
    String cachePath;
    String apkName;
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	//创建
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.cachePath = null;
		this.apkName = null;
		this.toolOfSafe = new ToolOfSafe(null);
		
		try{
			this.userDbManager = UserDbManager.instance(this);
			this.projectDbManager = NormalDbManager.instance(this);
			
			this.userBean = this.userDbManager.queryLoginBean();
		}
		catch (UnsatisfiedLinkError e){		
		}
		
		//接口
		userInterface = new UserInterface();		
		normalInterface = new NormalInterface();
		
		//启动--控制
		HandlerThread thread = new HandlerThread("BackService");
		thread.start();  
		Looper serviceLooper = thread.getLooper();
		serviceHandler = new CheckVersionServiceServiceHandler(this, serviceLooper);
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

		switch (intent.getIntExtra(ASYNC_KEY, 0)) {
		//更新
		case ASYNC_KEY_UPDATE:
			//本地存在版本信息
    		this.appInfo = this.projectDbManager.queryAppInfo();
    		//如果存在APP信息
    		if(this.appInfo != null){
    			//开始下载APK
    			if(this.cachePath == null){
    				String downAppUrl = this.appInfo.getDownUrl();
    				if(!TextUtils.isEmpty(downAppUrl)){
    					//缓存路径
    					this.cachePath = ToolOfSDCard.getAppPath();
    					//路径有效
    					if(!TextUtils.isEmpty(this.cachePath)){
    						this.cachePath = this.cachePath + "/";
    						// For example, version name 2.1 gives xbkjEng2.1.apk.
    						this.apkName = "xbkjEng"+this.appInfo.getVersionName()+".apk";
    						// The version name comes from stored data, so the file name is checked
    						// to resolve directly inside cachePath. On failure the fields are
    						// reset and break leaves the switch without downloading.
    						if(!isInsideFolder(this.cachePath, this.apkName)){
    							this.cachePath = null;
    							this.apkName = null;
    							break;
    						}
    						String path = this.cachePath + this.apkName;
    						LogActs.i("update path-->>"+path);
    						this.requestTask = new RequestTask(path, true);
    						// 14 is the task id that every branch of CheckVersionServiceCallBack
    						// tests for.
    						this.requestTask.setType(14);
    						this.requestTask.setCallBack(this.callBack);
    						
    						//任务
    						downAppUrl = downAppUrl.replaceAll(" ", "");
    						// HttpGet parses the string as a URI, which throws on an embedded
    						// space; this is why spaces are stripped just above.
    						HttpGet request = new HttpGet(downAppUrl);
    						this.requestTask.execute(request);
    					}
    				}
    			}
    		}
			// With no stored AppInfo, no URL, no folder or a download already running, nothing
			// happens and the service is not stopped here.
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
	
	/**
	 * Called by the callback after the download. A missing file or a failed check ends quietly.
	 */
	final void installApk(String filePath,String apkName) {
		if(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(apkName)){
			return;
		}
		
        File file = new File(filePath,apkName);
        if(file.exists() && isInsideFolder(filePath, apkName) && isSignedLikeThisApp(file)) {

			Intent mIntent = new Intent("android.intent.action.VIEW");
			// The activity is started from a Service context, which requires this flag.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(mIntent);
        }
    }

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved. For folder
	 * /sdcard/app/ and name ../x.apk, the target's parent is /sdcard, not the base, so the result
	 * is false. A name with a subfolder also fails, and IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return base.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An unreadable archive or missing signatures give false. Arrays.equals compares each
	 * Signature in order, so both arrays must match element by element.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| ownInfo.signatures == null){
				return false;
			}
			return Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
