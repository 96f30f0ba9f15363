/*
 * Flips a view about its horizontal center axis from 0 to 180 degrees. Halfway through, it
 * advances a page index modulo lenth and reports it to the listener. When a run ends without being
 * stopped, it posts itself to restart after 3 s, and cancel clears that pending restart. mCamera
 * is created in initialize, so that must run before applyTransformation.
 */
package com.wp.common.ui.views.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class OverturnAnimation extends Animation implements Animation.AnimationListener {
	private float toDegree = 180;
	private float fromDegree = 0;
	private float centerX;
	private float centerY;
	private float degrees;
	private Camera mCamera;

	private int num = 0;// 当前次数
	private int lenth = 2;// 翻转动画个数
	private int positionSelected = 0;// 当前选择页面
	View view;

	boolean isChange = false;
	boolean isStop = false;

	public OverturnAnimation(View view, long duration) {
		this.view = view;
		setDuration(duration);
		setAnimationListener(this);
	}

	/**
	 * 延时后重新开始动画的runable
	 */
	private Runnable action = new Runnable() {

		@Override
		public void run() {
			if (!isStop) {
				view.startAnimation(OverturnAnimation.this);
			}
		}
	};

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The center is computed lazily once the view has a width; until then no rotation is
		// applied.
		if (centerX <= 0) {
			int width = view.getWidth();
			if (width > 0) {
				int height = view.getHeight();
				centerX = width / 2;
				centerY = height / 2;
			}
		}

		if (centerX > 0) {
			float a = fromDegree + ((toDegree - fromDegree) * interpolatedTime);
			if (isChange) {
				// isChange is set in onAnimationStart and cleared at the first crossing, so the
				// index advances once per flip.
				if (a >= 90f) {
					isChange = false;
					num++;
					// Example with lenth 2: num goes 0→1 (position 1), then 1→2 (position 0).
					setPositionSelected(num % lenth);
					if (onItemChangeListener != null) {
						onItemChangeListener.onPageChange(getPositionSelected());
					}
				}
			}

			float side = 0;
			// Past 90 degrees the rotation becomes 270–360, the same as -90–0, so the second half
			// turns back face-up instead of showing a mirrored view.
			if (a >= 90f) {
				side = 180;
			}

			degrees = a;

			final Camera camera = this.mCamera;
			final Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateX(side + degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Pre- and post-translation make the rotation pivot on the view center rather than its
			// corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	@Override
	public void cancel() {
		// Resets num but not positionSelected.
		num = 0;
		isStop = true;
		view.removeCallbacks(action);
		super.cancel();
	}

	private OnItemChangeListener onItemChangeListener = null;

	public OnItemChangeListener getOnItemChangeListener() {
		return onItemChangeListener;
	}

	public int getPositionSelected() {
		return positionSelected;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		isChange = false;
		if (!isStop) {
			view.postDelayed(action, 3000l);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		isChange = true;
		// The overridden start only clears isStop; it does not call Animation.start.
		start();
	}

	public void setLenth(int lenth) {
		this.lenth = lenth;
	}

	public void setOnItemChangeListener(
			OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public void setPositionSelected(int positionSelected) {
		this.positionSelected = positionSelected;
		// Also syncs num so the next flip continues from this position.
		num = positionSelected;
	}

	@Override
	public void start() {
		isStop = false;
	}

	public interface OnItemChangeListener {
		void onPageChange(int position);
	}
}
