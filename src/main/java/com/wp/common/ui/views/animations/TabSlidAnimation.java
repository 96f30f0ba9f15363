/*
 * Slides a view horizontally from its last x to the x of a target tab over 200 ms. lastX is
 * updated only when a run reaches its final frame, so the next run starts from the reached tab.
 */
package com.wp.common.ui.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nineoldandroids.view.ViewHelper;

public class TabSlidAnimation extends Animation implements Animation.AnimationListener {

	private View animationView = null;

	private int targetTab = 0;// 滑动tab位置
	private int targetX = 0;// 滑动位置x
	private int lastX = 0;// 上一次位置x
	private float nowX = 0;// 当前位置x

	private long duration = 200l;// 动画时间
	private int scrollLenth = 0;// tab长度

	public TabSlidAnimation(View animationView, int scrollLenth) {
		this.animationView = animationView;
		// Tab step is one fifth of the given length. Example: 1000 gives a step of 200, so tab 0
		// targets x = 200 and tab 2 targets 600.
		this.scrollLenth = scrollLenth / 5;
		// Must follow the scrollLenth assignment, or targetX would be computed from 0.
		setTargetTab(targetTab);
		setDuration(duration);
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (animationView != null) {
			if (interpolatedTime < 1.0f) {
				nowX = lastX + ((targetX - lastX) * interpolatedTime);
				ViewHelper.setTranslationX(animationView, nowX);
			} else {
				lastX = targetX;
				nowX = targetX;
				ViewHelper.setTranslationX(animationView, targetX);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * Callers set the tab before starting the animation; targetX shifts by one step, so tab n sits
	 * at (n+1) steps.
	 */
	public void setTargetTab(int targetTab) {
		this.targetTab = targetTab;
		this.targetX = (targetTab + 1) * scrollLenth;
	}
}
