/*
 * Lets the user pick a date, and optionally a time, from five CalendarSelectView columns and
 * returns it to the caller. INTENT_DATA decides which columns show: empty gives year, month and
 * day, TYPE_ALL adds hour and minute, and TYPE_SIMPLE leaves only year and month. Any other value
 * keeps the layout's defaults. INTENT_DATA1 equal to TYPE_TONOW shows an extra button that returns
 * the same values plus a "至今" marker.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.calendar.CalendarSelectView;

public class CalendarSelectActivity extends BaseActivity implements OnClickListener {
    public static final String TYPE_DEFAULT = "type_default"; // 普通的带月份的
    public static final String TYPE_TONOW = "type_tonow"; // 至今
    public static final String TYPE_ALL = "type_all"; // 全时间
    public static final String TYPE_SIMPLE = "type_simple"; // 简单(年－月)

    private CalendarSelectView selectMonth;
    private CalendarSelectView selectYear;
    private CalendarSelectView selectDay;
    private CalendarSelectView selectHour;
    private CalendarSelectView selectMinute;

    private View divider1, divider2, divider3;
    private View cancel, ensure, tonow;
    private String isAll, type;

    @Override
    public void findViews() {
        selectMonth = (CalendarSelectView) findViewById(R.id.select_month);
        selectYear = (CalendarSelectView) findViewById(R.id.select_year);
        selectDay = (CalendarSelectView) findViewById(R.id.select_day);
        selectHour = (CalendarSelectView) findViewById(R.id.select_hour);
        selectMinute = (CalendarSelectView) findViewById(R.id.select_minute);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        cancel = findViewById(R.id.cancel_tv1);
        ensure = findViewById(R.id.ensure_tv1);
        tonow = findViewById(R.id.tonow_tv1);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        isAll = getIntent().getStringExtra("INTENT_DATA");
        type = getIntent().getStringExtra("INTENT_DATA1");
        if (TYPE_TONOW.equals(type)) {
            tonow.setVisibility(View.VISIBLE);
        } else {
            tonow.setVisibility(View.GONE);
        }
        // The type numbers 0 to 4 set what each column selects; the day column is given the month
        // and year columns before its own type is set.
        selectMonth.setSelectType(0);
        selectYear.setSelectType(1);
        selectDay.setSelectMonth(selectMonth);
        selectDay.setSelectYear(selectYear);
        selectDay.setSelectType(2);
        selectHour.setSelectType(3);
        selectMinute.setSelectType(4);
        // Hidden columns are still read on confirm, so callers receive values for them too.
        if (TextUtils.isEmpty(isAll)) {
            selectHour.setVisibility(View.GONE);
            selectMinute.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        } else if (TYPE_ALL.equals(isAll)) {
            selectHour.setVisibility(View.VISIBLE);
            selectMinute.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
        } else if (TYPE_SIMPLE.equals(isAll)) {
            selectHour.setVisibility(View.GONE);
            selectMinute.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            selectDay.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv1:
                // No setResult here, so the caller gets the default cancelled result and no data.
                finish();
                break;
            case R.id.ensure_tv1:
                // Result code 10 carries year, month, day, hour and minute in INTENT_DATA1 to
                // INTENT_DATA5; CalendarActivity reads only the first two.
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA1", selectYear.getYear());
                intent.putExtra("INTENT_DATA2", selectMonth.getMonth());
                intent.putExtra("INTENT_DATA3", selectDay.getDay());
                intent.putExtra("INTENT_DATA4", selectHour.getHour());
                intent.putExtra("INTENT_DATA5", selectMinute.getMinute());
                setResult(10, intent);
                finish();
                break;
            case R.id.tonow_tv1:
                intent = new Intent();
                intent.putExtra("INTENT_DATA1", selectYear.getYear());
                intent.putExtra("INTENT_DATA2", selectMonth.getMonth());
                intent.putExtra("INTENT_DATA3", selectDay.getDay());
                intent.putExtra("INTENT_DATA4", selectHour.getHour());
                intent.putExtra("INTENT_DATA5", selectMinute.getMinute());
                // The only difference from confirming: INTENT_DATA holds the "至今" text for callers
                // to check.
                intent.putExtra("INTENT_DATA", "至今");
                setResult(10, intent);
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendarselect);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void setActions() {
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);
        // tonow gets a listener even when hidden; a GONE view receives no clicks, so the listener
        // only matters for TYPE_TONOW.
        tonow.setOnClickListener(this);
    }

}
