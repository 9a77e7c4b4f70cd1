/*
 * Shows a project's settlement list, split into two tabs. initData builds the visible tabs from
 * the "children" permission list and selects one. select(type) puts a fresh adapter in place and
 * requests that tab's items. A response is applied only if its tab is still the one selected in
 * mType. onRestart reloads the current tab, so the list is fresh when the user comes back from a
 * details or letter screen.
 */
package com.example.tjhd.project_details.settlementManagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.tjhd.project_details.settlementManagement.adapter.CompletionSettlementAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 结算管理: the project's completion (竣工结算) and labour (劳务结算) settlements in the tabs that the
 * "children" extra grants; a row opens its details or its contact letter.
 */
public class settlementManagementActivity extends BaseActivity implements BaseInterface {
    /**
     * mType names the selected tab; both the stale-response check and the onRestart reload read
     * it.
     */
    private String global_id = "", project_id = "", duty = "", mType = "竣工结算";
    private TextView mTab_jg, mTab_lw;
    private RecyclerView mRecycler;
    private LinearLayout mNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_management);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTab_jg = findViewById(R.id.activity_settlement_management_jgjs);
        mTab_lw = findViewById(R.id.activity_settlement_management_lwjs);
        mRecycler = findViewById(R.id.activity_settlement_management_recycler);
        mNodata = findViewById(R.id.activity_settlement_management_nodata);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        project_id = intent.getStringExtra("project_id");
        duty = intent.getStringExtra("duty");
        String titleName = intent.getStringExtra("titleName");
        ((TextView) findViewById(R.id.activity_settlement_management_title)).setText(titleName == null ? "结算管理" : titleName);
        // Each entry in the "children" extra that is not marked BAN shows its tab.
        ArrayList<String> tabs = new ArrayList<>();
        // If the extra is not a JSON array, or an entry is bad, only the tabs read before the
        // error are kept.
        try {
            JSONArray jsonArray = new JSONArray(intent.getStringExtra("children"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (Utils_Json.getStrVal(jsonObject, "auth").equals("BAN")) continue;
                tabs.add(Utils_Json.getStrVal(jsonObject, "name"));
            }
        } catch (JSONException e) {
        }
        // A tab is shown only when its name is among the granted entries.
        mTab_jg.setVisibility(tabs.contains("竣工结算") ? View.VISIBLE : View.GONE);
        mTab_lw.setVisibility(tabs.contains("劳务结算") ? View.VISIBLE : View.GONE);
        // 竣工结算 wins when granted; otherwise 劳务结算 is loaded even if its tab is hidden.
        select(tabs.contains("竣工结算") ? "竣工结算" : "劳务结算");
    }

    private void select(String type) {
        mType = type;
        // The selected tab is blue and the other grey.
        mTab_jg.setTextColor(Color.parseColor(type.equals("竣工结算") ? "#409DFE" : "#333333"));
        mTab_lw.setTextColor(Color.parseColor(type.equals("劳务结算") ? "#409DFE" : "#333333"));
        // A new adapter for each selection, so rows of the previous tab never remain while the new
        // request is pending.
        CompletionSettlementAdapter adapter = new CompletionSettlementAdapter(act, type);
        adapter.setOnItemClickListener(new CompletionSettlementAdapter.OnItemClickListener() {
            @Override
            public void onContactLetterClick(int position, String code) {
                Intent intent = new Intent(act, ContactLetterActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }

            @Override
            public void onItemClick(int position, String code) {
                Intent intent = new Intent(act, CompletionSettlementDetailsActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("project_id", project_id);
                intent.putExtra("global_id", global_id);
                intent.putExtra("duty", duty);
                startActivity(intent);
            }
        });
        // The list starts empty until the response arrives.
        adapter.updataList(new ArrayList<>());
        mRecycler.setAdapter(adapter);
        // The server tab code is jgjs for 竣工结算 and lwjs for everything else.
        ApiManager.getInstance().create(ApiService.class).postTask_Settlement_Items("Task.Settlement.Items", global_id,
                type.equals("竣工结算") ? "jgjs" : "lwjs").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(body);
                        // data may be an array itself or an object wrapping an "items" array;
                        // optJSONArray returns null in the second case, which triggers the
                        // fallback.
                        JSONArray array = object.optJSONArray("data");
                        if (array == null) {
                            array = object.getJSONObject("data").getJSONArray("items");
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // Each row is passed on as its JSON text, for the adapter to parse.
                            list.add(array.get(i).toString());
                        }
                    } catch (JSONException e) {
                    }
                    // Example: the user taps 劳务结算 while the 竣工结算 request is pending; mType is then
                    // 劳务结算, so the late 竣工结算 answer is dropped.
                    if (type.equals(mType)) {
                        adapter.updataList(list);
                        mNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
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
                // Network failures are shown only for the tab that is still selected.
                if (type.equals(mType)) {
                    mNodata.setVisibility(View.VISIBLE);
                    Util.showToast(act, "网络异常，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the selected tab, not the initial one, so the user's tab choice survives leaving
        // and coming back.
        select(mType);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_settlement_management_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTab_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select("竣工结算");
            }
        });
        mTab_lw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select("劳务结算");
            }
        });
    }
}
