/*
 * Shows a dialog with a DatePicker and an optional 24-hour TimePicker, both preset from a time
 * string. The start and end strings become the picker's bounds. parse accepts "yyyy-MM-dd HH:mm"
 * or a bare "yyyy-MM-dd", and yields null for null or unreadable input, which leaves that bound
 * unset. On confirm, the chosen moment goes to ResultHandler as "yyyy-MM-dd HH:mm".
 */
package com.example.tjhd_hy.project.time;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and optional time) picker dialog bounded by a start and an end time, all as
 * "yyyy-MM-dd HH:mm"; the chosen time goes to the ResultHandler in that form.
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private Context mContext;
    private ResultHandler mHandler;
    private Date mStart, mEnd;
    private boolean mShowTime = true;
    private boolean mIsLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mHandler = handler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    public void showSpecificTime(boolean show) {
        mShowTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void show(String time) {
        Calendar c = Calendar.getInstance();
        Date selected = parse(time);
        // A null or unreadable time leaves the calendar at the current moment.
        if (selected != null) {
            c.setTime(selected);
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        if (mStart != null) {
            datePicker.setMinDate(mStart.getTime());
        }
        // The upper bound is set only when it is not before the start, so a reversed range keeps
        // just the lower bound.
        if (mEnd != null && (mStart == null || !mEnd.before(mStart))) {
            datePicker.setMaxDate(mEnd.getTime());
        }
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        // With the time hidden, the picker still exists but its values are ignored on confirm.
        timePicker.setVisibility(mShowTime ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Without the time picker, hour and minute are 0, so the result ends in "
                    // 00:00".
                    int hour = mShowTime ? timePicker.getCurrentHour() : 0;
                    int minute = mShowTime ? timePicker.getCurrentMinute() : 0;
                    // DatePicker months run from 0, hence the +1; fields are zero-padded to match
                    // FORMAT.
                    mHandler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), hour, minute));
                })
                .show();
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A date-only string fails this first format and falls through to the second, which
            // gives midnight of that day.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
