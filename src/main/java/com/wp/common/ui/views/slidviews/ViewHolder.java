/*
 * Label and spinner for the header and footer of the pull views. A start call sets the running
 * text and spins the icon without end. A stop call sets the idle text and clears the spin. Either
 * view may be left unset and is then skipped.
 */
package com.wp.common.ui.views.slidviews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * The refresh header or load-more footer indicator of the pull views: while a task runs the icon
 * spins and the text says so.
 */
class ViewHolder {
	private View imageView;
	private TextView textView;

	ViewHolder() {
	}

	void setImageView(View imageView) {
		this.imageView = imageView;
	}

	void setTextView(TextView textView) {
		this.textView = textView;
	}

	void startHeadFresh() {
		start("正在刷新");
	}

	void stopHeadFresh() {
		stop("下拉刷新");
	}

	void startFootFresh() {
		start("正在加载");
	}

	void stopFootFresh() {
		stop("加载更多");
	}

	private void start(String text) {
		if (textView != null) {
			textView.setText(text);
		}
		if (imageView != null) {
			// The pivot is the view's own centre (0.5, 0.5 of itself), so the icon turns in place.
			RotateAnimation rotate = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(800);
			// The rotation repeats until stop clears it. The linear interpolator keeps each 800 ms
			// turn at an even speed, so turns run on without a visible pause.
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			imageView.startAnimation(rotate);
		}
	}

	private void stop(String text) {
		if (textView != null) {
			textView.setText(text);
		}
		if (imageView != null) {
			imageView.clearAnimation();
		}
	}
}
