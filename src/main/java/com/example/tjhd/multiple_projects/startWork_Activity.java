/*
 * Collects a start date and a period in days for the project named by the global_id extra and
 * submits them as a status change. initData prefills both fields from the gantt plan extras. The
 * date row opens a date picker, and the button validates both fields before start sends the
 * request. On code 200 the screen closes. Code 10101 leads to login, other codes show the server
 * message, and a network failure leaves the screen as it was.
 */
package com.example.tjhd.multiple_projects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.time.CustomDatePicker;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts a project: the start date and the period (days), prefilled from the gantt plan, posted
 * as status "1"; answers result 1 so the list reloads.
 */
public class startWork_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private LinearLayout mLinear_time;
    private TextView mTv_time;
    private EditText mEdit_cycle;
    private Button mButton;
    private String global_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_work);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_start_work_finish);
        mLinear_time = findViewById(R.id.activity_start_work_time_linear);
        mTv_time = findViewById(R.id.activity_start_work_time);
        mEdit_cycle = findViewById(R.id.activity_start_work_cycle);
        mButton = findViewById(R.id.activity_start_work_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        String plan_start = intent.getStringExtra("gantt_plan_start");
        String plan_cycle = intent.getStringExtra("gantt_plan_cycle");
        if (plan_start != null && !plan_start.equals("null")) {
            // Only the first ten characters are kept, so a yyyy-MM-dd HH:mm:ss value shows as its
            // yyyy-MM-dd part. The literal text "null" is treated the same as a missing extra.
            mTv_time.setText(plan_start.length() > 10 ? plan_start.substring(0, 10) : plan_start);
        }
        // A period of "0" is also left blank, so the user must type a period that will pass the
        // greater-than-zero check.
        if (plan_cycle != null && !plan_cycle.equals("null") && !plan_cycle.equals("0")) {
            mEdit_cycle.setText(plan_cycle);
        }
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLinear_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time when no date is set yet. Otherwise it opens
                // at the chosen day with " 00:00" appended, which gives the same yyyy-MM-dd HH:mm
                // form as now and the bounds.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                String time = mTv_time.getText().toString().trim();
                CustomDatePicker picker = new CustomDatePicker(act, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker answers with a date-time string, and only its first ten
                        // characters, the day, are kept.
                        mTv_time.setText(time.substring(0, 10));
                    }
                }, "1900-01-01 00:00", "2100-12-31 23:59");
                picker.showSpecificTime(false);
                picker.setIsLoop(false);
                picker.show(time.equals("") ? now : time + " 00:00");
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = mTv_time.getText().toString().trim();
                String cycle = mEdit_cycle.getText().toString().trim();
                if (time.equals("")) {
                    Util.showToast(act, "请填写开工日期");
                } else if (cycle.equals("") || Integer.parseInt(cycle) == 0) {
                    Util.showToast(act, "请填写大于0工期（天）");
                } else {
                    start(time, cycle);
                }
            }
        });
    }

    private void start(String time, String cycle) {
        Map<String, String> map = new HashMap<>();
        // The text is sent as typed or picked: real_start in yyyy-MM-dd form and order_cycle
        // unchanged, so "007" is sent as "007".
        map.put("real_start", time);
        map.put("order_cycle", cycle);
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProStatus("V3En.Polymerized.ProStatus", global_id, "1", map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "项目已下发开工令");
                    // The result is set before finish() so that the caller's onActivityResult
                    // receives it.
                    setResult(1);
                    finish();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
