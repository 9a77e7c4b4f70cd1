/*
 * Loads the project's goods and other resources, flattens them into Commodity_bean rows for
 * Commodity_list_adapter, and lets a user with "RW" auth order the chosen goods. The list reloads
 * on swipe, on an other_commodity_refresh event and after a successful order. show_choose and
 * SetOrder read the choice and quantity back from the beans in mData, the list handed to the
 * adapter. EventBus registration in onCreate is undone in onDestroy.
 */
package com.example.tjhd.project_details.procurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.tjhd.project_details.procurement.adapter.Commodity_list_adapter;
import com.example.tjhd.project_details.procurement.bean.Commodity_bean;
import com.example.tjhd.project_details.procurement.eventbus.other_commodity_refresh;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 商品清单: the project's e-purchase goods by supplier and its other resources (GetPrjProductsList); chosen goods are ordered (Purchase.SetOrder). */
public class Commodity_list_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    private TextView mNodata, mChooseTv;
    private Button mButton;
    private Commodity_list_adapter mAdapter;
    /**
     * Rebuilt as a new list by each parsing_json and shared with the adapter through updataList.
     */
    private ArrayList<Commodity_bean> mData = new ArrayList<>();
    /**
     * Read from the intent in initData; auth defaults to "" so the equals check on it needs no
     * null test.
     */
    private String global_id, auth, enterprise_eid, project_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        // Registered here and unregistered in onDestroy, so onRefresh only receives events while
        // the screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_commodity_list_finish);
        mRecycler = findViewById(R.id.activity_commodity_list_recycler);
        mRefresh = findViewById(R.id.activity_commodity_list_refresh);
        mNodata = findViewById(R.id.activity_commodity_list_nodata);
        mChooseTv = findViewById(R.id.activity_commodity_list_choose);
        mButton = findViewById(R.id.activity_commodity_list_button);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Commodity_list_adapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        auth = intent.getStringExtra("auth") == null ? "" : intent.getStringExtra("auth");
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        project_id = intent.getStringExtra("project_id");
        // The bottom bar with the choice count and the order button shows only for auth "RW".
        findViewById(R.id.activity_commodity_list_bottom).setVisibility(auth.equals("RW") ? View.VISIBLE : View.GONE);
        GetPrjProductsList();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetPrjProductsList();
            }
        });
        // A goods row click opens Commodity_details_Activity with uu_code as id, materials as
        // sku_id and an empty tag.
        mAdapter.setOnItemClickListener(new Commodity_list_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String uu_code, String materials) {
                Intent intent = new Intent(act, Commodity_details_Activity.class);
                intent.putExtra("id", uu_code);
                intent.putExtra("sku_id", materials);
                intent.putExtra("tag", "");
                startActivity(intent);
            }
        });
        // The second listener type reports a change of choice; its arguments are ignored and the
        // count is recomputed from mData.
        mAdapter.setOnItemClickListener(new Commodity_list_adapter.OnItemClickListener_refresh() {
            @Override
            public void onItem_refresh(int position, String problem_id, String type) {
                show_choose();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetOrder();
            }
        });
    }

    /**
     * Any post of other_commodity_refresh reloads the list; MAIN delivery keeps the call on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(other_commodity_refresh event) {
        GetPrjProductsList();
    }

    private void show_choose() {
        // Counts only goods rows (type 3) marked chosen; for example, three goods with two chosen
        // shows 已选2件.
        int n = 0;
        for (Commodity_bean bean : mData) {
            if (bean.getType() == 3 && bean.isChoose()) {
                n++;
            }
        }
        mChooseTv.setText("已选" + n + "件");
    }

    private void GetPrjProductsList() {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_ProjectSumResource_GetPrjProductsList("Enterprise.ProjectSumResource.GetPrjProductsList",
                enterprise_eid, project_id, "", "", new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner stops on every response, whatever the code, and on failure.
                mRefresh.setRefreshing(false);
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    parsing_json(body);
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
                mRefresh.setRefreshing(false);
            }
        });
    }

    /** data: project (项目信息), products (goods, grouped here by supplier sid), other (其他资源). */
    private void parsing_json(String body) {
        // Rows are built in this order. First come a type 1 header and a type 2 row carrying the
        // project JSON. Next come a type 1 header and one type 3 row per product, grouped by sid.
        // Last, a type 4 marker is added when other resources exist. Those resources go into res
        // as type 1 rows, a separate list passed alongside mData.
        mData = new ArrayList<>();
        ArrayList<Commodity_bean> res = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            JSONObject project = data.optJSONObject("project");
            if (project != null) {
                mData.add(new Commodity_bean(1, "项目信息"));
                mData.add(new Commodity_bean(2, project.toString()));
            }
            JSONArray products = data.optJSONArray("products");
            // LinkedHashMap keeps suppliers in first-seen order. Example: products with sids A, B,
            // A come out as A's two products, then B's one.
            Map<String, ArrayList<JSONObject>> bySupplier = new LinkedHashMap<>();
            for (int i = 0; products != null && i < products.length(); i++) {
                JSONObject obj = products.getJSONObject(i);
                String sid = Utils_Json.getStrVal(obj, "sid");
                if (!bySupplier.containsKey(sid)) {
                    bySupplier.put(sid, new ArrayList<JSONObject>());
                }
                bySupplier.get(sid).add(obj);
            }
            if (bySupplier.size() > 0) {
                mData.add(new Commodity_bean(1, "商品清单"));
            }
            int count = 0;
            for (Map.Entry<String, ArrayList<JSONObject>> entry : bySupplier.entrySet()) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    JSONObject obj = entry.getValue().get(i);
                    count++;
                    // A product of type "2" starts at quantity 1; any other starts at its minimum.
                    String number = Utils_Json.getStrVal(obj, "type").equals("2") ? "1" : Utils_Json.getStrVal(obj, "minimum");
                    // The flags mark the first product of each supplier and the last product
                    // output. With sids A, B, A, count reaches 3 on B's product, so that row is
                    // flagged last. products is non-null here, since rows exist only when it had
                    // entries.
                    mData.add(new Commodity_bean(3, obj.toString(), number, entry.getKey(), Utils_Json.getStrVal(obj, "sku_status"),
                            i == 0, count == products.length()));
                }
            }
            JSONArray other = data.optJSONArray("other");
            for (int i = 0; other != null && i < other.length(); i++) {
                res.add(new Commodity_bean(1, other.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
        }
        // A JSONException keeps the rows built so far and skips the rest; the type 4 marker goes
        // in only when res has entries.
        if (res.size() > 0) {
            mData.add(new Commodity_bean(4, ""));
        }
        mAdapter.updataList(mData, res, Util.dp2px(act, 60), global_id, auth);
        // The empty view shows only when there is no project, no product and no other resource.
        mNodata.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
        // The count is recomputed after every load since the beans are new.
        show_choose();
    }

    private void SetOrder() {
        JSONArray products = new JSONArray();
        // Each chosen goods row becomes {uu_code, sku_uu_code, number}, where number is the bean's
        // current quantity; a row whose JSON fails to parse is left out.
        for (Commodity_bean bean : mData) {
            if (bean.getType() == 3 && bean.isChoose()) {
                try {
                    JSONObject obj = new JSONObject(bean.getJson());
                    JSONObject p = new JSONObject();
                    p.put("uu_code", Utils_Json.getStrVal(obj, "uu_code"));
                    p.put("sku_uu_code", Utils_Json.getStrVal(obj, "sku_uu_code"));
                    p.put("number", bean.getNumber());
                    products.put(p);
                } catch (JSONException e) {
                }
            }
        }
        // With nothing chosen, a toast shows and no request is sent.
        if (products.length() == 0) {
            Util.showToast(act, "请选择商品");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("products", products.toString());
        // The progress dialog is dismissed in both callbacks.
        Util.showdialog(act, "");
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_SetOrder("V3En.Purchase.SetOrder", enterprise_eid, project_id, global_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dialog_dismiss();
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    Util.showToast(act, "下单成功");
                    // A successful order reloads the list, which also resets the count.
                    GetPrjProductsList();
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
                Util.dialog_dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
