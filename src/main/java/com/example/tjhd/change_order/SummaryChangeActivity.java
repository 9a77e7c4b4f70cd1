/*
 * Shows the change summary of a project: a list of change items plus totals of price, amount and
 * days. initSummary posts Task.Change.Collect for mglobal_id, adding a "status" filter when one is
 * chosen. parsing_Item turns the "data" array into SummaryBean rows while summing total2, total
 * and days. The filter button opens Screening_Dialog, whose callback stores the chosen status and
 * the dialog's json, updates the filter button and reloads. onCreate runs initView, initData and
 * initViewOper before the first initSummary, because the request needs global_id and the parser
 * writes to views and to the adapter made in initView.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.change_order.adapter.SummaryChangeAdapter;
import com.example.tjhd.change_order.constructor.SummaryBean;
import com.example.tjhd.project_details.construction_process.alert.Screening_Dialog;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 变更汇总统计详情页面
 */
public class SummaryChangeActivity extends BaseActivity implements BaseInterface {

    private ImageView imaSummaryChangeFinish;
    private LinearLayout mTv_sx_linear;
    private TextView mTv_sx;
    private ImageView mImage_sx;

    private TextView txSummaryAll_name;
    private TextView txSummaryAll_price;
    private TextView txSummaryJiaAll_name;
    /**
     * The label's text from the layout, saved in initView so it can be restored after parsing_Item
     * replaces it with "合价:".
     */
    private CharSequence jiaAllName;

