/*
 * Nine-cell pattern lock: nine TextView children are laid out in a 3 by 3 grid inside a square, a
 * finger drag selects cells, and lines are drawn between the chosen cells. onMeasure works out the
 * cell radius and the grid centre coordinates, and onLayout places the children on them.
 * onTouchEvent passes each touch to checkPosition, which maps it to a cell index in arrayList. On
 * release, the indices are joined into a digit string and passed to OnGestureResultListener. The
 * trail is cleared one second later unless a new press has begun.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.R;

import java.util.ArrayList;

public class GestureLockView extends ViewGroup {
    private Resources resources;
    private float lineWidth;
    private Paint paint;
    private int white;
    private int lineColor;
    /**
     * Drawable resources for unselected and selected cells.
     */
    private int normal = R.drawable.gesturelock_normal;
    private int press = R.drawable.gesturelock_press;
    /**
     * Half the side of each cell, and the hit distance used by checkPosition. It is set in
     * onMeasure.
     */
    private int rad;
    /**
     * When false, cells are still recorded, but no lines, dots or pressed backgrounds are shown.
     */
    private boolean isShow = true;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Centre coordinates of the three columns and rows. Both arrays get identical values, so
     * either one gives x or y.
     */
    private int[] hLines = new int[3];
    private int[] vLines = new int[3];

    /**
     * Selected cell indices in touch order, each at most once. The index is column + row * 3, so 0
     * is the top left cell and 8 the bottom right.
     */
    private ArrayList<Integer> arrayList = new ArrayList<>();
    /**
     * isDraw keeps the trail visible, while isPress is true only while a finger is down.
     */
    boolean isDraw = false;
    boolean isPress = false;

    private void init(Context context) {
        resources = context.getResources();
        white = resources.getColor(R.color.white);
        lineColor = resources.getColor(R.color.wx_font_dark);
        lineWidth = resources.getDimension(R.dimen.base_line_width);
        // Exactly nine children. onLayout, dispatchDraw and the touch code all address them by
        // indices 0 to 8.
        for (int i = 0; i < 9; i++) {
            TextView view = new TextView(context);
            view.setTextColor(white);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(normal);
            addView(view);
        }
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int position = i;
            // Child i goes to column i % 3 and row i / 3.
            int hPosition = position % 3;
            int vPosition = position / 3;
            int left = hLines[hPosition] - rad;
            int right = hLines[hPosition] + rad;
            int top = vLines[vPosition] - rad;
            int bottom = vLines[vPosition] + rad;
            TextView tv = (TextView) getChildAt(i);
            if (tv != null) {
                tv.layout(left, top, right, bottom);
            }
        }
    }

    private int width;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        width = widthSize;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // If both sizes are 0, nothing is set and rad keeps its earlier value.
        if (heightSize > 0 || widthSize > 0) {
            if (widthSize == 0) {
                width = heightSize;
            } else if (heightSize == 0) {
                width = widthSize;
            } else {
                width = Math.min(widthSize, heightSize);
            }
            // Example: width 600 gives rad 60 and centres at 120, 300 and 480. Each cell is then
            // 120 px wide, with 60 px gaps between cells.
            setMeasuredDimension(width, width);
            rad = width / 10;
            //横坐标
            hLines[1] = width / 2;
            hLines[0] = hLines[1] - rad * 3;
            hLines[2] = hLines[1] + rad * 3;
            //纵坐标
            vLines[1] = width / 2;
            vLines[0] = vLines[1] - rad * 3;
            vLines[2] = vLines[1] + rad * 3;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDraw) {
            float curV = -1;
            float curH = -1;
            for (int i = 0; i < arrayList.size(); i++) {
                int p = arrayList.get(i);
                // vp is the column and hp the row. Since hLines and vLines match, curV is the x
                // and curH the y passed to drawLine.
                int vp = p % 3;
                int hp = p / 3;
                if (i == 0) {
                    curV = vLines[vp];
                    curH = hLines[hp];
                } else {
                    float lastV = vLines[vp];
                    float lastH = hLines[hp];
                    if (isShow) {
                        canvas.drawLine(curV, curH, lastV, lastH, paint);
                    }
                    curV = lastV;
                    curH = lastH;
                }
                if (isShow) {
                    // Draws a dot of radius lineWidth at the centre of each selected cell.
                    canvas.drawCircle(curV, curH, lineWidth, paint);
                }
            }
            // this.curV and this.curH are the latest touch point, so a loose segment follows the
            // finger from the last selected cell.
            if (isPress && curV != -1 && isShow) {
                canvas.drawLine(curV, curH, this.curV, this.curH,
                        this.paint);
            }
        }
    }

    private float curV;
    private float curH;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so touches never reach the child TextViews and go straight to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch so that dispatchDraw can draw up to the current finger
        // position.
        curV = event.getX();
        curH = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                isDraw = true;
                isPress = true;
                // A new press starts a fresh pattern.
                arrayList.clear();
                checkPosition(curV, curH);
                break;
            case MotionEvent.ACTION_MOVE:
                checkPosition(curV, curH);
                break;
            case MotionEvent.ACTION_UP:
                // Example: cells 0, 4 and 8 give the string "048", and an empty selection gives
                // "".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < arrayList.size(); i++) {
                    Integer p = arrayList.get(i);
                    stringBuilder.append(p);
                    ((TextView) getChildAt(p))
                            .setBackgroundResource(normal);
                }
                if (onGestureResultListener != null) {
                    onGestureResultListener.onGestureResult(
                            stringBuilder.toString());
                }
                isPress = false;
                // Hides the trail after one second unless a new press has started since. Such a
                // press sets isPress back to true, so the old timer then does nothing.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isPress) {
                            isDraw = false;
                            invalidate();
                        }

                    }
                }, 1000);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets the backgrounds and hides the trail without calling the listener.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((TextView) getChildAt(arrayList.get(i)))
                            .setBackgroundResource(normal);
                }
                isPress = false;
                isDraw = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Walks from the centre cell toward the touch. If a coordinate lies within rad of a centre, it
     * hits that column or row. If it lies within 2 * rad, it falls in a gap and nothing is
     * selected. Otherwise the index steps one toward the touch. Example with rad 60: x 470 is 170
     * from the centre, so v becomes 2, and 470 is then 10 from 480, a hit. x 390 is 90 away from
     * the centre, which is a gap.
     */
    private void checkPosition(float x, float y) {
        int v = 1;
        int h = 1;
        for (int vIndex = 0; vIndex < vLines.length; vIndex++) {
            // An index leaving 0..2 means the touch lies outside the grid.
            if (v > 2 || v < 0)
                break;
            float curVar = x - vLines[v];
            float curVarAbs =
                    Math.abs(curVar);
            if (curVarAbs <= rad) {
                for (int hor = 0; hor < hLines.length; hor++) {
                    if (h > 2 || h < 0)
                        break;
                    float curHor = y - hLines[h];
                    float curHorAbs =
                            Math.abs(curHor);
                    if (curHorAbs <= rad) {
                        int p = v + h * 3;
                        // Entering an already selected cell again adds nothing.
                        if (!arrayList.contains(p)) {
                            arrayList.add(p);
                            TextView view = (TextView) this.getChildAt(p);
                            if (isShow) {
                                view.setBackgroundResource(press);
                                return;
                            }
                        }
                        return;
                    } else if (curHorAbs <= (rad * 2)) {
                        return;
                    } else {
                        if (curHor > 0) {//y变大应该让点变大
                            h++;
                        } else {//y变小应该让点变小
                            h--;
                        }
                    }
                }
                return;
            } else if (curVarAbs <= (rad * 2)) {
                return;
            } else {
                if (curVar > 0) {//x变大应该让点变大
                    v++;
                } else {//x变小应该让点变小
                    v--;
                }
            }
        }
    }

    public boolean isShowLine() {
        return isShow;
    }

    /**
     * Takes effect from the next redraw.
     */
    public void showLine(boolean isShow) {
        this.isShow = isShow;
    }

    public void setLineColor(int viewId) {
        int color = resources.getColor(viewId);
        paint.setColor(color);
    }

    /**
     * Changes the stroke width only. The dot radius keeps the lineWidth value read in init.
     */
    public void setLineWidth(int viewId) {
        float widthVar = resources.getDimension(viewId);
        paint.setStrokeWidth(widthVar);
    }

    private OnGestureResultListener onGestureResultListener = null;

    public interface OnGestureResultListener {
        public void onGestureResult(String result);
    }

    public OnGestureResultListener getOnGestureResultListener() {
        return this.onGestureResultListener;
    }

    public void setOnGestureResultListener(OnGestureResultListener listener) {
        this.onGestureResultListener = listener;
    }

}
