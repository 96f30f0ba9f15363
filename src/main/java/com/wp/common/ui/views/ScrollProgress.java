/*
 * Draws a circular progress indicator: a stroked ring with a filled pie sector growing clockwise
 * from the top. rate is a percentage, and setData converts it to the sweep angle in degrees. The
 * view is square; its side comes from setLayWidth or from the first measure pass that yields a
 * size. Animation from zero to rate is done by CirclProgressAnimation, which receives this view
 * and the target rate.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.wp.common.ui.views.animations.CirclProgressAnimation;

/**
 * 以一定的速率向前的饼型进度
 */
public class ScrollProgress extends View {
	// 背景圆圈的宽
	private int cirWidth = 5;
	// 背景颜色
	private int colorBack = Color.BLUE;
	// 前景颜色
	private int colorFront = Color.RED;
	private Context context;
	// 进度
	private long rate = 0;
	//此图型的宽
	private int width;
	public ScrollProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(attrs);
		init(context);
	}
	public ScrollProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(attrs);
		init(context);
	}
    public ScrollProgress(Context context) {
        super(context);
        init(context);
    }
    

	private Resources resource;
	private void getAttr(AttributeSet attrs) {
	}

	private void init(Context context) {
		if (null == resource) {
			resource = context.getResources();
		}
	}
	
	public int getCirWidth() {
		return cirWidth;
	}
	public int getColorBack() {
		return colorBack;
	}
	public int getColorFront() {
		return colorFront;
	}
	public long getRate() {
		return rate;
	}
	// 扇形弧度
	private float sweep = 0;;
	@Override  
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = width / 2;
		// The ring is inset by half the stroke plus 1 so the stroke stays inside the view. Width
		// 100 with cirWidth 5 gives centre 50, offSet 3 and radius 47.
		int offSet = cirWidth / 2 + 1;
		// Before a width is known, the view asks for a redraw while invalidNum is at most 3, which
		// gives 4 retries. A drawn frame resets the counter.
		if (width <= 0) {
			if (invalidNum <= 3) {
				this.invalidate();
			}
			++invalidNum;
		} else {
			invalidNum = 0;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			//由来画背景圆圈
			paint.setStrokeWidth(cirWidth);
			paint.setColor(colorBack);
			int radius = centre - offSet;
			RectF oval = new RectF(centre - radius, centre - radius, centre  + radius, centre  + radius);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, 0, 360, false, paint);
	
			//由来画进度前景
			radius = centre - cirWidth;
			paint.setColor(colorFront);
			oval = new RectF(centre - radius, centre - radius, centre  + radius, centre  + radius);
			paint.setStyle(Paint.Style.FILL);
			// 是由现在北方上
	        canvas.drawArc(oval, -90, sweep, true, paint);
	        // 绘制[北,圆心]的线，为了在复制前景圆圈的时候空出缝来
	        float angleStart = -90;
	        paint.setColor(colorBack);
	        paint.setStyle(Paint.Style.STROKE);
	        // The start and end edges of the sector are redrawn in the background colour to leave
	        // a visible seam.
	        canvas.drawLine(centre, centre, centre, centre - radius, paint);
	        // 画前景色与背景色的线分界线
	        double anglePI = Math.toRadians(angleStart + (float) sweep);
	        canvas.drawLine(centre, centre, (int) (centre + radius * Math.cos(anglePI)),
	        		(int) (centre + radius * Math.sin(anglePI)), paint);
		}
	}
	int invalidNum = 0;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Once width is set, every later measure keeps the same square size.
		if (width > 0) {
			setMeasuredDimension(width, width);
		} else {
			// 获取宽-测量规则的大小  
	        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	        width = widthSize;
	        // 获取高-测量规则的大小  
	        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	        // A zero width spec takes the height: width 0 with height 80 gives 80. Otherwise the
	        // smaller side is used: 200 by 120 gives 120. With a zero height only width is stored,
	        // and the size from super stands.
	        if (heightSize > 0) {
				if (widthSize == 0) {
					widthSize = width = heightSize;
				} else {
	
					width = Math.min(widthSize, heightSize);
				}
				setMeasuredDimension(width, width);
			}
		}
	}
	public void setCirWidth(int resid) {
		// resid is a dimension resource id, resolved through the Resources stored by init.
		cirWidth = (int) resource.getDimension(resid);
	}
	
	public void setColorBack(int resid) {
		colorBack = resource.getColor(resid);
	}
	public void setColorFront(int resid) {
		colorFront = resource.getColor(resid);
	}
	public void setData(long rate) {
		this.rate = rate;
		// Integer arithmetic in long: rate 33 gives 11880 / 100 = 118, so sweep is 118.0 rather
		// than 118.8. A rate above 100 sweeps more than a full circle.
		sweep = rate * 360 / ((long) 100);
	}
	public void setLayWidth(int resid) {
		width = (int) resource.getDimension(resid);
		// Stores the size, so later onMeasure calls keep it as a fixed square.
		setMeasuredDimension(width, width);
		invalidate();
	}
	public void setRate(long rate) {
		setData(rate);
		invalidate();
	}
	//----------------------------控制数据变换-----------------------------
	/**
	 * 开始从0向目标数据变动动画
	 */
	public void startProgressAnimation() {
		// With a rate of 0 or less, no animation starts.
		if (rate > 0) {
			Animation animation = new CirclProgressAnimation(this, rate);
			startAnimation(animation);
		}
	}
	/**
	 * 停止从0向目标数据变动
	 */
	public void stopProgressAnimation() {
		Animation animation = getAnimation();
        if (animation != null) { 
        	((CirclProgressAnimation) animation).setValue(rate);
        }
        clearAnimation();
	}
}
