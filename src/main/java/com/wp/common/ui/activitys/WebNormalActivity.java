package com.wp.common.ui.activitys;

import android.view.View;

import com.wp.common.ui.ShareBean;

/**
 * Web page screen. WebActivity loads the page; this class offers the page for sharing through the
 * title's right text when WebActivity reports a share bean.
 */
public class WebNormalActivity extends WebActivity {

	@Override
	protected void needShare(final ShareBean shareBean) {
		// A null bean hides the share text and drops its listener, so a page that stops offering
		// sharing leaves no tap behind.
		if (shareBean == null) {
			this.titleRight.setVisibility(View.GONE);
			this.titleRight.setOnClickListener(null);
		} else {
			this.titleRight.setText("分享");
			this.titleRight.setVisibility(View.VISIBLE);
			this.titleRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showShare(shareBean);
				}
			});
		}
	}

	@Override
	protected void showShare(ShareBean shareBean) {
		// The adapter's one item listener is shared, so the bean and dialog are set on it again
		// before each show.
		this.shareAdapter.onItemClickListener.setShareBean(shareBean);
		this.shareAdapter.onItemClickListener.setToolOfDialog(this.toolOfDialog);
		this.toolOfDialog.showGridAlert(this, this.shareAdapter,
				this.shareAdapter.onItemClickListener, "分享到");
	}
}
