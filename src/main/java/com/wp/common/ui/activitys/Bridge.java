/*
 * Receives calls from page script, which reaches it as window.bridge, and turns them into actions
 * on the owning WebActivity: sharing from JSON or loose fields, loading a link after placeholder
 * substitution, toggling the static IS_TOP flag and showing dialogs. welfareResult shares the
 * activity's en counter with the back, close and refresh handlers, which reset it to 0.
 */
package com.wp.common.ui.activitys;

import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.ui.ShareBean;

import java.util.Date;

class Bridge
{
	final WebActivity activity;
	Bridge(WebActivity activity){
		this.activity=activity;
		date = null;
	}
	public void callHandler(String name,String content){
		if ("share".equals(name)){
			ShareBean shareBean = new ShareBean();
			shareBean = (ShareBean) shareBean.gsonToBean(content);
			this.activity.showShare(shareBean);
		}
	};

	/**
	 * Only a call made more than 30 s after the stored time resets en to 0 and reaches the data
	 * branch; e.g. a first call stamps the current time, diff is about 0, en goes from 0 to 1 and
	 * the activity finishes.
	 */
	public void welfareResult(String data){
		if (date == null){
			date = new Date();
		}
		Date date1 = new Date();

		long diff = date1.getTime()-date.getTime();

		if (diff>30*1000){
			//重新计入
			date = new Date();
			activity.en=0;
		} else {
			activity.en++;
		}

		if (activity.en>=1){
			activity.showMgs("请刷新账户信息后重新进入");
			this.activity.finish();
		}else{
			if ("1".equals(data)){
				if (activity.baseUrl.endsWith("/{sign}") && !activity.toolOfSafe.isLogin(activity.userBean)){
					activity.showMgs("您还未登录！");
					activity.finish();
				}
			}else if ("2".equals(data)) {
				if (activity.baseUrl.endsWith("/{sign}") && activity.sysVersion >= 13) {
					activity.webView.loadUrl("javascript:sendSign('"+activity.sign + "','"+activity.baseBody+"')");
				}
			}
		}
		return;
	};

	public void toSign(){

	}
	public void callHandlerTwo(String name,String content){
		LogActs.i("callHandlerTwo-->"+name);

		if ("link".equals(name)){
			if (!TextUtils.isEmpty(content)){
				ShareBean shareBean = new ShareBean();
				shareBean = (ShareBean) shareBean.gsonToBean(content);
				String url = shareBean.getUrl();
				if (TextUtils.isEmpty(url)){

				}else{
					// checkUrl resolves placeholders and may redirect to login, so the link is
					// loaded only in its resolved form.
					url = this.activity.checkUrl(url);
					this.activity.webView.loadUrl(url);
				}
			}
		}

	};

	public void isTop(boolean top)
	{
		// Page script sends true to clear IS_TOP and false to set it.
		activity.IS_TOP = !top;
	}

	public void show(String content){
		this.activity.toolOfDialog.showEnsureDialog(activity.onEnsureClick, null, content);
	}

	public void showData(String title,String content,String imageurl,String shareUrl){
		if(!TextUtils.isEmpty(content)){
			ShareBean shareBean = new ShareBean();
			shareBean.content = content;
			shareBean.title = title;
			shareBean.imageUrl = imageurl;
			shareBean.shareUrl = shareUrl;

			this.activity.needShare(shareBean);
		}else{
			this.activity.needShare(activity.shareBeanBase);
		}
	}

	private Date date;
};
