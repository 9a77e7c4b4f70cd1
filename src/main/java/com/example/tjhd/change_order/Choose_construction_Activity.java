/*
 * Lists a project's enterprises, lets the user narrow them by name and returns the chosen one to
 * the caller. init_Contractor is the single loader. It requests V3En.Project.GetEnterpriseItems
 * for mglobal_id and, on success, keeps only the items whose name contains the current search text
 * before handing them to the adapter. It runs once from initData, again after each edit of the
 * search box and again after a pull-to-refresh. The search and cancel buttons swap the title bar
 * and the search field, and a row click returns that item's JSON.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.example.tjhd.change_order.adapter.choose_construction_Adapter;
import com.example.tjhd_hy.project.utils.BaseEditText;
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
 * 选取发起单位
 */
public class Choose_construction_Activity extends BaseActivity implements BaseInterface {

    private ImageView mFinish;
    private TextView mTitle_tv;

    private RelativeLayout mTitle_relativeLayout;
    private BaseEditText mTitle_edit;
    private ImageView mTitle_so;
    private Button mTitle_cancel;
    private SwipeRefreshLayout swipeRefreshView;

    private ListView mListView;

    /**
     * Built in initView rather than initData, because initData immediately starts a request whose
     * callback writes to it.
     */
    private choose_construction_Adapter mAdapter;
    /**
     * Current filter text, written only by the search field's text watcher. An empty value means
     * no filtering.
     */
    private String mSearch = "";
    /**
     * Read from the "mConstruction_unit_id" extra and passed to the adapter with every loaded
     * list.
     */
    private String mConstruction_unit_id = "";
    /**
     * Project id sent with every enterprise request, read from the "mglobal_id" extra.
     */
    private String mglobal_id = "";
    private ArrayList<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_construction);

        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_choose_construction_finish);
        mTitle_tv = findViewById(R.id.activity_choose_construction_title_tv);

        mTitle_relativeLayout = findViewById(R.id.activity_choose_construction_title_RelativeLayout);
        mTitle_edit = findViewById(R.id.activity_choose_construction_edit);
        mTitle_so = findViewById(R.id.activity_choose_construction_so);
        mTitle_cancel = findViewById(R.id.activity_choose_construction_cancel);
        swipeRefreshView = findViewById(R.id.activity_choose_construction_SwipeRefreshLayout);

        mListView = findViewById(R.id.activity_choose_construction_list);

        mAdapter = new choose_construction_Adapter(act, "发起单位");
        mAdapter.updataList(null, "");
        mListView.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //延时后重新请求数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init_Contractor();
                        //设置现在不刷新
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mConstruction_unit_id = intent.getStringExtra("mConstruction_unit_id");
        mglobal_id = intent.getStringExtra("mglobal_id");
        mTitle_tv.setText("发起单位");

        init_Contractor();
    }

    private void init_Contractor() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_Project_GetEnterpriseItems("V3En.Project.GetEnterpriseItems", mglobal_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(json);
                if (code_result.equals("200")) {
                    // A new list is built for each response, so a reload replaces the shown rows
                    // instead of appending to them.
                    mDatas = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // The filter is a case-sensitive substring match on "name", applied
                            // locally to the full server list. For example, the search "North"
                            // keeps "North Build", but "north" does not. An element without "name"
                            // throws here, which ends the loop, and the items collected before it
                            // are still shown.
                            if (mSearch.equals("")) {
                                mDatas.add(jsonObject2.toString());

                            } else {
                                if (jsonObject2.getString("name").contains(mSearch)) {
                                    mDatas.add(jsonObject2.toString());
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                    mAdapter.updataList(mDatas, mConstruction_unit_id);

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
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void initViewOper() {
        mTitle_so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search mode hides the back button, the title and the search icon, and shows the
                // input field and the cancel button. The cancel listener below reverses each of
                // these.
                mFinish.setVisibility(View.GONE);
                mTitle_tv.setVisibility(View.GONE);
                mTitle_so.setVisibility(View.GONE);
                mTitle_cancel.setVisibility(View.VISIBLE);
                mTitle_relativeLayout.setVisibility(View.VISIBLE);
            }
        });

        mTitle_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets mSearch to empty and
                // reloads the unfiltered list. That is why cancel needs no explicit reload.
                mTitle_edit.setText("");

                mFinish.setVisibility(View.VISIBLE);
                mTitle_tv.setVisibility(View.VISIBLE);
                mTitle_so.setVisibility(View.VISIBLE);
                mTitle_cancel.setVisibility(View.GONE);
                mTitle_relativeLayout.setVisibility(View.GONE);
            }
        });

        mTitle_edit.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {
            }
        });

        mTitle_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new request. Each response is filtered with mSearch as it
                // stands when that response arrives, not when the request was sent.
                mSearch = s.toString();
                init_Contractor();
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new choose_construction_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String json) {
                // The caller receives result code 2, with the item's JSON string under "json".
                Intent intent = new Intent();
                intent.putExtra("json", json);
                setResult(2, intent);
                finish();
            }
        });
    }
}
