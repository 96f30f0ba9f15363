/*
 * Drives the page chrome of WebActivity from WebView callbacks: the progress bar, the switch
 * between the page and the failure view, the title bar and share data, and fullscreen video. Load
 * success is read from the webView tag, which SelfWebViewClient sets to TAG_OK or TAG_ERROR, so
 * both clients must agree on those values. Fullscreen works by swapping the webView out of its
 * parent for the video view and parking it in webviewFrame; customView and myCallback on the
 * activity record that state, and finish and the back key check it.
 */
package com.wp.common.ui.activitys;

import com.wp.common.common.Constants;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.wp.common.common.LogActs;
import com.norneto.xiuyixiu.R;

class SelfWebChromeClient extends WebChromeClient {
	final WebActivity activity;

	public SelfWebChromeClient(WebActivity actx, Context context, WebView view) {

		activity=actx;
	}

	private Bitmap defaltvideo;

	@Override
	public Bitmap getDefaultVideoPoster() {
		Bitmap poster = super.getDefaultVideoPoster();
		this.defaltvideo = poster;
		// When the platform gives no poster, a small bitmap cleared to color 0, which is fully
		// transparent, is returned, so no visible poster is drawn.
		if (poster == null) {
			this.defaltvideo = Bitmap.createBitmap(8, 5,
					Bitmap.Config.ARGB_4444);
			this.defaltvideo.eraseColor(0);
		}
		return this.defaltvideo;
	}

	@Override
	public View getVideoLoadingProgressView() {
		ProgressBar progressBar = new ProgressBar(this.activity, (AttributeSet) null,
				android.R.attr.progressBarStyleHorizontal);
		// A full-width bar 3 px high placed at the top-left corner.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
		return progressBar;
	}

	@Override
	public void onHideCustomView() {
		if (this.activity.customView == null)
			return;
		if (this.activity.myCallback != null) {
			this.activity.myCallback.onCustomViewHidden();
			this.activity.myCallback = null;
		}
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (this.activity.customView != null) {
			// Removes the video view, empties webviewFrame, where onShowCustomView parked the
			// webView, and puts the webView back in the video view's parent.
			ViewGroup parent = (ViewGroup) this.activity.customView.getParent();
			parent.removeView(this.activity.customView);
			if (parent != null) {
				this.activity.webviewFrame.removeAllViews();
				parent.addView(this.activity.webView);
			}
		}
		this.activity.customView = null;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	};

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogActs.i("onProgressChanged-->>"+newProgress);
		// Any exception in this block is swallowed so super.onProgressChanged still runs.
		try {

			if (newProgress == 100) {
				String isError = "";
				// 判断页面加载是否出错
				try {
					Object tag = this.activity.webView.getTag();

					if (tag != null) {
						isError = (String) tag;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogActs.i("isError-->>"+isError);
				if (isError.equals(this.activity.TAG_OK)) {
					this.activity.loadFailure.setVisibility(View.GONE);
					this.activity.webView.setVisibility(View.VISIBLE);

					if(!TextUtils.isEmpty(activity.buttonInfo) && activity.buttonInfo.contains("#")){
						final String[] strings = activity.buttonInfo.split("#");
						activity.titleRight.setVisibility(View.VISIBLE);
						activity.titleRight.setText(strings[0]);

						activity.titleRight.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								if (strings.length < 2) {
									return;
								}
								String url1 = strings[1];
								if (!url1.startsWith("http")){
									url1 = "http://"+url1;
								}
								Intent intent = new Intent();
								intent.putExtra("INTENT_DATA", url1);
								intent.setClass(activity, WebNormalActivity.class);
								activity.startActivity(intent);
							}
						});
					}else{
						// Without a button the page may supply share data: the script reads four
						// attributes of the toShareId element and hands them to Bridge.showData,
						// which falls back to shareBeanBase when content is empty.
						this.activity.needShare(activity.shareBeanBase);

						if (this.activity.sysVersion>=13) {
							this.activity.webView.loadUrl("javascript:window.bridge.showData(document.getElementById(\"toShareId\").attributes[\"title\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"content\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"imageurl\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"shareurl\"].nodeValue);");
						}
					}
				} else {
					this.activity.webView.setVisibility(View.GONE);
					this.activity.loadFailure.setVisibility(View.VISIBLE);
					this.activity.loadText.setText(R.string.loadFailure);
				}
				this.activity.progressbar.setVisibility(View.GONE);
			} else {
				// Below 100 the bar is shown again in case an earlier load hid it.
				if (this.activity.progressbar.getVisibility() == View.GONE) {
					this.activity.progressbar.setVisibility(View.VISIBLE);
				}
				this.activity.progressbar.setProgress(newProgress);
			}
		} catch (Exception e) {
		}

		super.onProgressChanged(view, newProgress);
	}

	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// Moves the bar with the scroll position; the cast requires the bar to sit in an
		// AbsoluteLayout.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.activity.progressbar
				.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
		this.activity.progressbar.setLayoutParams(layoutParams);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (this.activity.webView != null) {
			try {
				String pageUrl = view.getUrl();
				Object tag = this.activity.webView.getTag();

				String tagText = "";
				if (tag != null) {
					tagText = (String) tag;
				}
				LogActs.i("title-->>"+title);
				// The share URL follows the page currently shown, including after in-page
				// navigation.
				if (this.activity.shareBeanBase != null){
					this.activity.shareBeanBase.shareUrl = pageUrl;
				}

				if (tagText.equals(this.activity.TAG_OK)) {
					LogActs.i("title urlN-->>"+pageUrl);
					if (title == null) {
						title = "";
					}
					// Titles are cached per page URL, a null title stored as an empty string.
					this.activity.titles.put(pageUrl, title);
				} else {
					this.activity.webView.setVisibility(View.GONE);
					this.activity.loadFailure.setVisibility(View.VISIBLE);
				}

				String pageTitle = null;

				pageTitle = this.activity.titles.get(pageUrl);
				// A stored title beginning with the server host and a colon is replaced by a blank
				// title.
				if (!TextUtils.isEmpty(pageTitle) && pageTitle.startsWith(Constants.SERVER_HOST + ":")){
					this.activity.initTitle(this.activity.clickListener, "");
				}else{
					this.activity.initTitle(this.activity.clickListener, pageTitle);
				}

				if (this.activity.shareBeanBase != null){
					// Share content becomes the page title and the share title is cleared.
					this.activity.shareBeanBase.content = this.activity.titles.get(pageUrl);
					this.activity.shareBeanBase.title = null;
				}
			} catch (Exception e) {
				;
			}
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A pending callback means a custom view is already showing; it is told to hide and no new
		// view is shown.
		if (this.activity.myCallback != null) {
			this.activity.myCallback.onCustomViewHidden();
			this.activity.myCallback = null;
		} else {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The video view takes the webView's place in its parent, while the webView moves into
			// webviewFrame so it stays attached.
			ViewGroup parent = (ViewGroup) this.activity.webView.getParent();
			parent.removeView(this.activity.webView);
			parent.addView(view);
			this.activity.webviewFrame.addView(this.activity.webView);
			this.activity.customView = view;
			this.activity.myCallback = callback;
		}
	}
}
