/*
 * Shows a project's survey reports in a pull-to-refresh list. onCreate binds the views first, then
 * reads the title and project id from the launching intent and sends the list request, whose
 * asynchronous reply fills mAdapter and toggles mNoData; pulling to refresh sends the same request
 * again. A reply code of "200" feeds the list, "10101" clears the stored preferences, closes every
 * tracked activity and opens the login screen, and any other code shows the reply's message as a
 * toast.
 */
package com.example.tjhd.project_details.project_reconnaissance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.example.tjhd.project_details.project_reconnaissance.adapter.Survey_list_Adapter;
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

/**
 * 勘察管理: the project's survey reports (V3En.ProjectSurvey.GetSurveyListNew of the extra "xm_id").
 */
public class SurveyManagementActivity extends BaseActivity implements BaseInterface {
    private TextView mTvTitle;
    TextView mTvPrjName;
    private RecyclerView mRecycler;
    private LinearLayout mNoData;
    private SwipeRefreshLayout swipeRefreshView;
    private Survey_list_Adapter mAdapter;
    /**
     * Sent as the project id of every request; initData replaces the "" with the intent extra,
     * which is null when the intent carries no "xm_id".
     */
    String xm_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);
        // initView must run before initData, because initData writes to mTvTitle and its request's
        // reply writes to mAdapter and mNoData.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.activity_survey_list_title);
        mTvPrjName = findViewById(R.id.activity_survey_list_prjName);
        mRecycler = findViewById(R.id.activity_survey_list_recycler);
        mNoData = findViewById(R.id.activity_survey_list_noData);
        swipeRefreshView = findViewById(R.id.activity_survey_list_SwipeRefreshLayout);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Survey_list_Adapter(act);
        // Starts the adapter on an empty list, so the recycler shows no rows until the first reply
        // arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        // With no "titleName" extra the default heading is used.
        mTvTitle.setText(titleName == null ? "勘察管理" : titleName);
        xm_id = intent.getStringExtra("xm_id");
        GetSurveyList();
    }

    /** The request of the list: the project's surveys of the extra "xm_id". */
    Call<ResponseBody> surveyList() {
        // A new Call is built for each load because a Retrofit Call can be enqueued only once, so
        // a refresh cannot reuse the previous one.
        return ApiManager.getInstance().create(ApiService.class)
                .postV3En_ProjectSurvey_GetSurveyListNew("V3En.ProjectSurvey.GetSurveyListNew", xm_id);
    }

    private void GetSurveyList() {
        surveyList()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String result = Utils_Json.getCode_result(body);
                        if (result.equals("200")) {
                            ArrayList<String> list = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                Object data = jsonObject.get("data");
                                // Accepts "data" either as the array itself, e.g. {"data":[...]},
                                // or as an object that holds the array under "items", e.g.
                                // {"data":{"items":[...]}}; any other shape throws and is caught
                                // below.
                                JSONArray items = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    // Each item is kept as its JSON text; the adapter parses it
                                    // again when the row is bound.
                                    list.add(items.get(i).toString());
                                }
                            } catch (JSONException | ClassCastException e) {
                            }
                            // If parsing failed partway, the rows added before the failure are
                            // still shown; if it failed before the first row, the list is empty.
                            mAdapter.updataList(list);
                            // The empty view shows exactly when the reply yielded zero rows,
                            // including when parsing failed before the first item.
                            mNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        } else if (result.equals("10101")) {
                            // This sequence runs only on code "10101": the stored preferences are
                            // cleared, then every tracked activity is finished, then the login
                            // screen is opened.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    // A network failure leaves the current rows and empty view unchanged and shows
                    // nothing to the user.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_survey_list_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetSurveyList();
                // enqueue returns at once, so the refresh spinner is stopped before the reply
                // arrives, not when the list is updated.
                swipeRefreshView.setRefreshing(false);
            }
        });
    }
}
