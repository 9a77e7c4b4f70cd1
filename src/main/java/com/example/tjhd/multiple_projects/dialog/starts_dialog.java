/*
 * Shows a confirmation dialog for either starting ("开工") or completing ("竣工") a project, chosen by
 * the type string. In start mode it shows a duration field filled from plan_cycle and a date
 * filled from plan_start; in completion mode the duration field is hidden. Tapping the date row
 * opens a CustomDatePicker limited to dates from 1900-01-01 to now. Confirm runs the checks for
 * the chosen type, passes type, shown date and duration to the OndismissClickListener, then
 * closes. timeCompare checks that the completion time is not earlier than real_start.
 */
package com.example.tjhd.multiple_projects.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd_hy.project.time.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class starts_dialog extends AlertDialog implements BaseInterface {
    private Button mButton1, mButton2;
    private TextView mTv_title, mTv_time_head, mTv_time, mTv_prompt;
    private LinearLayout mLinear, mEditText_linear;
    /**
     * Holds the full picked string, which may be "yyyy-MM-dd HH:mm", while mTv_time shows only the
     * date part. It seeds the picker and is the value passed to timeCompare.
     */
    private String mStr_time = "";
    private Context mContext;
    private CustomDatePicker mCustomDatePicker;
    /**
     * A literal "null" or a "0" cycle coming from callers is turned into an empty string in
     * initData.
     */
    private String real_start="",plan_start="",plan_cycle="";

    /**
     * Any type other than "竣工" goes through the start checks in confirm, but only "开工" and "竣工"
     * change the title and fields.
     */
    public starts_dialog(Context context, String type,String real_s,String plan_s,String plan_c) {
        super(context);
        this.mType = type;
        this.mContext = context;

        this.real_start =real_s;
        this.plan_start =plan_s;
        this.plan_cycle =plan_c;
    }

    private String mType;

    /**
     * Confirm calls this without a null check, so setOndismissClickListener must be called before
     * the dialog is confirmed.
     */
    private OndismissClickListener mListener;//回调

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starts_dialog);
        initView();
        initData();
        initViewOper();

    }

    @Override
    public void initView() {
        mButton1 = (Button) findViewById(R.id.starts_dialog_button1);
        mButton2 = (Button) findViewById(R.id.starts_dialog_button2);
        mTv_title = (TextView) findViewById(R.id.starts_dialog_title);
        mTv_time_head = (TextView) findViewById(R.id.starts_dialog_time_head);
        mTv_time = (TextView) findViewById(R.id.starts_dialog_time);
        mTv_prompt = (TextView) findViewById(R.id.starts_dialog_prompt);
        mLinear = (LinearLayout) findViewById(R.id.starts_dialog_linear);

        mEditText_linear = (LinearLayout) findViewById(R.id.starts_dialog_EditText_linear);
        mEditText = (EditText) findViewById(R.id.starts_dialog_EditText);


        // Clearing this window flag lets the soft keyboard open for the duration field inside the
        // AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void initData() {
        if (mType.equals("开工")) {
            mTv_title.setText("是否确认开工？");
            mTv_time_head.setText("开工时间");
            mTv_prompt.setText("提示：确认开工后，无法撤回");

            mEditText_linear.setVisibility(View.VISIBLE);
            // "0" and the text "null" both become empty, so the field starts blank instead of
            // showing them.
            if(plan_cycle.equals("0")||plan_cycle.equals("null")){//0或null
                plan_cycle ="";
            }
            mEditText.setText(plan_cycle);
            if(plan_start.equals("null")){//null
                plan_start ="";
            }
            mTv_time.setText(plan_start);
            // Seeding mStr_time makes the picker open on the planned start instead of now.
            mStr_time = plan_start;
        } else if (mType.equals("竣工")) {
            mTv_title.setText("是否确认竣工？");
            mTv_time_head.setText("竣工时间");
            mTv_prompt.setText("提示：确认竣工后，无法撤回");
            mEditText_linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewOper() {
        mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                // Both strings start as the current minute. date stays as the picker's upper
                // bound, while now is swapped for the last pick so the picker opens on it.
                String date = sdf.format(new Date());
                if(!mStr_time.equals("")){
                    now = mStr_time;
                }

                mCustomDatePicker = new CustomDatePicker(starts_dialog.this.mContext, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        String year="";
                        // A 16-character result matches "yyyy-MM-dd HH:mm" and is cut to its first
                        // 10 characters, the date. Any other length is shown unchanged.
                        if(time.length()==16){
                            year =  time.substring(0, 10);
                        }else {
                            year = time;
                        }

                        mTv_time.setText(year);
                        mTv_time.setTextColor(Color.parseColor("#666666"));
                        // The untrimmed time is kept here, so timeCompare gets hours and minutes
                        // even though the label shows only the date.
                        mStr_time = time;
                    }
                }, "1900-01-01 00:00", date);

                mCustomDatePicker.showSpecificTime(false); // 不显示时和分
                mCustomDatePicker.setIsLoop(false); // 不允许循环滚动

                mCustomDatePicker.show(now);
            }
        });
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mTimeStr = mTv_time.getText().toString().trim();
                String mEditStr = mEditText.getText().toString().trim();

                if(mType.equals("竣工")){
                    if (mTimeStr.equals("")) {
                        Util.showToast(mContext, "请选择时间");
                        return;
                    }
                    // Only a result of 1 blocks. An equal time (2) or an unparseable string such
                    // as a date-only real_start (0) lets completion go ahead.
                    if(timeCompare(real_start,mStr_time)==1){
                        Util.showToast(mContext, "竣工时间不得早于开工时间");
                        return;
                    }
                }else {
                    if (mTimeStr.equals("") && mEditStr.equals("")) {
                        Util.showToast(mContext, "请填写开工日期、工期（天）");
                        return;
                    } else if (mTimeStr.equals("")) {
                        Util.showToast(mContext, "请填写开工日期");
                        return;
                    } else if (mEditStr.equals("")) {
                        Util.showToast(mContext, "请填写工期（天）");
                        return;
                    }else if (mEditStr.equals("0")) {
                        Util.showToast(mContext, "请填写大于0工期（天）");
                        return;
                    }else {
                        Util.showToast(mContext, "项目已下发开工令");
                    }

                }

                // The callback gets the displayed date text, not mStr_time, so listeners never
                // receive the hours and minutes.
                mListener.ondismissClick(mType, mTimeStr, mEditStr);

                dismiss();
            }
        });
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_all = s.toString();
                // Deleting one leading zero changes the Editable, which calls this method again,
                // so "007" becomes "07" and then "7". A lone "0" is left for the confirm check.
                if (s.toString().length()>1) {
                    if (str_all.startsWith("0")) {
                        s.replace(0, 1, "");
                        return;
                    }
                }
            }
        });
    }


    /**
     * Function:   日期的比较
     * date1 date2 开始日期 结束日期
     * Return:
     * 1结束日期小于开始日期
     * 2结束日期等于开始日期
     * 0结束日期大于开始日期或日期无法解析
     */
    public static int timeCompare(String date1, String date2) {
        // Each call builds its own formatter. Both strings must fully match "yyyy-MM-dd HH:mm";
        // for example, start "… 10:00" and end "… 09:00" on the same day give 1.
        int result = 0;
        //用来格式化日期的类
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            //将字符串格式化成日期数据
            Date d1 = dateFormat.parse(date1);
            Date d2 = dateFormat.parse(date2);
            if (d2.getTime() < d1.getTime()) {//结束日期小于开始日期
                result = 1;
            } else if (d2.getTime() == d1.getTime()) {//结束日期等于开始日期
                result = 2;
            } else if (d2.getTime() > d1.getTime()) {//结束日期大于开始日期
            }
        } catch (Exception e) {
        }
        return result;
    }

    public void setOndismissClickListener(OndismissClickListener listener) {
        this.mListener = listener;
    }

    public interface OndismissClickListener {
        void ondismissClick(String type, String time, String cycle);
    }
}
