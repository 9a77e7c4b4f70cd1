/*
 * Shows the detail page for one material-tracking record, keyed by the "code" intent extra.
 * initData reads the extras and calls MaterialItem, whose Task.Material.Item response goes to
 * ParseJson. ParseJson turns the response into rows for the vertical list, rebuilds the horizontal
 * step strip and picks the action button. It also fills fields (supply_mode, mtype, is_sample,
 * unit, quantity, res_ids) that the button handler later forwards to follow-up screens. Those
 * screens are opened with request code 1, and a result code of 1 triggers a refetch. The withdraw
 * button sends Task.Material.Cancel after the user confirms.
 */
package com.example.tjhd.project_details.material_control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.material_control.adapter.material_control_details_adapter;
import com.example.tjhd.project_details.material_control.adapter.material_control_details_top_adapter;
import com.example.tjhd.project_details.material_control.data.control_details;
import com.example.tjhd.project_details.material_control.data.control_details_top;
import com.example.tjhd.project_details.material_tracking.adapter.CenterLayoutManager;
import com.example.tjhd.project_details.procurement.Commodity_details_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;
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
 * Holds two views of the same record: a strip of workflow steps and a list of section rows. Both
 * are redrawn from each successful response.
 */
public class material_control_details_Activity extends BaseActivity implements BaseInterface {

    private RecyclerView mRecyclerTop, mRecycler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button mButton, mDeleteBut;
    private LinearLayout mButtonLinear;
    private CenterLayoutManager centerLayoutManager;
    private ImageView mFinish;

    /**
     * Both adapters start with null lists and are filled only after a successful response.
     */
    private material_control_details_top_adapter mAdapterTop;
    private material_control_details_adapter mAdapter;
    private ArrayList<control_details> mData;

    /**
     * These come from intent extras. code is the record key sent by both the detail request and
     * the cancel request.
     */
    private String code = "";
    private String project_name = "";
    private String address = "";
    private String global_id = "";
    /**
     * res_ids is filled from the response and is only forwarded to the date-verification screen.
     */
    private String res_ids = "";
    /**
     * duty holds a JSON array text of role names. set_button parses it to decide which action the
     * user may take.
     */
    private String duty = "";
    /**
     * Type comes from the "mType" extra. An empty value counts as matching every Type check in
     * set_button.
     */
    private String Type = "";
    /**
     * auth falls back to "RW" when the extra is absent. Any other value hides the action bar
     * entirely.
     */
    private String auth = "";

