/*
 * Scrolls a LinearLayoutDrag vertically from nowY to py, moving linearly with interpolated time.
 * On end it pins the view at py and stores py as its saved position. Duration scales with distance
 * divided by speed.
 */
package com.wp.common.ui.views.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.wp.common.ui.views.slidviews.LinearLayoutDrag;

public class DragSlidAnimation extends Animation implements Animation.AnimationListener {

	private LinearLayoutDrag animationView = null;

	private int nowY = -1;// 滑动开始时 LinearLayoutDrag 的scrollTo值
	private int py = -1;// 滑动到达的y depo值
	private int dy;// 距离

	public DragSlidAnimation(LinearLayoutDrag animationView, int speed,
			int nowY, int py) {
		this.animationView = animationView;
		this.nowY = nowY;
		this.py = py;
		this.dy = py - nowY;

		int dis = Math.abs(this.dy);
		long dur = 500l;
		if (speed > 0) {
			// Integer math: 200 px at speed 400 gives 250 ms. A very short distance can round down
			// to 0 ms, and a speed of 0 or less keeps the fixed 500 ms.
			dur = dis * 500 / speed;
		}
		setDuration(dur);
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (animationView != null) {
			if (interpolatedTime < 1.0f) {
				int moveY = (int) (nowY + dy * interpolatedTime);
				animationView.scrollTo(0, moveY);
			} else {
				// The final frame uses py exactly, avoiding rounding from the cast above.
				animationView.scrollTo(0, py);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		animationView.scrollTo(0, py);
		// Records the end position so the view knows where later drags start from.
		animationView.setNowSaveY(py);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
