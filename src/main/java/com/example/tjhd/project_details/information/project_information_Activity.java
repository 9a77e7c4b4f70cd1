/*
 * Shows one project's details as a scrolling list of label and value rows. On creation it reads
 * the enterprise id, project id and optional title from the launching Intent, then posts a
 * GetProjectById request. A code-200 reply is parsed into information_data rows in a fixed order
 * and handed to project_information_adapter. Code 10101 clears stored preferences, calls
 * ActivityCollectorTJ.finishAll and opens LoginActivity, and any other code shows the server
 * message as a toast. Pull-to-refresh sends the same request again after a delay.
 */
package com.example.tjhd.project_details.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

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
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class project_information_Activity extends BaseActivity implements BaseInterface {

    private TextView mTvTitle;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView;

    private project_information_adapter mAdapter;

    private String enterprise_eid;//企业id
    private String project_id;//项目id

    /**
     * Rebuilt from scratch on each parse and passed to the adapter, which keeps this same list
     * object rather than a copy.
     */
    private ArrayList<information_data> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_information);

        // initView must run first, because initData sets mTvTitle and its response ends in
        // mAdapter, and both are created in initView.
        initView();
        initData();
        initViewOper();

        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_project_information_finish).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecycler = findViewById(R.id.activity_project_information_recycler);
        swipeRefreshView = findViewById(R.id.activity_project_information_SwipeRefreshLayout);
        mTvTitle = findViewById(R.id.activity_project_information_title);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new project_information_adapter(act);
        // Passing null makes the adapter install an empty list, so the screen shows no rows until
        // the first response is parsed.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    //刷新
    private void initSwipeRefreshLayout() {
        // 进度框样式设置，android.R.color.white为加载动画的背景色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 进度框颜色
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        // 刷新监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 延时后重新请求数据并取消刷新动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetProjectById();
                        swipeRefreshView.setRefreshing(false);//取消显示刷新动画
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        project_id = intent.getStringExtra("project_id");
        String titleName = intent.getStringExtra("titleName");
        // Falls back to the default title when the Intent carries no titleName extra.
        mTvTitle.setText(titleName == null ? "项目信息" : titleName);

        GetProjectById();
    }

    //查询项目详情
    private void GetProjectById() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // Sends the method name together with the two ids read in initData; getStringExtra gives
        // null for either id if that extra was absent.
        Call<ResponseBody> call = apiService.postEnterprise_Project_GetProjectById("Enterprise.Project.GetProjectById",
                enterprise_eid,
                project_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                final String body_bs = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body_bs);
                // Only code 200 replaces the rows; any other reply leaves the current list as it
                // was.
                if (code.equals("200")) {
                    parsing_json(body_bs);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body_bs));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Builds the display rows from a response body. Every field starts as an empty string, so a
     * key that cannot be read leaves a blank value instead of dropping the row. The adapter picks
     * separators by label text, so the labels added here must match the ones it checks.
     */
    private void parsing_json(String json) {
        mData = new ArrayList<>();

        JSONObject jsonObject = null;
        JSONObject data = null;
        String name = "";//名称
        String area = "";//装修面积
        String city = "";//城市
        String address = "";//地址
        String buildingCompany = "";//品牌方负责人
        String developCompany = "";//项目经理
        String projectContacts = "";//设计负责人
        String designCompanyContacts = "";//成本负责人
        String purchaseCompanyContacts = "";//采购负责人
        String productionCompanyContacts = "";//生产经理
        String bimCompanyContacts = "";//BIM负责人
        String businessManager = "";//商务经理
        String location = "";//定位地址
        String real_start = "";
        String real_end = "";
        String quota_version_name = "";

        //立项信息
        String creatorName = "";//立项人
        String ctime = "";//创建时间
        String planningDate_start = "";//计划进场日期
        String planningDate_end = "";//竣工日期
        String collectionDate = "";//开业日期
        String bidDate = "";//报价截止时间
        String project_trample = "";//项目踏勘
        String survey_remark = "";//踏勘说明
        //parsing data
        try {
            jsonObject = new JSONObject(json);
            data = jsonObject.getJSONObject("data");
            name = data.getString("name");
            area = data.getString("area");
            quota_version_name = data.getString("quota_version_name");
            city = data.getString("city");
            address = data.getString("address");
            buildingCompany = data.getString("proprietor_manager_name");
            developCompany = data.getString("project_manager_name");
            projectContacts = data.getString("design_manager_name");
            designCompanyContacts = data.getString("cost_manager_name");
            purchaseCompanyContacts = data.getString("purchase_manager_name");
            productionCompanyContacts = data.getString("construction_manager_name");
            bimCompanyContacts = data.getString("bim_manager_name");
            location = data.getString("location");
            real_start = data.getString("real_start");
            real_end = data.getString("real_end");

            project_trample = Utils_Json.getStrVal(data, "has_survey");
            survey_remark = Utils_Json.getStrVal(data, "survey_remark");
        } catch (JSONException e) {
        }

        // establish is read in its own try, so a missing establish block does not discard the
        // fields already read above.
        try {
            JSONObject establish = data.getJSONObject("establish");
            // The inner try keeps a missing base object from skipping the column scan below.
            try {
                JSONObject base = establish.getJSONObject("base");
                creatorName = base.getString("creator_name");//立项人
                ctime = base.getString("ctime");//创建时间
                businessManager = base.getString("business_manager");//商务经理
            } catch (JSONException e) {
            }

            JSONArray column = establish.getJSONArray("column");
            for (int i = 0; i < column.length(); i++) {
                JSONObject column_arr = column.getJSONObject(i);
                String name_parent = column_arr.getString("name");

                // Only the column with exactly this name is scanned; if several children carry the
                // same label, the last one read wins.
                if (name_parent.equals("创建基本信息")) {
                    JSONArray children = column_arr.getJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        JSONObject children_arr = children.getJSONObject(j);
                        String name_children = children_arr.getString("name");
                        String value = children_arr.getString("value");

                        if (name_children.equals("计划进场日期")) {
                            planningDate_start = value;
                        } else if (name_children.contains("竣工日期")) {
                            planningDate_end = value;
                        } else if (name_children.equals("开业日期")) {
                            collectionDate = value;
                        } else if (name_children.equals("投标报价截止时间") || name_children.equals("报价截止时间")) {
                            bidDate = value;
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

        mData.add(new information_data("项目名称", name));
        mData.add(new information_data("装修面积", area + "m²"));

        mData.add(new information_data("工效版本库", quota_version_name));
        mData.add(new information_data("地区", city));
        mData.add(new information_data("详细地址", address, location));

        mData.add(new information_data("商务经理", businessManager));
        // The survey row is added only when the value is neither empty nor the text null, and its
        // remark row only when the value is exactly 有.
        if (!project_trample.equals("") && !project_trample.equals("null")) {
            mData.add(new information_data("项目踏勘", project_trample));
            if (project_trample.equals("有")) {
                mData.add(new information_data("踏勘说明", survey_remark));
            }
        }
        mData.add(new information_data("计划进场日期", planningDate_start));
        mData.add(new information_data("计划竣工日期", planningDate_end));
        mData.add(new information_data("开业日期", collectionDate));
        mData.add(new information_data("报价截止时间", bidDate));

        // init_time cuts the last 8 characters from the real start and end values, and the last 3
        // from ctime further down.
        mData.add(new information_data("实际开工日期", init_time(real_start, 8)));
        mData.add(new information_data("实际完工日期", init_time(real_end, 8)));

        mData.add(new information_data("品牌方负责人", buildingCompany));

        mData.add(new information_data("项目经理", developCompany));
        mData.add(new information_data("设计负责人", projectContacts));
        mData.add(new information_data("成本负责人", designCompanyContacts));
        mData.add(new information_data("采购负责人", purchaseCompanyContacts));
        mData.add(new information_data("生产经理", productionCompanyContacts));
        mData.add(new information_data("BIM负责人", bimCompanyContacts));


        mData.add(new information_data("立项人", creatorName));
        mData.add(new information_data("立项时间", init_time(ctime, 3)));
        mAdapter.updataList(mData);
    }

    //去掉末尾指定长度的字符
    public String init_time(String time, int jian) {
        if (time.equals("") || time.equals("null")) {
            return "";
        } else {
            try {
                //int 開始截取的位置，int 结尾截取的位置
                time = time.substring(0, time.length() - jian);
            } catch (Exception e) {
            }
            return time;
        }
    }


    @Override
    public void initViewOper() {

    }
}