    private TextView txSummaryJiaAll_price;
    private LinearLayout linSummary;
    private TextView txSummaryAll_day;
    private RecyclerView recySummary;
    private Screening_Dialog mDialog_screening;
    private SummaryChangeAdapter madapter;
    private ArrayList<SummaryBean> mDatas;
    /**
     * Chosen filter status. When it is empty, the request carries no status key and the filter
     * button stays in its plain state.
     */
    private String status = "";
    /**
     * Set to 1 by parsing_Item when an item lacks total2. The total2 sum row is then hidden.
     */
    private int adut = 0;
    private String global_id;
    /**
     * Text handed to Screening_Dialog each time it opens. It starts as "[]" and is replaced by the
     * json the dialog returns, so the next opening receives what the last selection produced.
     */
    private String mJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summarychange);

        initView();
        initData();
        initViewOper();
        initSummary();
    }

    private void initSummary() {
        // The map stays empty unless a status is set, so clearing the filter requests every item.
        Map<String, String> map = new HashMap<>();
        if (!status.equals("")) {
            map.put("status", status);
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_TaskChange_Item("Task.Change.Collect", global_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(json);
                if (code_result.equals("200")) {
                    // Code 10101 clears stored preferences, finishes all tracked activities and
                    // opens LoginActivity. Any other non-200 code shows the server message as a
                    // toast.
                    parsing_Item(json);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(json));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    private void parsing_Item(String json) {
        mDatas = new ArrayList<>();
        adut = 0;
        // The totals start at zero on each call, so reloading after a filter change does not add
        // to earlier sums.
        double totalSum = 0.00;
        double totalAmount = 0.00;
        int totalDays = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each item must have code, status, time, total and days. A missing key throws,
                // which ends the loop, but the rows and sums gathered before it are still
                // displayed. Only total2 is optional; it defaults to an empty string.
                String s_code = jsonArray.getJSONObject(i).getString("code");
                String s_status = jsonArray.getJSONObject(i).getString("status");
                String s_time = jsonArray.getJSONObject(i).getString("time");
                String s_total = jsonArray.getJSONObject(i).getString("total");
                String s_days = jsonArray.getJSONObject(i).getString("days");
                String s_total2 = "";
                try {
                    s_total2 = jsonArray.getJSONObject(i).getString("total2");
                } catch (JSONException ignored) {
                }
                mDatas.add(new SummaryBean(s_code, s_status, s_time, s_total, s_days, s_total2));

                // A JSON null comes back from getString as the text "null", so it is treated as
                // absent. adut is reset on each load, so the row is hidden only while the current
                // data has an item lacking total2.
                if (s_total2 == null || s_total2.equals("") || s_total2.equals("null")) {
                    adut = 1;
                } else {
                    // Sums go through Util.add. For example, total2 values "10.5" and "4.5" give
                    // totalSum 15.0, and total is summed the same way into totalAmount.
                    totalSum = Util.add(totalSum, Double.parseDouble(s_total2));
                }

                if (s_total == null || s_total.equals("") || s_total.equals("null")) {
                } else {
                    totalAmount = Util.add(totalAmount, Double.parseDouble(s_total));
                }

                if (s_days == null || s_days.equals("") || s_days.equals("null")) {
                } else {
                    // Days are whole numbers and may be negative. For example, "3" and "-5" give
                    // totalDays -2.
                    totalDays = totalDays + Integer.parseInt(s_days);
                }
            }
        } catch (JSONException ignored) {
        }

        // When adut is 1, the total2 row is hidden and the other label reads 合价:, so only the
        // total sum shows. Otherwise both rows show and the label gets its layout text back.
        if (adut == 1) {
            txSummaryAll_name.setVisibility(View.GONE);
            txSummaryAll_price.setVisibility(View.GONE);
            txSummaryJiaAll_name.setText("合价:");
        } else {
            txSummaryAll_name.setVisibility(View.VISIBLE);
            txSummaryAll_price.setVisibility(View.VISIBLE);
            txSummaryJiaAll_name.setText(jiaAllName);
            txSummaryAll_price.setText("￥" + Util.keepDecimal(String.valueOf(totalSum)));
        }

        txSummaryJiaAll_price.setText("￥" + Util.keepDecimal(String.valueOf(totalAmount)));
        // The sign of totalDays picks the wording and the text color. A positive value reads 提前,
        // zero reads 正常0天, and a negative value has its minus sign stripped, so -2 becomes 延迟2天.
        if (totalDays > 0) {
            txSummaryAll_day.setText("提前" + totalDays + "天");
            txSummaryAll_day.setTextColor(Color.parseColor("#409DFE"));
        } else if (totalDays == 0) {
            txSummaryAll_day.setText("正常0天");
            txSummaryAll_day.setTextColor(Color.parseColor("#4DE9C9"));
        } else {
            txSummaryAll_day.setText("延迟" + String.valueOf(totalDays).replaceAll("-", "") + "天");
            txSummaryAll_day.setTextColor(Color.parseColor("#FF5050"));
        }

        // An empty result hides the list area. The adapter is not updated in that case, so it
        // keeps its earlier rows out of view.
        if (mDatas.size() > 0) {
            linSummary.setVisibility(View.VISIBLE);
            recySummary.setVisibility(View.VISIBLE);
            madapter.updataList(mDatas);
        } else {
            linSummary.setVisibility(View.GONE);
            recySummary.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        imaSummaryChangeFinish = (ImageView) findViewById(R.id.ima_summary_change_finish);

        mTv_sx_linear = findViewById(R.id.fragment_construction_change_sx_tv_linear);
        mTv_sx = findViewById(R.id.fragment_construction_change_sx_tv);
        mImage_sx = findViewById(R.id.fragment_construction_change_sx_image);

        txSummaryAll_name = (TextView) findViewById(R.id.tx_summary_all_name);
        txSummaryAll_price = (TextView) findViewById(R.id.tx_summary_all_price);
        txSummaryJiaAll_name = (TextView) findViewById(R.id.tx_summary_jiaall_name);
        jiaAllName = txSummaryJiaAll_name.getText();
        txSummaryJiaAll_price = (TextView) findViewById(R.id.tx_summary_jiaall_price);
        linSummary = (LinearLayout) findViewById(R.id.lin_summary);
        txSummaryAll_day = (TextView) findViewById(R.id.tx_summary_all_day);
        recySummary = (RecyclerView) findViewById(R.id.recy_summary);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recySummary.setLayoutManager(linearLayoutManager);
        recySummary.setHasFixedSize(true);
        recySummary.setNestedScrollingEnabled(false);
        madapter = new SummaryChangeAdapter(act);
        recySummary.setAdapter(madapter);
    }

    @Override
    public void initData() {
        global_id = act.getIntent().getStringExtra("mglobal_id");
        mJson = "[]";
    }

    @Override
    public void initViewOper() {
        imaSummaryChangeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_sx_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets its title and mJson. With both cancel settings off, neither the
                // back key nor a touch outside dismisses it.
                mDialog_screening = new Screening_Dialog(SummaryChangeActivity.this, "变更汇总", mJson);
                mDialog_screening.setCancelable(false);
                mDialog_screening.setCanceledOnTouchOutside(false);
                mDialog_screening.show();

                mDialog_screening.setOnMyClickListener(new Screening_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(String name, String selectedStatus, boolean checked, String json) {
                        mJson = json;
                        Log.e("dsdsdsd", selectedStatus);
                        // status is stored before refresh_screen_ui and initSummary because both
                        // of them read it.
                        status = selectedStatus;
                        refresh_screen_ui();
                        initSummary();
                    }
                });

                Window dialogWindow = mDialog_screening.getWindow();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = mDialog_screening.getWindow().getAttributes();
                // These attributes are applied after show() and stretch the dialog to the
                // display's full width and to full height.
                params.width = display.getWidth();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(params);
            }
        });
    }

    /**
     * Switches the filter label's text color and icon between an unfiltered look, when status is
     * empty, and a filtered look.
     */
    private void refresh_screen_ui() {
        if (status.equals("")) {
            mTv_sx.setTextColor(Color.parseColor("#444444"));
            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx);
        } else {
            mTv_sx.setTextColor(Color.parseColor("#409DFE"));
            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx_lan);
        }
    }
}