    /**
     * These are overwritten by each parsed response and read later by the button handler, so they
     * always reflect the latest fetch.
     */
    private String supply_mode = "";
    private String mtype = "";
    private String is_sample = "";
    private String unit = "";
    private String quantity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_control_details);


        // The order matters: initView must create the adapters and layout manager before initData
        // starts the request, because the response callback uses them.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }


    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_control_details_finish);
        mDeleteBut = findViewById(R.id.activity_material_control_details_delete);

        mRecyclerTop = findViewById(R.id.activity_material_control_details_recycler_top);
        mRecycler = findViewById(R.id.activity_material_control_details_recycler);

        mSwipeRefreshLayout = findViewById(R.id.activity_material_control_details_SwipeRefreshLayout);
        mButton = findViewById(R.id.activity_material_control_details_button);
        mButtonLinear = findViewById(R.id.activity_material_control_details_button_linear);

        // A CenterLayoutManager is used so that smoothScrollToPosition in set_top_image can bring
        // the current step into view.
        centerLayoutManager = new CenterLayoutManager(act);
        centerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTop.setLayoutManager(centerLayoutManager);

        mAdapterTop = new material_control_details_top_adapter(act);
        mAdapterTop.updataList(null);
        mRecyclerTop.setAdapter(mAdapterTop);

        //线性布局管理
        LinearLayoutManager layoutManager_three = new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        // The overridden layout manager disables the list's own vertical scrolling.
        mRecycler.setLayoutManager(layoutManager_three);
        mAdapter = new material_control_details_adapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        // 进度条的背景色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 进度圆圈颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.item_list_two3);
        //设置下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // After a 1200 ms delay this starts a new request and hides the spinner
                        // right away. The spinner therefore stops before the response arrives, and
                        // the list updates later in the callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MaterialItem();
                                //关闭刷新
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1200);
                    }
                });
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // A missing extra yields null and replaces the "" default. Only auth is given a fallback
        // value.
        code = intent.getStringExtra("code");
        project_name = intent.getStringExtra("project_name");
        address = intent.getStringExtra("address");
        global_id = intent.getStringExtra("global_id");
        duty = intent.getStringExtra("duty");
        Type = intent.getStringExtra("mType");
        auth = intent.getStringExtra("auth") == null ? "RW" : intent.getStringExtra("auth");

        MaterialItem();

    }

    private void MaterialItem() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        // The record is requested by the code field. Inside the callback, the local variable named
        // code holds the response result code instead.
        Call<ResponseBody> call = service.postTask_Material_Item("Task.Material.Item", code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                // "200" parses the body. "10101" clears stored preferences, closes every tracked
                // activity and opens the login screen. Any other code shows the server message.
                if (code.equals("200")) {
                    ParseJson(body);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // A network failure leaves the current rows and buttons unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds mData as a flat sequence of sections. Each section is a header row (type 1)
     * carrying a title and an optional extra text, followed by one or more body rows. Body rows
     * are type 2 for individual items and type 3 for whole-record summaries.
     */
    private void ParseJson(String body) {

        mData = new ArrayList<>();

        JSONObject data = new JSONObject();
        //新建信息
        String status = "";
        String created_at = "";
        String created_name = "";
        String created_uid = "";
        //核实信息
        String check_at = "";
        //送样、认样信息
        JSONObject sample = new JSONObject();
        String send_date = "";
        String chek_date = "";

        String nature = "";
        String confirm_at = "";
        int sampleTotal = 0;
        // The plain getString reads throw if a key is missing. The outer catch then resets data to
        // an empty object. Fields and locals assigned before the failing key keep their values,
        // and every array section below is then skipped.
        try {
            JSONObject jsonObject = new JSONObject(body);
            data = jsonObject.getJSONObject("data");

            supply_mode = data.getString("supply_mode");
            status = data.getString("status");

            mtype = data.getString("mtype");
            is_sample = data.getString("is_sample");

            created_name = data.getString("created_name");
            created_at = data.getString("created_at");
            created_uid = data.getString("created_uid");

            res_ids = data.getString("res_ids");
            check_at = data.getString("check_at");

            unit = data.getString("unit");
            quantity = data.getString("quantity");
            nature = Utils_Json.getStrVal(data, "nature");

            // sample is optional. If it is absent, send_date and chek_date stay empty and both
            // sample sections are omitted.
            try {
                sample = data.getJSONObject("sample");
                send_date = Utils_Json.getStrVal(sample, "send_date");
                chek_date = Utils_Json.getStrVal(sample, "check_date");
            } catch (JSONException e) {
                chek_date = "";
            }

            // sample_total is optional and defaults to 0, which means no history link is shown.
            try {
                sampleTotal = data.getInt("sample_total");
            } catch (JSONException e) {
            }

            confirm_at = Utils_Json.getStrVal(data, "confirm_at");
        } catch (JSONException e) {
            // 解析失败时不展示详情数据
            data = new JSONObject();
        }


        // The strip and the button are rebuilt from this parse, using the same status, so they
        // stay consistent with the list.
        set_top_image(supply_mode, mtype, is_sample, status, nature);
        set_button(status, created_uid, nature);

        // The tracking and material sections are always added, even when parsing failed. In that
        // case they carry an empty JSON object.
        mData.add(new control_details(1, "材料追踪信息", status));//第三个值是状态
        mData.add(new control_details(2, "材料追踪信息", data.toString(), project_name, address, code, created_at, created_name));
        mData.add(new control_details(1, "材料信息", ""));
        mData.add(new control_details(2, "材料信息", data.toString()));


        // Each optional section is added only when its date is neither empty nor the text "null".
        if (!check_at.equals("") && !check_at.equals("null")) {
            mData.add(new control_details(1, "核实信息", ""));
            mData.add(new control_details(2, "核实信息", data.toString()));
        }


        // Example: with send_date set and sample_total 3, the header carries "查看送认样历史". Clicking
        // that header gives the tag which initViewOper matches to open the history screen.
        if (!send_date.equals("") && !send_date.equals("null")) {
            if (sampleTotal > 0) {
                mData.add(new control_details(1, "送样信息", "查看送认样历史"));
            } else {
                mData.add(new control_details(1, "送样信息", ""));
            }
            mData.add(new control_details(2, "送样信息", sample.toString(), supply_mode));
        }

        if (!chek_date.equals("") && !chek_date.equals("null")) {
            mData.add(new control_details(1, "认样信息", ""));
            mData.add(new control_details(2, "认样信息", sample.toString()));
        }

        if (!confirm_at.equals("") && !confirm_at.equals("null")) {
            mData.add(new control_details(1, "确认信息", ""));
            mData.add(new control_details(3, "确认信息", data.toString()));
        }


        // A missing "order" array throws and is ignored, so the section is skipped. An empty array
        // is skipped too.
        try {
            JSONArray jsonArray = data.getJSONArray("order");
            if (jsonArray.length() != 0) {
                mData.add(new control_details(1, "下单信息", ""));
                //唐吉e购这里显示全部下单信息
                if (supply_mode.equals("唐吉e购")) {
                    mData.add(new control_details(3, "下单信息", data.toString()));
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    mData.add(new control_details(2, "下单信息", jsonArray.get(i).toString(), supply_mode));
                }
            }
        } catch (JSONException ignored) {
        }


        try {
            JSONArray jsonArray = data.getJSONArray("measure");
            if (jsonArray.length() != 0) {
                mData.add(new control_details(1, "复尺信息", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    mData.add(new control_details(2, "复尺信息", jsonArray.get(i).toString(), supply_mode));
                }
            }
        } catch (JSONException ignored) {
        }

        try {
            // The shipping list is read from "send" for 唐吉e购 and from "deliver" for every other
            // supply mode.
            JSONArray jsonArray = supply_mode.equals("唐吉e购") ? data.getJSONArray("send") : data.getJSONArray("deliver");
            if (jsonArray.length() != 0) {
                mData.add(new control_details(1, "发货信息", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    mData.add(new control_details(2, "发货信息", jsonArray.get(i).toString(), supply_mode));
                }
            }
        } catch (JSONException ignored) {
        }

        try {
            JSONArray jsonArray = data.getJSONArray("accept");
            if (jsonArray.length() != 0) {
                mData.add(new control_details(1, "到验信息", ""));
                if (supply_mode.equals("唐吉e购")) {
                    mData.add(new control_details(3, "到验信息", data.toString()));
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    mData.add(new control_details(2, "到验信息", jsonArray.get(i).toString(), supply_mode));
                }
            }
        } catch (JSONException ignored) {
        }

        // Replaces the adapter's list with the rebuilt rows, discarding those from the previous
        // fetch.
        mAdapter.updataList(mData);


    }


    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatch is keyed on the label that set_button wrote, so these strings must
                // match set_button's labels exactly.
                String buttonTxt = mButton.getText().toString().trim();
                if (buttonTxt.equals("核实日期")) {

                    //核实日期
                    Intent intent = new Intent(act, material_control_verification_dateActivity.class);
                    intent.putExtra("supply_mode", supply_mode);
                    intent.putExtra("mtype", mtype);
                    intent.putExtra("is_sample", is_sample);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("res_ids", res_ids);
                    intent.putExtra("code", code);
                    // Every follow-up screen uses request code 1. onActivityResult refetches when
                    // such a screen returns result code 1.
                    startActivityForResult(intent, 1);

                } else if (buttonTxt.equals("送样") || buttonTxt.equals("认样")) {

                    //送样  或 认样
                    Intent intent = new Intent(act, sendVerifySamplesActivity.class);
                    intent.putExtra("type", buttonTxt);
                    intent.putExtra("supply_mode", supply_mode);
                    intent.putExtra("code", code);
                    startActivityForResult(intent, 1);

                } else if (buttonTxt.equals("确认e购") || buttonTxt.equals("替换商品")) {

                    //确认e购 或 替换商品
                    Intent intent = new Intent(act, ConfirmEPurchaseActivity.class);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("unit", unit);
                    // isConfirm is "0" for both labels. titleName carries the label, and that
                    // label is the only difference between the two cases.
                    intent.putExtra("isConfirm", "0");
                    intent.putExtra("quantity", quantity);

                    intent.putExtra("code", code);
                    intent.putExtra("mtype", mtype);
                    intent.putExtra("titleName", buttonTxt);
                    startActivityForResult(intent, 1);
                }
            }
        });


        mAdapter.setOnItemClickListener(new material_control_details_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String tag) {

                // Only the history-link tag is handled. Other header clicks do nothing here.
                if (tag.equals("查看送认样历史")) {

                    Intent intent = new Intent(act, sendVerifySamplesHistoryActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("supply_mode", supply_mode);
                    startActivity(intent);
                }

            }

            @Override
            public void onProductDetails(int pos, String id, String sku_id) {

                //查看商品详情
                Intent intent = new Intent(act, Commodity_details_Activity.class);
                intent.putExtra("id", id);
                intent.putExtra("sku_id", sku_id);
                intent.putExtra("tag", "");
                startActivity(intent);
            }
        });


        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDeleteBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.show_button_Dialog(act, "撤回后将无法恢复数据，是否撤回?", "是", "否", "");
                // The listener is registered after each dialog is shown. Only the "是" answer
                // triggers the cancel request.
                Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(String buttonText) {
                        if (buttonText.equals("是")) {
                            MaterialCancel();
                        }
                    }
                });

            }
        });
    }

    /**
     * On success this shows a toast and closes the page. Result code "10101" forces re-login in
     * the same way as MaterialItem, and other codes show the server message.
     */
    private void MaterialCancel() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = service.postTask_Material_Cancel("Task.Material.Cancel", code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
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
                Util.showToast(act, "操作失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A screen closed without setting result 1, for example by pressing
        // back, does not trigger a refetch.
        if (requestCode == 1 && resultCode == 1) {
            MaterialItem();
        }
    }

    /**
     * The withdraw button appears only when all of these hold: write access, status in one of the
     * first three pending stages, Type matching 材料追踪 or empty, and the record's creator uid equal
     * to the stored uid.
     */
    private void set_button(String status, String created_uid, String nature) {

        //底下按钮
        if (auth.equals("RW") && (status.equals("待核实") || status.equals("待送样") || status.equals("待认样"))
                && (Type.equals("材料追踪") || Type.equals(""))
                && created_uid.equals(Utils_Sp.get_uid(act))) {
            mDeleteBut.setVisibility(View.VISIBLE);
        } else {
            mDeleteBut.setVisibility(View.GONE);
        }

        if (auth.equals("RW")) {


            ArrayList<String> strings = new ArrayList<>();
            // If duty is not a valid JSON array, the role list stays empty. No branch below then
            // matches, and the action bar is hidden.
            try {
                JSONArray jsonArray = new JSONArray(duty);
                for (int i = 0; i < jsonArray.length(); i++) {
                    strings.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
            }

            // The branches are checked in order and the first match wins. Example: roles
            // ["采购负责人"], status 待送样, Type "" with 唐吉e购 gives "送样". The same inputs with 乙供 require
            // 生产经理 instead, so they fall through to an empty label.
            if (strings.contains("项目经理") && status.equals("待核实")) {
                mButton.setText("核实日期");
            } else if (((supply_mode.equals("唐吉e购") ? strings.contains("采购负责人") : strings.contains("生产经理"))
                    && status.equals("待送样")) && (Type.equals("材料送样") || Type.equals(""))) {
                mButton.setText("送样");
            } else if ((strings.contains("采购负责人") || strings.contains("品牌方负责人")) && status.equals("待认样")
                    && (Type.equals("材料送样") || Type.equals(""))) {
                mButton.setText("认样");
            } else if (strings.contains("采购负责人") && status.equals("待确认")) {
                mButton.setText("确认e购");
            } else if (strings.contains("采购负责人") && status.equals("待下单") && supply_mode.equals("唐吉e购")) {
                // For a 商品 record, the 待下单 stage has no replace action, so the label is cleared.
                if (!nature.equals("商品")) {
                    mButton.setText("替换商品");
                } else {
                    mButton.setText("");
                }
            } else {
                mButton.setText("");
            }


            // An empty label hides the whole button bar, so showing or hiding the bar depends only
            // on the label chosen above.
            mButtonLinear.setVisibility(mButton.getText().toString().equals("") ? View.GONE : View.VISIBLE);


        } else {
            mButtonLinear.setVisibility(View.GONE);
        }


    }

    /**
     * Maps each pending status to the step name it highlights in the strip. Statuses not listed
     * here, such as 已到验, map to null and match no step.
     */
    Map<String, String> mMapStatus = new HashMap<String, String>() {{
        put("待核实", "核实日期");
        put("待送样", "送样");
        put("待认样", "认样");
        put("待确认", "确认e购");
        put("待下单", "下单");
        put("待复尺", "复尺");
        put("待发货", "发货");
        put("待到验", "到验");
    }};

    /**
     * Builds the step list for the supply mode. 甲供, and any unlisted mode, gets only 新建追踪, 核实日期
     * and 到验. 甲供 is the only mode without 发货. Example: 乙供 with is_sample "1" and mtype 定制品 gives 8
     * steps: 新建追踪, 核实日期, 送样, 认样, 下单, 复尺, 发货, 到验.
     */
    private void set_top_image(String supply_mode, String mtype, String is_sample, String status, String nature) {

        //上面的顶部流程图
        ArrayList<control_details_top> mData = new ArrayList<>();
        mData.add(new control_details_top("新建追踪", 0));
        mData.add(new control_details_top("核实日期", 0));

        if (supply_mode.equals("甲指乙供")) {
            mData.add(new control_details_top("下单", 0));
            if (mtype.equals("定制品")) {
                mData.add(new control_details_top("复尺", 0));
            }
        } else if (supply_mode.equals("乙供")) {
            if (is_sample.equals("1")) {
                mData.add(new control_details_top("送样", 0));
                mData.add(new control_details_top("认样", 0));
            }

            mData.add(new control_details_top("下单", 0));
            if (mtype.equals("定制品")) {
                mData.add(new control_details_top("复尺", 0));
            }
        } else if (supply_mode.equals("唐吉e购")) {
            if (is_sample.equals("1")) {
                mData.add(new control_details_top("送样", 0));
                mData.add(new control_details_top("认样", 0));
            }

            //如果是商品，就不显示确认e购
            if (!nature.equals("商品")) {
                mData.add(new control_details_top("确认e购", 0));
            }

            mData.add(new control_details_top("下单", 0));
            if (mtype.equals("定制品")) {
                mData.add(new control_details_top("复尺", 0));
            }
        }

        if (!supply_mode.equals("甲供")) {
            mData.add(new control_details_top("发货", 0));
        }

        mData.add(new control_details_top("到验", 0));


        // 当前环节之前的都标记为已完成，没有匹配的环节时停在最后一项
        int position = 0;
        // Each step is marked done (2) until the one named for the status, which is then set to
        // current (1). Example: 待认样 in the 8-step list marks steps 0–2 done, makes step 3 current,
        // and sets position to 3. With no match, or with status 已到验, every step is marked done and
        // position ends at the last index.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setState(2);
            if (!status.equals("已到验") && mData.get(i).getName().equals(mMapStatus.get(status))) {
                mData.get(i).setState(1);
                position = i;
                break;
            }
            position = i;
        }
        mAdapterTop.updataList(mData);
        // Scrolls the strip so the current step, or the last step when nothing matched, is brought
        // into view.
        centerLayoutManager.smoothScrollToPosition(mRecyclerTop, new RecyclerView.State(), position);
    }

}
