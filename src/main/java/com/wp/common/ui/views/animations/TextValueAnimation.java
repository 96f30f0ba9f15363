/*
 * Counts a TextView up from 0 to a BigDecimal value, formatting each frame with
 * ToolOfString.getNumberString. If non-empty, the stars text is shown instead. Values at or below
 * 0.02 get no per-frame updates, and only onAnimationEnd writes their final text.
 */
package com.wp.common.ui.views.animations;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;

import java.math.BigDecimal;

public class TextValueAnimation extends Animation implements Animation.AnimationListener {

	private TextView animationView = null;
	private String stars = null;
	private BigDecimal value = null;
	private BigDecimal showValue = null;

	public TextValueAnimation(TextView animationView, BigDecimal value) {
		this.animationView = animationView;
		// Null becomes zero here, before compareTo dereferences the value.
		value = (value == null ? new BigDecimal(0) : value);
		setValue(value);
		BigDecimal starT = BigDecimal.valueOf(0.1);
		int res1 = value.compareTo(starT);
		// Values above 0.1 take 800 ms; anything else, including zero, takes 500 ms.
		if (this.value == null || res1 > 0) {
			setDuration(800l);
		} else {
			setDuration(500l);
		}
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		BigDecimal starT = BigDecimal.valueOf(0.02);
		int res1 = value.compareTo(starT);
		if (animationView != null && value != null && res1 > 0) {
			BigDecimal inter = null;
			if (interpolatedTime < 1.0f) {
				// new BigDecimal(float) takes the exact binary expansion of the float, so products
				// can carry many digits; display relies on the formatter.
				inter = new BigDecimal(interpolatedTime);
				showValue = value.multiply(inter);
			} else {
				showValue = getValue();
			}
			// A non-empty stars string masks the number for every frame and at the end.
			if (TextUtils.isEmpty(stars)) {
				String showStr = ToolOfString.getNumberString(showValue);
				animationView.setText(showStr);
			} else {
				animationView.setText(stars);
			}
		}
	}

	public String getStars() {
		return stars;
	}

	public BigDecimal getValue() {
		return value;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (TextUtils.isEmpty(stars)) {
			String showStr = ToolOfString.getNumberString(getValue());
			animationView.setText(showStr);
		} else {
			animationView.setText(stars);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
		// Keeps value non-null so the compareTo calls and formatting never see null.
		if (this.value == null) {
			this.value = new BigDecimal(0);
		}
	}
}
