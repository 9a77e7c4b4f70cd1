/*
 * Shows a calendar dialog with one preselected date and passes the user's confirmed pick to an
 * optional listener. onCreate inflates the layout, then runs initView, initData and initViewOper
 * in that order, because the later two use the views found first. When the calendar reports a
 * click, a true flag forwards its two strings and closes the dialog, while a false flag shows a
 * reminder and keeps it open.
 */
package com.example.tjhd.project_details.construction_process.progress.date_dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.wz.caldroid.CalendarPickerView;
import com.wz.caldroid.date_bean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

//选日期的弹窗
public class add_date_Dialog extends AlertDialog{
    private Context mContext;
    private ArrayList<date_bean> mdatas;
    private CalendarPickerView calendar;
    private String s_date;
    private ImageView mFinish,mFinish_zz;
    private OnMyClickListener mListener;
    /**
     * mtoday is a yyyy-MM-dd string, or empty or the text null for today; datas goes to the
     * calendar's Do_not_choose call.
     */
    public add_date_Dialog(Context context, ArrayList<date_bean> datas, String mtoday) {
        super(context);
        this.mContext =  context;
        this.mdatas = datas;
        this.s_date = mtoday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_date_dialog);
        initView();
        initData();
        initViewOper();
    }
    public void initView(){
        calendar = findViewById(R.id.add_date_dialog_calendar_view);
        mFinish = findViewById(R.id.add_date_dialog_finish);
        mFinish_zz = findViewById(R.id.add_date_dialog_finish_two);
    }
    public void initData(){
        final Date today = new Date(System.currentTimeMillis());
        // Both the incoming date string and the calendar bounds are parsed with this one pattern.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nextYear = Calendar.getInstance();
        ArrayList<Date> dates_select = new ArrayList<>();
        // The Calendar named nextYear holds the current time, so empty, null-text and unparseable
        // values all preselect now.
        if (s_date.equals("")||s_date.equals("null")){
            dates_select.add(nextYear.getTime());
        }else {
            try {
                dates_select.add(format1.parse(s_date));
            } catch (ParseException e) {
                dates_select.add(nextYear.getTime());
            }
        }
        Date date_2000 = null;
        Date date_2050= null;
        try {
            // SimpleDateFormat is lenient by default, so the single-digit month and day in these
            // bounds still parse.
            date_2000 = format1.parse("2000-1-1");
            date_2050 = format1.parse("2050-1-1");
        } catch (ParseException e) {
        }
        calendar.setDecorators(Collections.emptyList());
        calendar.init(date_2000,date_2050)
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE).Do_not_choose(mdatas).setType(1)
                .Context(mContext).mToday(format1.format(today))
                .withSelectedDate(dates_select.get(0));
    }

    public void initViewOper(){
        calendar.setOnMyClickListener(new CalendarPickerView.OnMyClickListener() {
            @Override
            public void onMyClick(String Date, String time,boolean is_true) {
                if (is_true){
                    if (mListener != null) {
                        // The listener is optional; if none is set before the user picks, the
                        // choice is dropped but the dialog still closes.
                        mListener.onMyClick(Date,time);
                    }
                    if (add_date_Dialog.this != null && add_date_Dialog.this.isShowing()) {
                        add_date_Dialog.this.dismiss();
                    }
                }else {
                    String str = "请按时间顺序填写未填报日期的日志";
                    Util.show_remind_Dialog(mContext,str,"","知道了");
                }

            }
        });
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

            }
            @Override
            public void onDateUnselected(Date date) {
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add_date_Dialog.this != null && add_date_Dialog.this.isShowing()) {
                    add_date_Dialog.this.dismiss();
                }
            }
        });
        // Both close buttons only dismiss and never call the listener.
        mFinish_zz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add_date_Dialog.this != null && add_date_Dialog.this.isShowing()) {
                    add_date_Dialog.this.dismiss();
                }
            }
        });
    }
    public void setOnMyClickListener(OnMyClickListener listener){
        mListener = listener;
    }
    public interface OnMyClickListener{
        /**
         * The second argument receives the calendar's time string.
         */
        public void onMyClick(String mDate,String mReportDetailTask);
    }
}
