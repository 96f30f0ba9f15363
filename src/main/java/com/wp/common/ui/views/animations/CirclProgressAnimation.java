/*
 * Animates a ScrollProgress rate from 0 up to a target value. Each frame sets the rate to value ×
 * interpolatedTime, and the end listener writes the exact value. Duration grows with the target at
 * 40 ms per unit.
 */
package com.wp.common.ui.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.wp.common.ui.views.ScrollProgress;

public class CirclProgressAnimation extends Animation implements
		Animation.AnimationListener {

	private ScrollProgress animationView = null;
	private Long value = null;
	private Long showValue = null;

	public CirclProgressAnimation(View view, Long value) {
		// Other view types leave animationView null, so no frame touches any view.
		if (view instanceof ScrollProgress)
			this.animationView = (ScrollProgress) view;

		setValue(value);
		// Resets the rate to 0 so the bar starts empty before the first frame.
		if (animationView != null && value != null) {
			showValue = 0l;
			animationView.setRate(showValue);
		}
		// Example: a value of 50 gives 4*1000*50/100 = 2000 ms, and 100 gives 4000 ms.
		setDuration(4 * 1000l * value / 100);
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// A zero or negative value skips the per-frame updates, but onAnimationEnd still sets the
		// rate.
		if (animationView != null && value != null && value > 0l) {
			if (interpolatedTime < 1.0f) {
				showValue = (long) (getValue() * interpolatedTime);
				animationView.setRate(showValue);
			} else {
				showValue = getValue();
			}
			animationView.setRate(showValue);
		}
	}

	public Long getValue() {
		return value;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (animationView != null) {
			animationView.setRate(value);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	public void setValue(Long value) {
		this.value = value;
	}
}
