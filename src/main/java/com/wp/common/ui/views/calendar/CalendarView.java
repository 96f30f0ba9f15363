/*
 * Month grid of 42 day cells, six weeks of seven, each inflated once in init and tagged with its
 * index. initDayDatas fills the cells from a LunarInfoBean, marks today and the selected cell, and
 * attaches an OnItemClick carrying that day's record. The selected index lives in the static
 * lastPosition, shared by every CalendarView, while thisLastPosition remembers which cell this
 * view last painted; OnItemClick and initSelected keep the two in step. onMeasure and onLayout
 * place the cells in a horizontally centred grid.
 */
package com.wp.common.ui.views.calendar;

import com.wp.common.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.database.beans.DbAccountCalendarDay;
import com.wp.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalendarView extends ViewGroup {

    /**
     * Selected cell index shared by all instances, -1 for none, so a selection made in one grid is
     * repainted in every grid filled later.
     */
    public static int lastPosition = -1;

    /**
     * Cell this view last painted as selected; it is used to clear that cell when the shared
     * selection moves.
     */
    int thisLastPosition = -1;

    private int lunarColor, solarColor, todayColor, grayColor;

    /**
     * dw is the width left over after seven whole columns, split between the sides as dwLeft and
     * dwRight.
     */
    private int width, height, itemW, itemH, dw, dwLeft, dwRight;

    private LayoutInflater inflater;

    /**
     * Text sizes in pixels: bigDP for lunar text, smDP for the count of a day's record.
     */
    private float bigDP, smDP;

    private BaseActivity baseActivity;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        bigDP = resources.getDimension(R.dimen.dp14);
        smDP = resources.getDimension(R.dimen.dp12);
        todayColor = resources.getColor(R.color.indigo);
        lunarColor = resources.getColor(R.color.green);
        solarColor = resources.getColor(R.color.green);
        grayColor = resources.getColor(R.color.gray_font);
        int count = 42;
        for (int i = 0; i < count; i++) {
            ViewGroup v = (ViewGroup) inflater.inflate(
                    R.layout.calendar_item, null);
            LinearLayout calendar = (LinearLayout) v.findViewById(R.id.calendar);
            // The index tag on the clickable inner layout is what OnItemClick reads as the cell
            // position.
            calendar.setTag(i);
            addView(v);
        }
    }

    /**
     * Builds today's key as the year followed by -MM-dd with zero padding; e.g. month 3 and day 7
     * give the year followed by "-03-07". It must match the format of LunarDayBean keys for the
     * today mark to appear.
     */
    public String getNowDayKey() {
        String key1 = "";
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        if (m < 10) {
            key1 += "-0" + m;
        } else {
            key1 += "-" + m;
        }
        key1 = (y + "") + key1;
        if (d < 10) {
            key1 += "-0" + d;
        } else {
            key1 += "-" + d;
        }
        return key1;
    }

    /**
     * Fills every cell from lunarInfo, with cell i showing lunar day i. Only cells from
     * firstDayWeek up to firstDayWeek + daysOfMonth - 1 belong to the month; e.g. a first day of 3
     * with 30 days puts cells 3 to 32 in colour and the rest in gray. Cells past the end of
     * lunarDays get empty text and no new listener.
     */
    public void initDayDatas(BaseActivity baseActivity,
                             LunarInfoBean lunarInfo, HashMap<String, DbAccountCalendarDay> dayDatas) {
        this.baseActivity = baseActivity;
        int count = getChildCount();
        int firstDayWeek = lunarInfo.getFirstDayWeek();
        int daysOfMonth = lunarInfo.getDaysOfMonth();
        ArrayList<LunarDayBean> lunarDays = lunarInfo.getLunarDays();
        String key1day = getNowDayKey();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            LinearLayout calendar = (LinearLayout) v
                    .findViewById(R.id.calendar);
            LinearLayout calendarDayLayout = (LinearLayout) v
                    .findViewById(R.id.calendar_day_layout);
            TextView calendarDayId = (TextView) v
                    .findViewById(R.id.calendar_day);
            TextView calendarDay = (TextView) v
                    .findViewById(R.id.calendar_solar);
            if (lunarDays != null && lunarDays.size() > i) {
                // A fresh listener per cell carries that cell's day record, or null.
                OnItemClick onItemClick = new OnItemClick(this);
                calendar.setOnClickListener(onItemClick);
                LunarDayBean lunarDay = lunarDays.get(i);
                String key = lunarDay.getDayKey();
                calendarDayId.setText(lunarDay.getDaySolar() + "");
                View calendarBg = v.findViewById(R.id.calendar_day_layout_bg);
                // Repaints the shared selection here, so a selection made in another grid appears
                // in this one at the same index.
                if (i == lastPosition) {
                    calendarBg.setBackgroundResource(R.drawable.bg_calendar_select);
                    lastPosition = i;
                    thisLastPosition = i;
                } else {
                    calendarBg.setBackgroundColor(Color.TRANSPARENT);
                }
                // Today is found by comparing keys, not by cell index.
                if (key1day.equals(key)) {
                    calendarDayLayout
                            .setBackgroundResource(R.drawable.bg_calendar_today);
                } else {
                    calendarDayLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                DbAccountCalendarDay dayData = null;
                if (dayDatas != null) {
                    dayData = dayDatas.get(key);
                }
                if (dayData != null) {
                    dayData.setKey(key);
                }
                onItemClick.setDayData(dayData);
                if (i >= firstDayWeek && i < firstDayWeek + daysOfMonth) {
                    calendarDayId.setTextColor(solarColor);
                    // A day with a record shows its count on a badge in small white text instead
                    // of the lunar text.
                    if (dayData != null) {
                        calendarDay.setText(dayData.getNum() + "");
                        calendarDay.setBackgroundResource(R.drawable.bg_calendar_day_is);
                        calendarDay.setTextColor(Color.WHITE);
                        calendarDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                smDP);
                    } else {
                        calendarDay.setText(lunarDay.getDayLunarShow());
                        calendarDay.setBackgroundColor(Color.TRANSPARENT);
                        calendarDay.setTextColor(lunarColor);
                        calendarDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                bigDP);
                    }
                } else {
                    //非这个月的日期，显示灰色
                    calendarDayId.setTextColor(grayColor);
                    calendarDay.setText(lunarDay.getDayLunarShow());
                    calendarDay.setBackgroundColor(Color.TRANSPARENT);
                    calendarDay.setTextColor(grayColor);
                    calendarDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigDP);
                }
            } else {
                calendarDayId.setText("");
                calendarDay.setText("");
            }
        }
    }

    /**
     * Paints the shared selection on this grid and clears the cell this grid last selected if it
     * differs, as after another grid changed lastPosition; it then records the shared index as
     * this grid's own.
     */
    public void initSelected() {
        if (lastPosition != -1) {
            View bgView = getChildAt(lastPosition).findViewById(R.id.calendar_day_layout_bg);
            bgView.setBackgroundResource(R.drawable.bg_calendar_select);
        }
        if (thisLastPosition != -1 && thisLastPosition != lastPosition) {
            View bgThisView = getChildAt(thisLastPosition).findViewById(R.id.calendar_day_layout_bg);
            bgThisView.setBackgroundColor(Color.TRANSPARENT);
        }
        thisLastPosition = lastPosition;
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row is i / 7 and column is i % 7; e.g. cell 9 goes to row 1, column 2, with left at
        // dwLeft + 2 * itemW.
        int count = getChildCount();
        int top;
        int left;
        int right;
        int bottom;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            int xi = i / 7;
            int yi = i % 7;
            left = dwLeft + yi * itemW;
            top = xi * itemH;
            int wsp = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
            int hsp = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);
            v.measure(wsp, hsp);
            right = left + v.getMeasuredWidth();
            bottom = top + v.getMeasuredHeight();
            v.layout(left, top, right, bottom);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Width is split into seven columns and height into six rows, trimmed to whole rows; e.g.
        // width 705 gives itemW 100, dw 5, dwLeft 2 and dwRight 3.
        if (height > 0 && width > 0) {
            itemW = width / 7;
            itemH = height / 6;
            height = itemH * 6;
            dw = width - itemW * 7;
            dwLeft = dw / 2;
            dwRight = dw - dwLeft;
            setMeasuredDimension(width, height);
        }
    }

}
