/*
 * Shades everything outside a centered rectangle and can crop a screenshot of the parent view to
 * that rectangle. onMeasure computes the rectangle from the measured size, and onDraw paints the
 * four strips around it. getCutBitmap captures the parent's drawing cache and cuts out the
 * rectangle. Call it only after a measure pass has produced the frame, since shot reads frame.
 */
package com.wp.common.ui.views;

import com.wp.common.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public final class ViewSelectPicture extends View {

	int width = 0;
	int height = 0;
	/**
	 * Set only in onMeasure, and only once both measured sizes are positive; until then onDraw
	 * paints nothing.
	 */
	private Rect frame = null; // 待裁减的图片的框架
	private final Paint paint; // 画笔
	private final int maskColor; // 未裁减的图片以外区域的颜色
	private final int resultColor; // 裁减后区域的颜色
	private final int frameColor;
	private Bitmap resultBitmap;

	public ViewSelectPicture(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.color_select_picture_area_default);
		resultColor = resources.getColor(R.color.color_select_picture_area_select);
		frameColor = 0xFFFB7460;
	}

	private Bitmap shot(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();

		// The frame's coordinates, taken from this view's own measurements, are applied directly
		// to the parent's cache bitmap.
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), frame.left, frame.top, frame.width(), frame.height());

		v.destroyDrawingCache();
		return b;
	}

	/**
	 * 截屏得到截图信息
	 */
	public Bitmap getCutBitmap() {
		ViewParent parent = getParent();
		Bitmap bitmap = null;
		if (parent != null) {
			bitmap = shot((View) parent);
		}
		return bitmap;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The active color is resultColor when resultBitmap is set, otherwise maskColor.
		if (frame != null) {
			if (resultBitmap != null) {
				paint.setColor(resultColor);
			} else {
				paint.setColor(maskColor);
			}

			// 框外部分着色
			canvas.drawRect(0, 0, width, frame.top, paint);
			// The four rectangles are a full-width top strip, left and right blocks beside the
			// frame, and a full-width bottom strip, which leaves the frame itself unpainted.
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
			canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
			canvas.drawRect(0, frame.bottom, width, height, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		if (width > 0 && height > 0) {
			frame = new Rect();
			//-----确定要裁减的区域--------
			frame.left = width / 4;
			// Example with width 800 and height 1200: left is 200, right 600, top (1200-400)/2 =
			// 400 and bottom 800, giving a centered 400x400 square that is half the width on each
			// side.
			frame.right = frame.left * 3;
			frame.top = (height - width / 2) / 2;
			frame.bottom = (height - frame.top);
			//---------------------------------
			setMeasuredDimension(width, height);
		}
	}

}
