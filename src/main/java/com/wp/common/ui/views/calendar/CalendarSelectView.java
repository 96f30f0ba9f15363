/*
 * Scrolling wheel picker that shows five rows of numbers and lets the user drag to select a year,
 * month, day, hour or minute. It keeps seven recycled rows. onLayout inflates them once, and
 * initInfo fills and places each row around the current value. Touch events drive onMove, which
 * rotates rows from one end to the other and writes the centred row's number back into the
 * matching field. A day wheel is linked to a year wheel and a month wheel through setSelectYear,
 * setSelectMonth and then setSelectType, so scrolling either of those calls fresh on the day wheel
 * and its upper bound follows the month length. Rows outside the valid range are hidden and
 * counted, which stops scrolling past the ends.
 */
package com.wp.common.ui.views.calendar;

import com.wp.common.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarSelectView extends ViewGroup {

    /**
     * 年
     */
    public static final int TYPE_YEAR = 1;

    /**
     * 月
     */
    public static final int TYPE_MONTH = 0;

    /**
     * 日
     */
    public static final int TYPE_DAY = 2;

    /**
     * 小时
     */
    public static final int TYPE_HOUR = 3;

    /**
     * 分钟
     */
    public static final int TYPE_MINUTE = 4;

    /**
     * Which field the wheel edits: one of the TYPE_ constants, set through setSelectType, which
     * also fixes limit.
     */
    private int selectType = TYPE_YEAR;

    /**
     * Upper bound for the shown value. Rows above it, or below the lowest value, are hidden unless
     * the wheel shows years.
     */
    int limit = 12;

    /**
     * Sizes set by onMeasure: five rows fill the height, midH is the top of the centre row and
     * halfItemH is the tolerance used both for snapping and for picking the centre row.
     */
    private int width, height, itemW, itemH, midH, halfItemH;

    /**
     * Raw screen Y at ACTION_DOWN; each move measures its drag distance from here.
     */
    float downY = 0;

    /**
     * Pixels by which rows were shifted while recycling; onMove adds it to the drag distance so
     * that rows moved between the ends keep their place on screen.
     */
    private int allDy = 0;

    private LayoutInflater inflater;

    /**
     * Hidden rows lying below the lowest value (invisibleUps) or above limit (invisibleDowns).
     * Once either list holds three rows, onMove stops scrolling further that way, which leaves the
     * end value in the centre slot.
     */
    private ArrayList<View> invisibleUps = new ArrayList<View>();
    private ArrayList<View> invisibleDowns = new ArrayList<View>();

    /**
     * Row last found in the centre slot by initInfo or onMove.
     */
    private Holder holderSelected = null;

    /**
     * Current values. On a day wheel, year and month are also overwritten by initLimit from the
     * linked wheels.
     */
    private int year, month, day, hour, minute;

    /**
     * Linked wheels: a day wheel reads the year and month wheels, and those wheels call fresh on
     * their selectDay while scrolling.
     */
    private CalendarSelectView selectYear, selectMonth, selectDay;

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Seeds every field from the current time; Calendar.MONTH counts from zero, so one is added to
     * give 1 to 12.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        Calendar calendar = Calendar.getInstance();
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH) + 1);
        setDay(calendar.get(Calendar.DAY_OF_MONTH));
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Fills row i of seven for the current value and places it. Row 3 holds the current value and
     * lies at y = 2 * itemH = midH, so it becomes the highlighted selection. Row 0 sits one row
     * above the top edge and row 6 one row below the bottom; with month 5, for example, the rows
     * read 2 to 8.
     */
    private void initInfo(int i, Holder h, ViewGroup v) {
        h.calendarSelect.setVisibility(VISIBLE);
        if (selectType == TYPE_MONTH) {
            h.data = i - 3 + getMonth();
            h.infoSelect.setText("月");
        } else if (selectType == TYPE_DAY) {
            h.data = i - 3 + getDay();
            h.infoSelect.setText("日");
        } else if (selectType == TYPE_YEAR) {
            h.data = i - 3 + getYear();
            h.infoSelect.setText("年");
        } else if (selectType == TYPE_HOUR) {
            h.data = i - 3 + getHour();
            h.infoSelect.setText("时");
        } else if (selectType == TYPE_MINUTE) {
            h.data = i - 3 + getMinute();
            h.infoSelect.setText("分");
        }
        int y = (i - 1) * itemH;
        h.dataSelect.setText(h.data + "");
        if (Math.abs(y - midH) < halfItemH) {
            h.infoSelect.setVisibility(VISIBLE);
            h.dataSelect.setTextColor(Color.BLACK);
            h.calendarSelect.setBackgroundColor(Color.WHITE);
            holderSelected = h;
        } else {
            h.infoSelect.setVisibility(GONE);
            h.dataSelect.setTextColor(Color.GRAY);
            h.calendarSelect.setBackgroundColor(Color.TRANSPARENT);
        }
        // Rows are measured and placed by hand here, since onLayout only creates them.
        int wsp = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
        int hsp = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);
        v.measure(wsp, hsp);
        v.layout(0, y, v.getMeasuredWidth(), y + v.getMeasuredHeight());
        // Rows outside lowest()..limit are hidden, since there is no month 13 or day 0. Years are
        // never hidden.
        if (h.data > limit) {
            if (selectType != TYPE_YEAR) {
                h.calendarSelect.setVisibility(INVISIBLE);
                invisibleDowns.add(h.calendarSelect);
            } else {
                h.calendarSelect.setVisibility(VISIBLE);
                invisibleUps.remove(h.calendarSelect);
            }
        } else if (h.data < lowest()) {
            if (selectType != TYPE_YEAR) {
                h.calendarSelect.setVisibility(INVISIBLE);
                invisibleUps.add(h.calendarSelect);
            } else {
                h.calendarSelect.setVisibility(VISIBLE);
                invisibleDowns.remove(h.calendarSelect);
            }
        }
    }

    /**
     * Recomputes limit as the number of days in the linked year and month, and reports whether the
     * day wheel must be redrawn. It returns true when the day count changed or the stored day is
     * at or past the old limit. Without both linked wheels it does nothing and returns false.
     */
    private boolean initLimit() {
        boolean result = false;
        if (selectMonth != null && selectYear != null) {
            year = selectYear.getYear();
            month = selectMonth.getMonth();
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            String zf = month < 10 ? "0" : ""; //注意未格式化的日期数据前面要补0
            String str = year + zf + month;
            try {
                // On a parse failure the calendar keeps the current time, so limit becomes the
                // length of the present month.
                calendar.setTime(sdf.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // getActualMaximum gives 28 to 31, e.g. 30 for month 4 and 29 for month 2 of a leap
            // year.
            int _limit = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            result = _limit != limit;
            if (day >= limit) {
                result = true;
            }
            limit = _limit;
        }
        return result;
    }

    /**
     * Scrolls the rows by dy, the drag distance since ACTION_DOWN, after refreshing the day
     * wheel's bound. When the total offset passes half a row, the far-end row moves to the near
     * end, its number one past its new neighbour, and allDy shifts back a whole row. For example,
     * with itemH 100, allDy 0 and dy 130, one row moves from bottom to top, allDy becomes -100 and
     * the rows are drawn 30 px down.
     */
    private void onMove(int dy) {
        initLimit();
        if (selectDay != null) {
            selectDay.fresh();
        }
        int count = getChildCount();
        int offset = allDy + dy;
        if (offset > halfItemH) {
            while (offset > halfItemH) {
                // Three hidden rows above the centre mean the centre already holds lowest(), so no
                // further row is brought in.
                if (invisibleUps.size() < 3) {
                    ViewGroup ul = (ViewGroup) getChildAt(count - 1);
                    ViewGroup ur = (ViewGroup) getChildAt(0);
                    Holder hl = (Holder) ul.getTag();
                    Holder hr = (Holder) ur.getTag();
                    hl.data = hr.data - 1;
                    hl.dataSelect.setText(hl.data + "");
                    removeView(ul);
                    // Moving the view to index 0 keeps child order equal to screen order, which
                    // the layout loop below relies on.
                    addView(ul, 0);
                    if (hl.data < lowest()) {
                        hl.calendarSelect.setVisibility(INVISIBLE);
                        invisibleUps.add(hl.calendarSelect);
                    } else {
                        hl.calendarSelect.setVisibility(VISIBLE);
                        invisibleDowns.remove(hl.calendarSelect);
                    }
                    allDy -= itemH;
                    offset = allDy + dy;
                } else {
                    // allDy = -dy makes later moves of the same drag start from offset zero, so
                    // the rows rest on their grid instead of running past the end.
                    allDy = -dy;
                    offset = 0;
                    break;
                }
            }
        } else if (offset < -halfItemH) {
            while (offset < -halfItemH) {
                // Mirrors the branch above for an upward drag, bounded by rows hidden beyond
                // limit.
                if (invisibleDowns.size() < 3) {
                    ViewGroup ul = (ViewGroup) getChildAt(count - 1);
                    ViewGroup ur = (ViewGroup) getChildAt(0);
                    Holder hl = (Holder) ul.getTag();
                    Holder hr = (Holder) ur.getTag();
                    hr.data = hl.data + 1;
                    hr.dataSelect.setText(hr.data + "");
                    removeView(ur);
                    // After the removal there are count - 1 children, so this appends the row at
                    // the end.
                    addView(ur, count - 1);
                    // Only a year wheel keeps rows past limit visible, since years have no upper
                    // bound.
                    if ((hr.data > limit || hr.data < lowest()) && selectType != TYPE_YEAR) {
                        hr.calendarSelect.setVisibility(INVISIBLE);
                        invisibleDowns.add(hr.calendarSelect);
                    } else {
                        hr.calendarSelect.setVisibility(VISIBLE);
                        invisibleUps.remove(hr.calendarSelect);
                    }
                    allDy += itemH;
                    offset = allDy + dy;
                } else {
                    allDy = -dy;
                    offset = 0;
                    break;
                }
            }
        }
        // Lays out every row at its slot plus offset; the row within half a row of midH is
        // highlighted and its number becomes the wheel's value.
        for (int i = 0; i < count; i++) {
            ViewGroup v = (ViewGroup) getChildAt(i);
            Holder h = (Holder) v.getTag();
            int y = (i - 1) * itemH + offset;
            if (Math.abs(y - midH) < halfItemH) {
                h.infoSelect.setVisibility(VISIBLE);
                h.dataSelect.setTextColor(Color.BLACK);
                h.calendarSelect.setBackgroundColor(Color.WHITE);
                holderSelected = h;
                if (selectType == TYPE_MONTH) {
                    setMonth(h.data);
                } else if (selectType == TYPE_DAY) {
                    setDay(h.data);
                } else if (selectType == TYPE_HOUR) {
                    setHour(h.data);
                } else if (selectType == TYPE_MINUTE) {
                    setMinute(h.data);
                } else if (selectType == TYPE_YEAR) {
                    setYear(h.data);
                }
            } else {
                h.infoSelect.setVisibility(GONE);
                h.dataSelect.setTextColor(Color.GRAY);
                h.calendarSelect.setBackgroundColor(Color.TRANSPARENT);
            }
            int wsp = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
            int hsp = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);
            v.measure(wsp, hsp);
            v.layout(0, y, v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    /**
     * Called by a linked year or month wheel. When initLimit reports a change, it clamps the day
     * to the new month length and rebuilds all seven rows around it; for example, day 31 becomes
     * 30 after a switch to a 30-day month.
     */
    public void fresh() {
        if (selectMonth != null && selectYear != null && initLimit()) {
            if (day >= limit) {
                setDay(limit);
            }
            // initInfo rebuilds the hidden-row lists, so stale entries are dropped first.
            invisibleUps.clear();
            invisibleDowns.clear();
            // Seven matches the number of rows created in onLayout; before that, getChildAt
            // returns null and the rows are skipped.
            int count = 7;
            for (int i = 0; i < count; i++) {
                Holder h = new Holder(this);
                ViewGroup v = (ViewGroup) getChildAt(i);
                if (v != null) {
                    h = (Holder) v.getTag();
                    if (h != null) {
                        initInfo(i, h, v);
                    }
                }
            }
        }
    }

    /**
     * @return the day
     */
    public int getDay() {
        return day;
    }

    /**
     * @return the hour
     */
    public int getHour() {
        return hour;
    }

    /**
     * @return the minute
     */
    public int getMinute() {
        return minute;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    public CalendarSelectView getSelectDay() {
        return selectDay;
    }

    public CalendarSelectView getSelectMonth() {
        return selectMonth;
    }

    /**
     * @return the selectType
     */
    public int getSelectType() {
        return selectType;
    }

    public CalendarSelectView getSelectYear() {
        return selectYear;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are created once, on the first layout, when onMeasure has already set the sizes.
        // Later scrolling positions them in onMove, so later layout passes leave them alone.
        int count = 7;
        if (getChildCount() <= 0) {
            for (int i = 0; i < count; i++) {
                Holder h = new Holder(this);
                ViewGroup v = (ViewGroup) inflater
                        .inflate(R.layout.calendar_select_item, null);
                h.calendarSelect = (LinearLayout) v
                        .findViewById(R.id.calendar_select);
                h.dataSelect = (TextView) v.findViewById(R.id.data_select);
                h.infoSelect = (TextView) v.findViewById(R.id.info_select);
                // The unit label is only shown on the centre row, and always in black.
                h.infoSelect.setTextColor(Color.BLACK);
                v.setTag(h);
                addView(v);
                initInfo(i, h, v);
            }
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
        // Height is cut to a whole number of five rows; e.g. 503 px gives itemH 100, height 500,
        // midH 200 and halfItemH 50. A width or height of zero leaves the sizes unchanged.
        if (height > 0 && width > 0) {
            itemW = width;
            itemH = height / 5;
            height = itemH * 5;
            midH = itemH * 2;
            halfItemH = itemH / 2;
            setMeasuredDimension(width, height);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the wheel receives the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float top = event.getRawY();
                // Drag distance since ACTION_DOWN, positive when the finger moves down.
                int l = (int) (top - downY);
                onMove(l);
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float _top = event.getRawY();
                int _l = (int) (_top - downY);
                // Rounds the drag to whole rows, away from zero past half a row. With itemH 100,
                // 170 gives n 1 and m 70, so n becomes 2 and _l 200; -170 gives -200, and 40 gives
                // 0.
                int n = _l / itemH;
                int m = _l % itemH;
                if (m > halfItemH) {
                    n++;
                } else if (m < -halfItemH) {
                    n--;
                }
                _l = n * itemH;
                // The final move lands the rows on the grid. Adding _l to allDy then cancels the
                // shift made by recycling, e.g. allDy -200 after two rows moved returns to 0 for
                // the next gesture.
                onMove(_l);
                allDy += _l;
                downY = 0;
                break;
        }
        return true;
    }

    /**
     * @param day the day to set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @param hour the hour to set
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * @param minute the minute to set
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelectDay(CalendarSelectView selectDay) {
        this.selectDay = selectDay;
    }

    public void setSelectMonth(CalendarSelectView selectMonth) {
        this.selectMonth = selectMonth;
    }

    /**
     * @param selectType the selectType to set
     */
    public void setSelectType(int selectType) {
        // Must come after setSelectYear and setSelectMonth: it reads their values for limit and
        // registers this wheel as their selectDay, so their scrolling refreshes it. A day wheel
        // keeps the month length from initLimit, while a year wheel keeps its previous limit,
        // which initInfo ignores for years.
        initLimit();
        if (selectMonth != null && selectYear != null) {
            selectMonth.setSelectDay(this);
            selectYear.setSelectDay(this);
        }
        switch (selectType) {
            case TYPE_MONTH:
                limit = 12;
                break;
            case TYPE_HOUR:
                limit = 23;
                break;
            case TYPE_MINUTE:
                limit = 59;
                break;
        }
        this.selectType = selectType;
    }

    /**
     * Hours and minutes start at 0; years, months and days start at 1.
     */
    private int lowest() {
        return selectType == TYPE_HOUR || selectType == TYPE_MINUTE ? 0 : 1;
    }

    public void setSelectYear(CalendarSelectView selectYear) {
        this.selectYear = selectYear;
    }

    /**
     * @param year the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }

}
