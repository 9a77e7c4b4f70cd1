/*
 * Fetches one change order by enterprise id and code and turns it into typed rows for
 * ChangeDetailsAdapter. ChangeItem posts Task.Change.Item, and on 200 parsing_Item builds the rows
 * in a fixed order: an info header, an info row, one detail row per change_other entry, an effect
 * row when there is one, an approval header with one row per audit entry, and a final row of type
 * 100. Only the back button acts.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.example.tjhd.change_order.adapter.ChangeDetailsAdapter;
import com.example.tjhd.change_order.constructor.Look_change;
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

/** Read-only view of an earlier change order (Task.Change.Item): its info, details, effect and approvals, with no actions. */
public class Look_change_order_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private ChangeDetailsAdapter mAdapter;
    private String code, mEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_change_order);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_look_change_order_finish);
        mRecycler = findViewById(R.id.activity_look_change_order_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new ChangeDetailsAdapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Both extras are sent to Task.Change.Item as they are, with no check.
        code = getIntent().getStringExtra("code");
        mEid = getIntent().getStringExtra("mEid");
        ChangeItem();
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

    private void ChangeItem() {
        ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_Item("Task.Change.Item", mEid, code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    parsing_Item(body);
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // A failed request shows nothing and leaves the list empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void parsing_Item(String body) {
        ArrayList<Look_change> rows = new ArrayList<>();
        JSONObject data;
        // A reply without a "data" object falls back to an empty object. The info header, info row
        // and final row still appear, with empty content.
        try {
            data = new JSONObject(body).getJSONObject("data");
        } catch (JSONException e) {
            data = new JSONObject();
        }
        // Rows of type 0 and type 1 both carry the whole data object as text. How each one is
        // drawn is decided by the adapter.
        rows.add(new Look_change(0, data.toString(), "变更(洽商)单信息"));
        rows.add(new Look_change(1, data.toString(), ""));
        JSONArray other = data.optJSONArray("change_other");
        for (int i = 0; other != null && i < other.length(); i++) {
            // Numbering starts at 1, so the second entry is titled "变更(洽商)明细 2".
            rows.add(new Look_change(2, other.opt(i).toString(), "变更(洽商)明细 " + (i + 1)));
        }
        JSONObject affect = data.optJSONObject("change_affect");
        if (affect != null) {
            JSONObject after = affect.optJSONObject("after");
            // The "after" effect is preferred and "before" is the fallback. If neither exists, no
            // effect row is added.
            JSONObject shown = after != null ? after : affect.optJSONObject("before");
            if (shown != null) {
                rows.add(new Look_change(4, shown.toString(), ""));
            }
        }
        JSONArray audit = data.optJSONArray("audit");
        if (audit != null && audit.length() > 0) {
            // The approval header is added only when there is at least one audit entry.
            rows.add(new Look_change(0, "", "审批信息"));
            for (int i = 0; i < audit.length(); i++) {
                // Only the first audit entry is flagged true, e.g. three entries give true, false,
                // false.
                rows.add(new Look_change(5, audit.opt(i).toString(), "", i == 0, "", ""));
            }
        }
        // A row of type 100 always closes the list, even when the reply had no data.
        rows.add(new Look_change(100, "", ""));
        mAdapter.updataList(rows);
    }
}
