/*
 * Draws a circular progress ring. It paints a full disc in colorBack and a pie slice in
 * colorFront, sweeping clockwise from the top by the progress share. It then cuts a smaller disc
 * out of the middle, so only a ring cirWidth pixels thick remains. The view measures itself square
 * and keeps the first width it gets, either from layout measurement or from setLayWidth. Progress
 * is a percentage set through setRate or setData, and a CirclProgressAnimation can be started with
 * the current rate.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.wp.common.common.LogActs;
import com.wp.common.ui.views.animations.CirclProgressAnimation;

public class CircleProgress extends View {
    private Context context;
    private Resources resource;
    /**
     * Side of the square view in pixels. Once it is above zero, onMeasure reuses it instead of
     * reading new measure specs.
     */
    private int width;
    /**
     * Ring thickness in pixels.
     */
    private int cirWidth = 5;
    private int colorBack = Color.BLUE;
    private int colorFront = Color.WHITE;
    private long rate = 0;
    /**
     * Arc angle in degrees, derived from rate.
     */
    private float sweep = 0f;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width1 = width / 2;
        int widthIn = width - getCirWidth() * 2;
        // If the size is not known yet, or the ring is at least as wide as the radius, it redraws
        // at most about four times and then waits for the next draw request.
        if (width > 0 && widthIn > 0) {
            invalidNum = 0;
            //画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setColor(Color.GREEN);
            //裁剪图
            Bitmap bitmap = Bitmap.createBitmap(widthIn, widthIn, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawCircle(widthIn / 2, widthIn / 2, widthIn / 2, paint);
            paint.setColor(colorBack);
            //基础图
            Bitmap bitmap1 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            canvas1 = new Canvas(bitmap1);
            canvas1.drawCircle(width1, width1, width1, paint);
            //前部分
            paint.setColor(colorFront);
            // -90 starts the arc at the top of the circle, and a positive sweep goes clockwise.
            canvas1.drawArc(new RectF(0, 0, width, width), -90, sweep, true, paint);
            //裁剪效果
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas1.drawBitmap(bitmap, getCirWidth(), getCirWidth(), paint);
            //基图
            canvas.drawBitmap(bitmap1, 0, 0, null);
        } else {
            LogActs.i("scroll return-->" + width + "-widthIn->" + widthIn);
            LogActs.i("getCirWidth()-->" + getCirWidth());
            if (invalidNum <= 3) {
                invalidate();
            }
            invalidNum++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the first nonzero size, the view keeps that size.
        if (width > 0) {
            setMeasuredDimension(width, width);
        } else {
            int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
            width = widthMeasure;
            int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
            // With a zero height, the width is stored but the size from super.onMeasure is kept.
            if (heightMeasure > 0) {
                if (widthMeasure == 0) {
                    width = heightMeasure;
                    setMeasuredDimension(width, width);
                } else {
                    // Uses the smaller side so that the circle fits.
                    width = Math.min(widthMeasure, heightMeasure);
                    setMeasuredDimension(width, width);
                }
            }
        }
    }

    public CircleProgress(Context context) {
        super(context);
        init(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(attrs);
        init(context);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(attrs);
        init(context);
    }

    private void getAttr(AttributeSet attrs) {
    }

    private void init(Context context) {
        resource = context.getResources();
    }

    public int getCirWidth() {
        return cirWidth;
    }

    /**
     * Takes a dimension resource id. Like the color setters, it does not invalidate, so the change
     * shows on the next draw.
     */
    public void setCirWidth(int viewId) {
        cirWidth = (int) resource.getDimension(viewId);
    }

    public int getColorBack() {
        return colorBack;
    }

    public void setColorBack(int viewId) {
        this.colorBack = resource.getColor(viewId);
    }

    public int getColorFront() {
        return colorFront;
    }

    public void setColorFront(int viewId) {
        this.colorFront = resource.getColor(viewId);
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        setData(rate);
        invalidate();
    }

    /**
     * Updates the value without a redraw, unlike setRate. The math is integer arithmetic on the
     * long: rate 25 gives 90 degrees, and rate 33 gives 118, because 11880/100 truncates.
     */
    public void setData(long rate) {
        this.rate = rate;
        sweep = 360 * rate / 100;
    }

    public void setLayWidth(int viewId) {
        width = (int) resource.getDimension(viewId);
        setMeasuredDimension(width, width);
        invalidate();
    }

    public void startProgressAnimation() {
        // A rate of zero or less starts no animation.
        if (rate > 0) {
            startAnimation(new CirclProgressAnimation(this, rate));
        }
    }

    public void stopProgressAnimation() {
        // Assumes any attached animation is a CirclProgressAnimation, and hands it the current
        // rate before removing it.
        Animation animation = getAnimation();
        if (animation != null) {
            ((CirclProgressAnimation) animation).setValue(rate);
        }
        clearAnimation();
    }
    /**
     * Counts draws in a row without a usable size. A successful draw resets it to 0.
     */
    int invalidNum = 0;
}
