/*
 * Base for the order screens: a subclass passes its layout, back button and list ids plus the two
 * extra keys. onCreate runs initView, initData, then initViewOper, so the adapter exists before
 * the request starts and the back button is wired last. initData reads the ids into mEid and qa_id
 * and requests the order; on a 200 answer show_order lists the rows parse_order builds. handle is
 * the shared answer check both here and in subclass posts.
 */
package com.example.tjhd.material_plan.material_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.material_plan.material_details.adapter.material_details_Adapter;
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

/** A screen of one material order (V3En.Purchase.GetOrder) listed by material_details_Adapter under a back button; subclasses add their actions. */
public abstract class material_order_Activity extends BaseActivity implements BaseInterface {
    /**
     * Set once by the subclass constructor and read in onCreate, initView and initViewOper.
     */
    private final int layout, finish_id, recycler_id;
    private final String eid_key, id_key;
    protected material_details_Adapter mAdapter;
    /**
     * Protected so subclasses reuse the ids for their own requests. Both are null until initData
     * runs, and null if the extra is absent.
     */
    protected String mEid, qa_id;

    /** The screen's layout, its back button and list, and the extras that name the company and the order. */
    protected material_order_Activity(int layout, int finish_id, int recycler_id, String eid_key, String id_key) {
        this.layout = layout;
        this.finish_id = finish_id;
        this.recycler_id = recycler_id;
        this.eid_key = eid_key;
        this.id_key = id_key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        RecyclerView mRecycler = findViewById(recycler_id);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        // The list starts empty so it is attached before the answer.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mEid = getIntent().getStringExtra(eid_key);
        qa_id = getIntent().getStringExtra(id_key);
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_GetOrder("V3En.Purchase.GetOrder", mEid, qa_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                if (handle(body)) {
                    show_order(body);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the list stays empty.
                Util.showToast(act, "网络不好~");
            }
        });
    }

    @Override
    public void initViewOper() {
        findViewById(finish_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Lists the order of a 200 answer. */
    protected void show_order(String body) {
        mAdapter.updataList(parse_order(body));
    }

    /** True on 200; 10101 goes to login, any other code shows the answer's message. */
    protected boolean handle(String body) {
        String code_result = Utils_Json.getCode_result(body);
        // Returns true only for 200. The 10101 branch clears stored data, finishes every tracked
        // activity and opens login; both non-200 branches return false.
        if (code_result.equals("200")) {
            return true;
        } else if (code_result.equals("10101")) {
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
        return false;
    }

    /** Posts a form with its button disabled meanwhile; on 200 shows done and closes. */
    protected void post(Call<ResponseBody> form, final Button button, final String done) {
        // The button stays disabled while the request runs and is re-enabled on either outcome; on
        // success the screen also closes.
        button.setEnabled(false);
        form.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                button.setEnabled(true);
                if (handle(responseCode.getBodyString(response))) {
                    Util.showToast(act, done);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                button.setEnabled(true);
                Util.showToast(act, "网络不好~");
            }
        });
    }

    /**
     * Rows come out in a fixed order: the 订单信息 title and a type 3 row with all of data, then the
     * 确认信息 title and one type 4 row per commit, only when commits is non-empty. Next come the 材料信息
     * title, always, and one type 1 row per product, then a type 2 row if bill exists, then the
     * type 100 bottom. For example, 2 commits, 3 products and a bill give 11 rows. A missing or
     * non-object data gives an empty list.
     */
    private static ArrayList<material_details_gz> parse_order(String body) {
        ArrayList<material_details_gz> rows = new ArrayList<>();
        JSONObject data = null;
        try {
            data = new JSONObject(body).getJSONObject("data");
        } catch (JSONException e) {
        }
        if (data == null) {
            return rows;
        }
        rows.add(new material_details_gz(0, "订单信息", false, ""));
        rows.add(new material_details_gz(3, data.toString()));
        JSONArray commits = data.optJSONArray("commits");
        if (commits != null && commits.length() > 0) {
            rows.add(new material_details_gz(0, "确认信息", false, ""));
            for (int i = 0; i < commits.length(); i++) {
                rows.add(new material_details_gz(4, commits.opt(i).toString()));
            }
        }
        JSONArray products = data.optJSONArray("products");
        rows.add(new material_details_gz(0, "材料信息", false, ""));
        for (int i = 0; products != null && i < products.length(); i++) {
            // Products get an empty pay_factory, so the adapter hides their cost totals.
            rows.add(new material_details_gz(1, products.opt(i).toString(), "", new ArrayList<String>(), "", ""));
        }
        JSONObject bill = data.optJSONObject("bill");
        if (bill != null) {
            rows.add(new material_details_gz(2, bill.toString()));
        }
        rows.add(new material_details_gz(100, ""));
        return rows;
    }
}
