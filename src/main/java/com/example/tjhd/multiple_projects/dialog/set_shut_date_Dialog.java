/*
 * Shows a multi-select calendar for choosing a project's stop-work dates and sends them to the
 * server. A shared list of date_bean entries (mdatas) carries each date and its reason. It is
 * given to the calendar as the dates that cannot be chosen, grows and shrinks through the
 * calendar's add and delete callbacks, and is replaced whole when a shut_event arrives over
 * EventBus. The reason button opens editor_shut_why_Activity with the list. Save checks the
 * entries, builds a JSON object that maps each date to its reason, and posts it with
 * postV3En_Task_SetShutDate. On code "200" it closes and posts refreshProjectList("2"). The dialog
 * subscribes to EventBus in show() and unsubscribes in onStop(), so it only receives events while
 * it is shown.
 */
package com.example.tjhd.multiple_projects.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.multiple_projects.constructor.shut_event;
import com.example.tjhd.multiple_projects.editor_shut_why_Activity;
import com.example.tjhd.my_activity.activity.event.refreshProjectList;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.wz.caldroid.CalendarPickerView;
import com.wz.caldroid.date_bean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class set_shut_date_Dialog extends AlertDialog{
    private TextView mTv_title;//标题
    private ImageView mFinish;//退出
    private ImageView mFinish_zz;//退出
    private CalendarPickerView calendar;//日期选择控件
    private Context mContext;
    private Button mButton_save;//保存
    private Button mBut_reason;//停工原因



    private String titleName;
    /**
     * Each entry holds a date string, a reason (getType, empty until one is filled in) and an
     * is_tb flag. Save reads these fields, and the calendar callbacks add entries to the list and
     * remove them.
     */
    private ArrayList<date_bean> mdatas;



    private String mEid, mPrjid;
    private OnMyClickListener mListener;

    /**
     * Set once the reason button is tapped, and reset to false only in the constructor. Once true,
     * save goes ahead even when no entry has is_tb set.
     */
    private boolean is_Toast =false;
    public set_shut_date_Dialog(Context context, ArrayList<date_bean> mdata, String eid, String prjid, String title) {
        super(context);
        this.mContext = context;
        this.mdatas = mdata;

        this.mEid = eid;
        this.mPrjid = prjid;
        this.titleName = title;


        is_Toast =false;

    }

    /**
     * EventBus throws if the same subscriber is registered twice, so show() must not be called
     * again before this unregister has run.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //在对话框停止时，将自己移除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        // Registration happens after super.show(), so events posted before the dialog appears are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    //接收其他页面发送的含有数据的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShutEvent(shut_event tEvent){
        // The whole list reference is replaced with the event's list. Delivery is on the main
        // thread, so this never overlaps the click handlers that read mdatas.
        mdatas = tEvent.getMdatas();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_date_dialog);
        initView();
        initData();
        initViewOper();
    }



    public void initView() {
        calendar =  findViewById(R.id.add_date_dialog_calendar_view);
        mFinish =  findViewById(R.id.add_date_dialog_finish);
        mFinish_zz =  findViewById(R.id.add_date_dialog_finish_two);
        mTv_title =  findViewById(R.id.add_date_dialog_title);

        mBut_reason =  findViewById(R.id.add_date_dialog_edit_reason);

        findViewById(R.id.add_date_dialog_button_linear).setVisibility(View.VISIBLE);
        mButton_save = (Button) findViewById(R.id.add_date_dialog_button);


        mTv_title.setText(titleName);

        mBut_reason.setVisibility(View.VISIBLE);

    }



    public void initData() {
        // Today's date is formatted as yyyy-MM-dd for the calendar's mToday, and today is also the
        // single initially selected date.
        Date today = new Date(System.currentTimeMillis());//获取当前初始化时间
        Calendar todayc = Calendar.getInstance();
        ArrayList<Date> arrayList = new ArrayList<>();//用来装初始选中的时间
        arrayList.add(todayc.getTime());
        String format_str =  "yyyy-MM-dd";
        DateFormat df = new SimpleDateFormat(format_str);
        String todaystr = df.format(today);
        Date minDate = null, maxDate = null;
        try {
            // SimpleDateFormat is lenient by default, so "2000-1-1" parses even though the pattern
            // expects two-digit fields. If parsing failed, both bounds would stay null when passed
            // to init.
            minDate = df.parse("2000-1-1");
            maxDate = df.parse("2050-1-1");

        } catch (ParseException e) {

        }
        calendar.setDecorators(Collections.emptyList());

        // MULTIPLE mode allows several dates at once, and the mdatas entries are handed to
        // Do_not_choose as dates that cannot be chosen.
        calendar.init(minDate, maxDate)
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                .Do_not_choose(mdatas)//设置不能选择的日期
                .setType(2)

                .Context(mContext)
                .mToday(todaystr)
                .withSelectedDate(arrayList.get(0));
    }

    public void initViewOper() {
        mBut_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_Toast = true;
                Intent it = new Intent(mContext, editor_shut_why_Activity.class);
                // The list travels as a Serializable extra, so date_bean must be serializable for
                // startActivity to work.
                it.putExtra("mdatas", mdatas);
                mContext.startActivity(it);
            }
        });


        mButton_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               boolean is_select = false;
                // Entries are checked in order. An empty reason stops with a toast, and the first
                // entry with is_tb ends the check, so entries after it are not checked for a
                // reason. For example, [A reason empty, B is_tb] shows the toast, while [A is_tb,
                // B reason empty] is sent with B's empty reason.
                for (int i = 0; i < mdatas.size(); i++) {
                    if (mdatas.get(i).getType().equals("")) {
                        Util.showToast(mContext, "请填写停工原因");
                       return;
                    }

                    if(mdatas.get(i).isIs_tb()){
                        is_select =true;
                        break;
                    }
                }

                // Sending requires either an is_tb entry or a visit to the reason editor. Even
                // then, an empty list is refused with the same toast.
                if(!is_select&&!is_Toast){
                    Util.showToast(mContext, "请选择停工日期");
                }else {
                    if (mdatas.size() == 0) {
                        Util.showToast(mContext, "请选择停工日期");
                    } else {
                        JSONObject jb = new JSONObject();
                        for (int i = 0; i < mdatas.size(); i++) {
                            try {
                                // Dates are the JSON keys, so two entries with the same date leave
                                // only the later one's reason in the request.
                                jb.put(mdatas.get(i).getDate(), mdatas.get(i).getType());
                            } catch (JSONException e) {
                            }
                        }
                        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_Task_SetShutDate
                                ("V3En.Task.SetShutDate",
                                        mEid, mPrjid, jb.toString());
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                String body = responseCode.getBodyString(response);
                                String code = Utils_Json.getCode_result(body);

                                // On success the dialog closes before refreshProjectList("2") is
                                // posted, so this dialog is already gone when that event goes out.
                                if (code.equals("200")) {
                                    Util.showToast(mContext, "操作成功");
                                    if (set_shut_date_Dialog.this != null && set_shut_date_Dialog.this.isShowing()) {
                                        set_shut_date_Dialog.this.dismiss();
                                    }
                                    refreshProjectList mrefreshProjectList = new refreshProjectList("2");
                                    EventBus.getDefault().post(mrefreshProjectList);
                                } else if (code.equals("10101")) {
                                    // Same handling for 10101 as in the other dialogs: clear
                                    // stored preferences, finish the collected activities and open
                                    // login.
                                    Utils_Sp.DeleteAll(getContext());
                                    ActivityCollectorTJ.finishAll(mContext);
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                } else {
                                    Util.showToast(mContext, Utils_Json.getCode_msg(body));
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }


                        });
                    }
                }
            }
        });

        //日历控件的点击回调（增加、删除日期，提示弹窗）
        calendar.setOnMyClickListener(new CalendarPickerView.OnMyClickListener() {
            @Override
            public void onMyClick(String s,String l,boolean is_set) {
                // "add" appends an entry with an empty reason, so save will ask for a reason until
                // one is filled in. "delete" removes only the first entry with that date and then
                // returns.
                if (l.equals("add")) {//增加
                    mdatas.add(new date_bean(s, "", true,  true));
                } else if (l.equals("delete")) {//删除
                    for (int i = 0; i < mdatas.size(); i++) {
                        if (s.equals(mdatas.get(i).getDate())) {
                            mdatas.remove(i);
                            return;
                        }
                    }
                }else if(l.equals("提示弹窗")){
                    // The calendar uses this branch to report a date that already has a
                    // construction log. A notice says that stop-work cannot be set on that date.
                    Util.show_remind_Dialog(mContext,"当前日期已填报过施工日志，不可再设置停工！","","知道了");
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



        // Both close icons do the same thing. Closing leads to onStop, which drops the EventBus
        // registration.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set_shut_date_Dialog.this != null && set_shut_date_Dialog.this.isShowing()) {
                    set_shut_date_Dialog.this.dismiss();
                }
            }
        });

        mFinish_zz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set_shut_date_Dialog.this != null && set_shut_date_Dialog.this.isShowing()) {
                    set_shut_date_Dialog.this.dismiss();
                }
            }
        });

    }

    public interface OnMyClickListener {
        void onMyClick(String s);
    }

    public void setOnMyClickListener( OnMyClickListener listener) {
        this.mListener = listener;
    }
}
