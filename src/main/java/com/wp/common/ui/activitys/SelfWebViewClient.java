/*
 * Marks each load as good or failed on the webView tag and routes special links out of the
 * WebView. Every resource load sets TAG_OK, while a network or SSL error sets TAG_ERROR and shows
 * the failure view; SelfWebChromeClient reads the tag at 100% progress and when a title arrives.
 * Links for tel:, mailto: and two social host prefixes go to other apps, and every other link
 * stays in the WebView with a cache mode picked from connectivity.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfNet;
import com.norneto.xiuyixiu.R;

public class SelfWebViewClient extends WebViewClient {
	final WebActivity activity;
	public SelfWebViewClient(WebActivity actx) {
		activity = actx;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		try {
			// Because this runs for every resource, a resource loaded after an error sets the tag
			// back to TAG_OK.
			this.activity.webView.setTag(this.activity.TAG_OK);
			this.activity.loadText.setText("努力加载中！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			this.activity.webView.setTag(this.activity.TAG_ERROR);
			this.activity.webView.setVisibility(View.GONE);
			this.activity.loadFailure.setVisibility(View.VISIBLE);
			this.activity.loadText.setText(R.string.loadFailure);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler,
			String host,
			String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {

		try {
			this.activity.webView.setTag(this.activity.TAG_ERROR);
			this.activity.webView.setVisibility(View.GONE);
			this.activity.loadFailure.setVisibility(View.VISIBLE);
			this.activity.loadText.setText(R.string.loadFailure);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default handling cancels the load, so the page does not proceed past the certificate
		// error.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogActs.i("shouldOverrideUrlLoading()-->>" +url);

		// Returning true tells the WebView not to load the URL itself; a failed hand-off shows an
		// explanatory dialog instead.
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				this.activity.showEnsureDialog(null, null, R.string.dialog_menu_tel);
			}
			return true;
		} else if (url.startsWith("mailto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(url));
				intent.putExtra(Intent.EXTRA_SUBJECT, "客户的反馈");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				activity.startActivity(intent);
			} catch (Exception e) {
				this.activity.showEnsureDialog(null, null,
						R.string.dialog_menu_mailto);
			}

			return true;
		}else if(url.startsWith("http://jq.qq.com/") || url.startsWith("http://weibo.com/")){
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.startActivity(intent);
			} catch (Exception e) {
				this.activity.showEnsureDialog(null, null, R.string.dialog_menu_url);
			}
			return true;
		} else {

			// Offline, cached copies are used even when expired, falling back to the network;
			// returning false lets the WebView load the URL.
			WebSettings webSettings = this.activity.webView.getSettings();
			if (ToolOfNet.isNetworkConnected(activity)){
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			return false;
		}
	}
}
