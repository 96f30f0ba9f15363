/*
 * TextView that paints its four corners in colorBack on top of its text. The view therefore
 * appears as a rounded rectangle with a 40 px radius against a colorBack background. Each draw
 * builds a rounded-rectangle mask and fills a second bitmap with colorBack. It then cuts the mask
 * out of that bitmap with DST_OUT and draws what is left over the normal TextView output.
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
import android.util.AttributeSet;
import android.widget.TextView;

public class CornerView extends TextView {
    private Context context;
    private Resources resource;
    /**
     * Corner radius in pixels. It is fixed and has no setter.
     */
    private int radius = 40;
    private int colorBack = Color.BLUE;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width > 0 && height > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            // The mask is one circle at each corner plus two overlapping rectangles, which
            // together form a rounded rectangle when each side is at least 2 * radius. Example:
            // 200 by 100 gives circle centres at x 40 and 160 and at y 40 and 60. The red color is
            // arbitrary, since only alpha matters.
            paint.setColor(Color.RED);
            canvas1.drawCircle(radius, radius, radius, paint);
            canvas1.drawCircle(width - radius, radius, radius, paint);
            canvas1.drawCircle(radius, height - radius, radius, paint);
            canvas1.drawCircle(width - radius, height - radius, radius, paint);

            canvas1.drawRect(radius, 0, width - radius, height, paint);
            canvas1.drawRect(0, radius, width, height - radius, paint);
            paint.setColor(colorBack);
            Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap1);
            canvas2.drawRect(0, 0, width, height, paint);
            // DST_OUT removes colorBack wherever the mask is opaque, leaving only the four corner
            // pieces outside the rounded shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas2.drawBitmap(bitmap, 0, 0, paint);
            // Drawn after super.onDraw, so it covers the text and the background at the corners.
            canvas.drawBitmap(bitmap1, 0, 0, null);
        }
    }

    int width = 0;
    int height = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are taken from the TextView's own measurement; when they are 0, onDraw adds
        // nothing.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (width > 0) {
            setMeasuredDimension(width, height);
        }
    }

    public CornerView(Context context) {
        super(context);
        init(context);
    }

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(attrs);
        init(context);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(attrs);
        init(context);
    }

    private void getAttr(AttributeSet attrs) {
    }

    private void init(Context context) {
        resource = context.getResources();
    }

    public int getColorBack() {
        return colorBack;
    }

    /**
     * Takes a color resource id and redraws at once.
     */
    public void setColorBack(int viewId) {
        this.colorBack = resource.getColor(viewId);
        invalidate();
    }
}
