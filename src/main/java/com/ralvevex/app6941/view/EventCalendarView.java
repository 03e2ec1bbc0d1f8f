/*
 * A MaterialCalendarView whose date clicks always report the date as selected. Clicking an already
 * selected date therefore fires the selection callback again instead of deselecting it.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class EventCalendarView extends MaterialCalendarView {

    public EventCalendarView(Context context) {
        super(context);
    }

    public EventCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The nowSelected value passed by the base class is ignored.
     */
    @Override
    protected void onDateClicked(@NonNull CalendarDay date, boolean nowSelected) {
        dispatchOnDateSelected(date, true); // a clicked date is always reported as selected
    }
}
