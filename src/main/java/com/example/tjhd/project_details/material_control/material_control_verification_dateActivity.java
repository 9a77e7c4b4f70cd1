/*
 * Lets the user set the latest planned dates for a material's steps and submit them with a cycle
 * and remarks. initData reads code, supply mode, material type and the sample flag from the
 * intent, then hides the date rows that do not apply. initViewOper attaches a date picker to each
 * date field, and the submit button collects the dates from visible rows only. A blank visible
 * date blocks sending. CheckDate posts to Task.Material.CheckDate; on success it sets result 1 and
 * closes.
 */
package com.example.tjhd.project_details.material_control;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 核实日期: the project manager sets the latest planned dates of the material's steps (Task.Material.CheckDate); result 1 reloads the details. */
public class material_control_verification_dateActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mSend, mReceive, mOrder, mMeasure, mAccept;
    private LinearLayout mSendLinear, mReceiveLinear, mOrderLinear, mMeasureLinear;
    private EditText mCycle, mRemarks;
    private Button mButton;
    /**
     * supply_mode, mtype and is_sample are never null after initData, because String.valueOf turns
     * a missing extra into the text "null", which matches none of the checks below.
     */
    private String code, supply_mode, mtype, is_sample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_control_verification_date);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_control_verification_date_finish);
        mSend = findViewById(R.id.activity_material_control_verification_date_send);
        mReceive = findViewById(R.id.activity_material_control_verification_date_receive);
        mOrder = findViewById(R.id.activity_material_control_verification_date_order);
        mMeasure = findViewById(R.id.activity_material_control_verification_date_measure);
        mAccept = findViewById(R.id.activity_material_control_verification_date_accept);
        mSendLinear = findViewById(R.id.activity_material_control_verification_date_send_linear);
        mReceiveLinear = findViewById(R.id.activity_material_control_verification_date_receive_linear);
        mOrderLinear = findViewById(R.id.activity_material_control_verification_date_order_linear);
        mMeasureLinear = findViewById(R.id.activity_material_control_verification_date_measure_linear);
        mCycle = findViewById(R.id.activity_material_control_verification_date_cycle);
        mRemarks = findViewById(R.id.activity_material_control_verification_date_remarks);
        mButton = findViewById(R.id.activity_material_control_verification_date_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        supply_mode = String.valueOf(intent.getStringExtra("supply_mode"));
        mtype = String.valueOf(intent.getStringExtra("mtype"));
        is_sample = String.valueOf(intent.getStringExtra("is_sample"));
        // The send and receive rows appear only for samples supplied by 乙供 or 唐吉e购. For example,
        // is_sample "1" with 甲供 hides both.
        boolean sample = is_sample.equals("1") && (supply_mode.equals("乙供") || supply_mode.equals("唐吉e购"));
        mSendLinear.setVisibility(sample ? View.VISIBLE : View.GONE);
        mReceiveLinear.setVisibility(sample ? View.VISIBLE : View.GONE);
        // 甲供 hides the order row; any other supply mode shows it.
        mOrderLinear.setVisibility(supply_mode.equals("甲供") ? View.GONE : View.VISIBLE);
        // The measure row appears only for a 定制品 that is not 甲供. The accept row is never hidden
        // here.
        mMeasureLinear.setVisibility(!supply_mode.equals("甲供") && mtype.equals("定制品") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every date picker opens on today's date, whatever the field already shows.
        for (final TextView tv : new TextView[]{mSend, mReceive, mOrder, mMeasure, mAccept}) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months count from 0, so +1 gives calendar months. For
                            // example, year 2024, month 0, day 5 becomes 2024-01-05.
                            tv.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The non-short-circuit | runs put for all five fields; the check fails if any
                // visible field is blank.
                if (!put(map, "plan_send", mSend) | !put(map, "plan_receive", mReceive) | !put(map, "plan_order", mOrder)
                        | !put(map, "plan_measure", mMeasure) | !put(map, "plan_accept", mAccept)) {
                    Util.showToast(act, "请选择日期");
                    return;
                }
                // Cycle and remarks are sent as typed, after trimming, and may be empty.
                map.put("cycle", mCycle.getText().toString().trim());
                map.put("check_remarks", mRemarks.getText().toString().trim());
                CheckDate(map);
            }
        });
    }

    private boolean put(Map<String, String> map, String key, TextView tv) {
        // A field is judged by its direct parent's visibility. A hidden row counts as filled and
        // adds no key, so only visible dates are sent.
        if (((View) tv.getParent()).getVisibility() != View.VISIBLE) {
            return true;
        }
        String date = tv.getText().toString().trim();
        map.put(key, date);
        // A visible field that is still blank returns false, which blocks the submit.
        return !date.equals("");
    }

    private void CheckDate(Map<String, String> map) {
        ApiManager.getInstance().create(ApiService.class).postTask_Material_CheckDate("Task.Material.CheckDate", code, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    Util.showToast(act, "核实成功");
                    // Result 1 is set only on success, so the caller reloads only after a
                    // successful check.
                    setResult(1);
                    finish();
                } else if (result.equals("10101")) {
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
