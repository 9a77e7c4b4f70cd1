/*
 * Loads the earlier send and check rounds of one material and lists them with the details adapter,
 * reusing the daily-record layout under a new title. History posts the material code. On a 200
 * reply each round becomes four rows, and the empty view shows when no rows are built. Code 10101
 * sends the user back to login, other codes show the server message, and a network failure leaves
 * the list as it was.
 */
package com.example.tjhd.project_details.material_control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.example.tjhd.project_details.material_control.adapter.material_control_details_adapter;
import com.example.tjhd.project_details.material_control.data.control_details;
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

/** 送认样历史: every earlier send/recognise-sample round of a material (Task.Material.History), shown as the details blocks. */
public class sendVerifySamplesHistoryActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mNodata;
    private RecyclerView mRecycler;
    private material_control_details_adapter mAdapter;
    /**
     * code identifies the material; supply_mode is passed on to each send row and is the text
     * "null" when the extra is missing.
     */
    private String code, supply_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_daily);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_daily_finish);
        mNodata = findViewById(R.id.activity_material_daily_nodata);
        mRecycler = findViewById(R.id.activity_material_daily_recycler);
        ((TextView) findViewById(R.id.activity_material_daily_title)).setText("送认样历史");
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_control_details_adapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        code = getIntent().getStringExtra("code");
        supply_mode = String.valueOf(getIntent().getStringExtra("supply_mode"));
        History();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void History() {
        ApiManager.getInstance().create(ApiService.class).postTask_Material_History("Task.Material.History", code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    ArrayList<control_details> rows = new ArrayList<>();
                    try {
                        Object data = new JSONObject(body).get("data");
                        // The data field may be the array itself or an object holding it under
                        // "list"; both shapes are accepted.
                        JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            // The whole round JSON goes to both its send row and its check row,
                            // and each row picks out its own fields.
                            String sample = array.get(i).toString();
                            // For each round, a header row (type 1) and a content row (type 2) are
                            // added for the send section, then the same pair for the check
                            // section. Three rounds give twelve rows, and only the send content
                            // row receives supply_mode.
                            rows.add(new control_details(1, "送样信息", ""));
                            rows.add(new control_details(2, "送样信息", sample, supply_mode));
                            rows.add(new control_details(1, "认样信息", ""));
                            rows.add(new control_details(2, "认样信息", sample));
                        }
                    } catch (JSONException e) {
                    }
                    // If parsing fails midway, the rows already built are still shown.
                    mAdapter.updataList(rows);
                    // Zero rows, from an empty array or a parse failure at the start, shows the
                    // empty view.
                    mNodata.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // A network failure is ignored: there is no toast, and the list and empty view keep
            // their state.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
