/*
 * Plain holder that exposes one CalendarView through a public, mutable field.
 */
package com.wp.common.ui.views.calendar;

public class CalendarHolder {
    public CalendarView calendarView;
}
