/*
 * Holds one picker row's views, the number it shows and the wheel that owns it.
 */
package com.wp.common.ui.views.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {

    LinearLayout calendarSelect;
    TextView dataSelect, infoSelect;

    int data;

    final CalendarSelectView parent;

    Holder(CalendarSelectView parent) {
        this.parent = parent;
    }

}
