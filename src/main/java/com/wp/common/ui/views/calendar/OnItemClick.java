/*
 * Click handler for one CalendarView cell: it moves the selection background to the clicked cell
 * and stores that cell's day record for getDayData. It clears both the shared selection and the
 * view's own last selection, so only one cell stays marked.
 */
package com.wp.common.ui.views.calendar;

import com.wp.common.R;
import android.graphics.Color;
import android.view.View;

import com.wp.common.database.beans.DbAccountCalendarDay;

class OnItemClick implements View.OnClickListener {

    final CalendarView calendarView;

    private DbAccountCalendarDay dayData;

    OnItemClick(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * @return the dayData
     */
    public DbAccountCalendarDay getDayData() {
        return dayData;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the index tag set in CalendarView.init, so the listener must sit
        // on that tagged layout.
        int s = (Integer) view.getTag();
        View calenderDayLayout = view
                .findViewById(R.id.calendar_day_layout_bg);
        calenderDayLayout.setBackgroundResource(R.drawable.bg_calendar_select);
        if (CalendarView.lastPosition != -1 && s != CalendarView.lastPosition) {
            View lastCalenderDayLayout = calendarView.getChildAt(
                    CalendarView.lastPosition).findViewById(
                    R.id.calendar_day_layout_bg);
            lastCalenderDayLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (calendarView.thisLastPosition != -1 && s != calendarView.thisLastPosition) {
            View lastCalenderDayLayout = calendarView.getChildAt(
                    calendarView.thisLastPosition).findViewById(
                    R.id.calendar_day_layout_bg);
            lastCalenderDayLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Both markers move to the clicked cell, so initSelected and later fills repaint it.
        CalendarView.lastPosition = s;
        calendarView.thisLastPosition = s;
    }

    /**
     * @param dayData the dayData to set
     */
    public void setDayData(DbAccountCalendarDay dayData) {
        this.dayData = dayData;
    }

}
