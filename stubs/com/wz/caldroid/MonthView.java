// Small working replacement for caldroid's MonthView: one month of a CalendarPickerView, built in
// code (title, weekday header, six weeks of day cells). set_shut_report_date holds the days
// ("yyyy-MM-dd") that already have a construction log; they can't be made stoppage days.
package com.wz.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds its title, weekday header and 42 day cells once, and bind refills them for whichever
 * month a recycled row shows. The grid starts on the Sunday on or before day 1, so a month
 * starting on Wednesday gets 4 − 1 = 3 blank leading cells, and at most 6 + 31 = 37 used cells fit
 * in six weeks. Out-of-month cells are blanked and made unclickable, so a reused view keeps no
 * taps from its former month. Day cells take their label, colours and tap handler from the picker.
 */
public class MonthView extends LinearLayout {
    public static Set<String> set_shut_report_date = new HashSet<>();

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private TextView title;
    private final TextView[] cells = new TextView[42];

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(0, 0, 0, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout header = row();
        for (String d : WEEKDAYS) {
            TextView tv = cell();
            tv.setText(d);
            tv.setTextColor(Color.parseColor("#999999"));
            header.addView(tv, weight());
        }
        for (int w = 0; w < 6; w++) {
            LinearLayout week = row();
            for (int d = 0; d < 7; d++) {
                TextView tv = cell();
                tv.setMinHeight(dp(44));
                cells[w * 7 + d] = tv;
                week.addView(tv, weight());
            }
        }
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private LinearLayout row() {
        LinearLayout r = new LinearLayout(getContext());
        r.setOrientation(HORIZONTAL);
        addView(r, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return r;
    }

    private TextView cell() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return tv;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    /** Shows the month that starts on monthStart, with each day's state asked of the picker. */
    void bind(Calendar monthStart, final CalendarPickerView picker) {
        title.setText(monthStart.get(Calendar.YEAR) + "年" + (monthStart.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) monthStart.clone();
        int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, -lead);
        for (TextView tv : cells) {
            if (day.get(Calendar.MONTH) != month) {
                tv.setText("");
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setOnClickListener(null);
                tv.setClickable(false);
                tv.setTag(null);
            } else {
                final String key = CalendarPickerView.key(day.getTime());
                final Date date = day.getTime();
                String mark = picker.marker(key);
                tv.setText(day.get(Calendar.DAY_OF_MONTH) + (mark.isEmpty() ? "" : "\n" + mark));
                tv.setTag(key);
                boolean enabled = picker.isSelectable(key, date);
                boolean selected = picker.isSelected(key);
                boolean today = key.equals(picker.today());
                tv.setTypeface(today ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                if (selected) {
                    tv.setBackgroundColor(Color.parseColor("#409DFE"));
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextColor(!enabled ? Color.parseColor("#CCCCCC")
                            : today ? Color.parseColor("#409DFE") : Color.parseColor("#333333"));
                }
                if (enabled) {
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picker.onDayClick(key, date);
                        }
                    });
                } else {
                    tv.setOnClickListener(null);
                    tv.setClickable(false);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
