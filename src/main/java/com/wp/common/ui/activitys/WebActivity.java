/*
 * Shows a web page passed in the intent extra INTENT_DATA inside a WebView, with optional extras
 * for a title-bar button (INTENT_DATA1, as label#url) and toNext (INTENT_DATA2). onCreate runs
 * findViews, init and setActions in that order; init resolves placeholders in the URL through
 * checkUrl, then configures the WebView, registers Bridge as the page's window.bridge and installs
 * SelfWebChromeClient and SelfWebViewClient. Those helpers read and write this class's
 * package-visible fields directly, so webView, customView, en and shareBeanBase are shared state.
 * Back handling leaves fullscreen video first, then page history, then closes.
 */
package com.wp.common.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfNet;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
	/** Set from page script through the bridge. */
	public static boolean IS_TOP = true;

	protected View	 loadFailure;
	TextView		loadText;
	protected WebView		 webView;
	protected String baseUrl;
	protected String url;
	protected SelfWebChromeClient webchromeclient;
	protected LinearLayout activityContain;
	protected View webviewContain;
	ProgressBar progressbar;
	protected TextView titleRight;

	protected SlidLinearLayout slidLinearLayout;
	protected ShareDialogAdapter shareAdapter;
	protected FrameLayout webviewFrame;

	protected ToolOfDialog toolOfDialog;

	protected DbXBHospitalBean userBean;
	protected UserDbManager userDbManager;

	String buttonInfo;
	protected String toNext;
	String baseBody;

	String sign = "";
	/**
	 * Counter checked by Bridge.welfareResult; the back key, finishWithCheck and onFresh reset it
	 * to 0.
	 */
	int en=0;

	private final String urlPhone = "{phone}";
	private final String urlIschek = "{ischeck}";
	private final String urlRecommedType = "{recommedType}";

	/**
	 * Regex forms of the placeholders above, braces escaped for replaceAll.
	 */
	private final String urlPhoneReg = "\\{phone\\}";
	private final String urlIschekReg = "\\{ischeck\\}";
	private final String urlRecommedTypeReg = "\\{recommedType\\}";

	ShareBean shareBeanBase;

	private int proHeight;

	/**
	 * Values stored as the webView tag: TAG_OK is set in loadWebView and by each resource load,
	 * TAG_ERROR by a load or SSL error.
	 */
	protected final String TAG_OK		  = "tag_ok";
	protected final String TAG_ERROR		= "tag_error";

	int sysVersion;

	/**
	 * Page URL to title, filled by SelfWebChromeClient.onReceivedTitle.
	 */
	protected HashMap<String, String> titles = new HashMap<String, String>();

	@Override
	public void findViews() {
		activityContain = (LinearLayout) webviewContain
				.findViewById(R.id.activity_contain);
		this.slidLinearLayout = (SlidLinearLayout) this.webviewContain.findViewById(R.id.slid_layout);
		this.webView = (WebView) this.webviewContain.findViewById(R.id.activitysiimplewebviewWv);
		this.loadText = (TextView) this.webviewContain.findViewById(R.id.tv_activitysiimplewebview);
		this.loadFailure = this.webviewContain.findViewById(R.id.rl_activitysiimplewebview);
		this.webviewFrame = (FrameLayout) webviewContain.findViewById(R.id.video_contain);
		this.progressbar = (ProgressBar)webviewContain.findViewById(R.id.progress_bar);
		// The right title view is looked up on the activity, not within webviewContain.
		this.titleRight = (TextView) findViewById(R.id.tv_title_right);
	}

	@Override
	public void finish() {
		// While fullscreen video is shown, finish only leaves fullscreen; a second call closes the
		// activity.
		if (this.customView != null) {
			this.webchromeclient.onHideCustomView();
		} else {
			// Replaces the page with a blank one before closing.
			this.webView.loadUrl("about:blank");
			super.finish();
		}
	}

	public void finishWithCheck(){
		en = 0;
		if (this.customView != null) {
			this.webchromeclient.onHideCustomView();
		} else {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finishWithCheck();
		}
	};

	@Override
	public void init(Bundle savedInstanceState) {
		this.proHeight = (int)getResources().getDimension(R.dimen.timeline_refresh_header_height);

		// IS_TOP is static, so each new instance resets it.
		WebActivity.IS_TOP = true;

		this.initTitle(this.clickListener, "");
		this.toolOfDialog = new ToolOfDialog(this);

		this.userDbManager = UserDbManager.instance(this);
		this.userBean = this.userDbManager.queryLoginBean();
		// API level parsed from the SDK string; 13 and above gate the bridge and page-script
		// calls.
		sysVersion = Integer.parseInt(Build.VERSION.SDK);

		Intent intent = getIntent();

		buttonInfo = intent.getStringExtra("INTENT_DATA1");
		url = intent.getStringExtra("INTENT_DATA");
		toNext = intent.getStringExtra("INTENT_DATA2");
		baseUrl = url;
		// Without a URL the activity closes at once.
		if (TextUtils.isEmpty(url)){
			this.finish();
		}else {
			// shareBeanBase is still null here on a fresh instance; loadWebView sets it.
			needShare(shareBeanBase);
			shareAdapter = new ShareDialogAdapter(this);
			this.loadWebView(null);

			this.shareAdapter.init();
		}
	}

	protected void needShare(ShareBean shareBeanBase){

	}

	protected void showShare(ShareBean shareBeanBase){

	}

	private Map<String, String> extraHeaders = new HashMap<String, String>();

	private void loadWebView(String html) {
		// With a title-bar button there is no base share bean; otherwise it starts with the base
		// URL as share link.
		if(!TextUtils.isEmpty(buttonInfo)){
			shareBeanBase = null;
		}else{
			if(!TextUtils.isEmpty(baseUrl)){
				shareBeanBase = new ShareBean();
				shareBeanBase.imageUrl = null;
				shareBeanBase.shareUrl = baseUrl;
			}else{
				shareBeanBase = null;
			}
		}

		LogActs.i("url-->" + url);
		// url is rebuilt from baseUrl each time, so placeholders are resolved against the current
		// login.
		url = baseUrl;
		url = this.checkUrl(url);
		LogActs.i("url new-->>"+url);
		if (TextUtils.isEmpty(url)) {
			this.finish();
		} else {
			if (sysVersion>=13) {
				// The interface of that name is removed before bridge is added; page script calls
				// Bridge as window.bridge, as the script in SelfWebChromeClient does.
				this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
				this.webView.addJavascriptInterface(new Bridge(this), "bridge");
			}

			@SuppressWarnings("deprecation")
			WebSettings webSettings = this.webView.getSettings();
			webSettings.setPluginsEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);

			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			// CacheMode缓存分为：LOAD_CACHE_ONLY不使用网络；LOAD_NORMAL,
			// 按照Cache-Control中max-age来决定是否更新缓存；LOAD_CACHE_ELSE_NETWORK, 默认使用缓存；
			// LOAD_DEFAULT 按照Cache-Control中max-age来决定是否更新缓存, 如果缓存没有过期,则使用缓存,反之不使用.
			// LOAD_NO_CACHE, 只使用网络；LOAD_CACHE_ONLY, 只使用缓存
			if (ToolOfNet.isNetworkConnected(this)) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			webSettings.setDomStorageEnabled(true);// 开启DOM storage API
													// 功能。该功能默认是关闭的。

			webSettings.setDatabaseEnabled(true);

			webSettings.setAppCacheEnabled(true);

			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			this.webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Only http and https downloads are handed to another app; other schemes are
					// ignored.
					if (url != null && url.startsWith("http")) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							showEnsureDialog(null, null, R.string.dialog_menu_url);
						}
					}
				}
			});

			webchromeclient = new SelfWebChromeClient(this,this,this.webView);

			// Clients and the TAG_OK tag are set before loadUrl so the first callbacks see them.
			this.webView.setWebChromeClient(webchromeclient);
			this.webView.setWebViewClient(new SelfWebViewClient(this));
			this.webView.setTag(TAG_OK);
			this.webView.loadUrl(url, this.extraHeaders);
		}
	}
	/**
	 * Resolves three placeholders: {phone} becomes the logged-in user's phone, {ischeck} requires
	 * a logged-in, authenticated user and {recommedType} becomes 1, e.g. a?t={recommedType} gives
	 * a?t=1. A missing login shows a message, opens XBZLoginActivity and finishes this activity.
	 */
	protected String checkUrl(String urlx){
		// The login bean is re-read each call so a login made since init is seen.
		this.userBean = this.userDbManager.queryLoginBean();
		if (urlx.contains(urlPhone)){
			if (this.toolOfSafe.isLogin(this.userBean)){
				urlx = urlx.replaceAll(urlPhoneReg, this.userBean.getPhone());
			}else{
				this.showMgs("未登录");
				Intent intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
				this.finish();
			}
		}

		if (urlx.contains(urlIschek)){
			if (this.toolOfSafe.isLogin(this.userBean)){
				// A logged-in but unauthenticated user gets a dialog whose dismissal closes the
				// page; the placeholder itself is left in the URL.
				if (!this.toolOfSafe.isAuthenticate(this.userBean)){
					String message = this.getResources().getString(R.string.dialog_msg_ischek);
					this.showEnsureDialog(new DialogInterface.OnDismissListener(){

						@Override
						public void onDismiss(DialogInterface dialog) {
							WebActivity.this.finish();
						}
					}, null, null, message);
				}
			}else{
				this.showMgs("未登录");
				Intent intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
				this.finish();
			}
		}

		if (urlx.contains(urlRecommedType)){
			urlx = urlx.replaceAll(urlRecommedTypeReg, "1");
		}
		return urlx;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareAdapter != null) {
			this.shareAdapter.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Click listener for the dialog opened by Bridge.show; it only dismisses the dialog.
	 */
	View.OnClickListener onEnsureClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (WebActivity.this.toolOfDialog != null) {
				WebActivity.this.toolOfDialog.dismissDialog();
			}
		}
	};

	protected OnStartTaskListener onStartTaskListener = new OnStartTaskListener(){

		@Override
		public void onStartHeadTask(Object... params) {
			// Pull-down on the sliding layout resets en through onFresh and then closes the
			// header.
			onFresh();
			slidLinearLayout.clearHeader();
		}
	};

	protected void onFresh(){
		en = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.titlebody);
		// webviewContain is null on a fresh instance; the order matters because init needs the
		// views from findViews and setActions needs slidLinearLayout and loadFailure.
		if (this.webviewContain == null) {
			this.webviewContain = this.findViewById(R.id.activity_contain);
			this.setContentView(this.webviewContain);
			this.findViews();
			this.init(savedInstanceState);
			this.setActions();
		}
	}

	@Override
	protected void onDestroy() {
		this.webView = null;
		if (this.toolOfDialog != null) {
			this.toolOfDialog.dismissDialog();
		}
		if (this.shareAdapter != null){
			this.shareAdapter.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets en, then leaves fullscreen, steps back in history or closes; the last case
		// returns false, so the key is not reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.en = 0;
			if (this.customView != null) {
				this.webchromeclient.onHideCustomView();
				return true;
			} else if (this.webView.canGoBack()) {
				this.webView.goBack();
				return true;
			} else {
				this.webView.loadUrl("about:blank");
				this.finish();
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		try {
			// WebView.onPause is found by reflection; if the call fails, the error is printed and
			// the activity still pauses.
			this.webView.getClass().getMethod("onPause")
					.invoke(this.webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}


	@Override
	protected void onResume() {
		try {
			this.webView.getClass().getMethod("onResume")
					.invoke(this.webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void reLoad(){
		WebSettings webSettings = this.webView.getSettings();
		// Offline, only the cache mode changes and no reload happens.
		if (ToolOfNet.isNetworkConnected(this)){
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			this.webView.reload();
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}
	/**
	 * Set by onShowCustomView while fullscreen video is up and cleared when it is hidden.
	 */
	WebChromeClient.CustomViewCallback myCallback = null;
	@Override
	public void setActions() {
		this.slidLinearLayout.setOnStartTaskListener(this.onStartTaskListener);
		this.loadFailure.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches on the failure view unconsumed.
				return false;
			}
		});
	}

	/**
	 * Set while a fullscreen custom view is shown; finish, finishWithCheck and the back key check
	 * it.
	 */
	View customView;
}
