package com.wp.common.ui;

import com.wp.common.net.BaseResponseBean;

/**
 * What a web page offers to share, filled from the page bridge's JSON (the field names are its
 * keys) or set by the web screen itself. url is the link a page asks the web view to open.
 */
public class ShareBean extends BaseResponseBean {
	public String title;// 分享标题
	public String content;// 分享内容
	public String imageUrl;// 分享图片
	public String shareUrl;// 分享链接
	public String url;// 打开的链接

	/**
	 * These getters return the fields as they are, so each one is null when the page or screen
	 * never set it.
	 */
	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
