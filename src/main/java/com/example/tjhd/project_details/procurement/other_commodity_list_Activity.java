/*
 * Searches for goods by keyword and lists the results as JSON strings. Tapping a result opens
 * Commodity_details_Activity with the row's ids plus the global_id, code and tag received in the
 * starting intent. onCreate registers with EventBus, sets up the views, reads the intent and
 * starts the first search with the passed name, then attaches the listeners. An
 * other_commodity_refresh event closes the screen, and onDestroy unregisters from EventBus.
 */
package com.example.tjhd.project_details.procurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.example.tjhd.project_details.procurement.adapter.other_commodity_list_adapter;
import com.example.tjhd.project_details.procurement.eventbus.other_commodity_refresh;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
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

/** Searches the e-purchase mall's goods (App.Category.Search through MallTj.Product.GetMallData); a goods opens its details to pick it for the material. */
public class other_commodity_list_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private EditText mSearch;
    private TextView mNodata;
    private RecyclerView mRecycler;
    private other_commodity_list_adapter mAdapter;
    /**
     * Copied from the starting intent in initData and passed on unchanged to the details screen.
     */
    private String global_id, code, tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_commodity_list);
        // Registration happens before the first search, so an other_commodity_refresh posted at
        // any time while this screen exists closes it.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_other_commodity_list_finish);
        mSearch = findViewById(R.id.activity_other_commodity_list_search);
        mNodata = findViewById(R.id.activity_other_commodity_list_nodata);
        mRecycler = findViewById(R.id.activity_other_commodity_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new other_commodity_list_adapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        code = intent.getStringExtra("code");
        tag = intent.getStringExtra("tag");
        String name = intent.getStringExtra("name");
        mSearch.setText(name);
        // A missing name is searched as an empty keyword.
        Search(name == null ? "" : name);
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Search(mSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new other_commodity_list_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String sku_id, String id) {
                Intent intent = new Intent(act, Commodity_details_Activity.class);
                intent.putExtra("id", id);
                intent.putExtra("sku_id", sku_id);
                intent.putExtra("tag", tag);
                intent.putExtra("global_id", global_id);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(other_commodity_refresh event) {
        finish();
    }

    /**
     * Always asks for page 1 with up to 50 results; no later pages are requested.
     */
    private void Search(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", "1");
        params.put("pageSize", "50");
        ApiManager.getInstance().create(ApiService.class).postMallTj_Product_GetMallData("MallTj.Product.GetMallData", "App.Category.Search", params,
                "android", "9d").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                // The result code is taken from the body by Utils_Json.getCode_result, and one of
                // three branches follows.
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    ArrayList<String> list = new ArrayList<>();
                    // A parse failure stops the filling but keeps the elements added before it,
                    // and that partial list is still shown.
                    try {
                        // data may be an array, or an object holding a "list" array. Each element
                        // is stored as its JSON string for the adapter.
                        Object data = new JSONObject(body).get("data");
                        JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i).toString());
                        }
                    } catch (JSONException e) {
                    }
                    mAdapter.updataList(list);
                    // The empty-state text shows only when the list has no entries.
                    mNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    // Any other result shows the body's message as a toast and leaves the current
                    // list unchanged.
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure clears the list and shows the empty-state text.
                mAdapter.updataList(null);
                mNodata.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }
}
