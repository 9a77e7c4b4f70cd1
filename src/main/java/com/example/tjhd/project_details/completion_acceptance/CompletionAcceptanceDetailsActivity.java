/*
 * Loads one acceptance application or one rectification and turns the answer into a flat list of
 * AcceptanceDetail rows for the adapter. A pending one can then be checked. Whether the extra
 * "code" is null decides the detail endpoint, the title, the row labels and the check endpoint;
 * otherwise "id" keys the load. parsing also stores billCode and decides from status whether the
 * pass and fail buttons show. A successful check, or a return from a nested rectification screen,
 * sets result 1 and reloads. A parent that is itself this screen, opened for request 1, therefore
 * reloads in turn.
 */
package com.example.tjhd.project_details.completion_acceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.example.tjhd.project_details.completion_acceptance.adapter.CompletionAcceptanceDetailsAdapter;
import com.example.tjhd.project_details.completion_acceptance.constructor.AcceptanceDetail;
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
 * Details of one acceptance application (extra "code") or one rectification (extra "id"); a pending one can be checked as passed or failed.
 */
public class CompletionAcceptanceDetailsActivity extends BaseActivity implements BaseInterface {
    private TextView mTvTitle;
    private RecyclerView mRecycler;
    private LinearLayout mButtonLinear;
    private Button mFail, mPass;
    private CompletionAcceptanceDetailsAdapter mAdapter;
    /**
     * id keys a rectification and code an application; duty and global_id are only passed on to
     * the nested detail screens.
     */
    private String id, code, duty, global_id;
    /**
     * Bill code read from the loaded detail, empty until a load succeeds; onAcceptanceDetails
     * opens the application by it.
     */
    private String billCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_acceptance_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.activity_completion_acceptance_details_title);
        mRecycler = findViewById(R.id.activity_completion_acceptance_details_recycler);
        mButtonLinear = findViewById(R.id.activity_completion_acceptance_details_button_linear);
        mFail = findViewById(R.id.activity_completion_acceptance_details_fail);
        mPass = findViewById(R.id.activity_completion_acceptance_details_pass);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new CompletionAcceptanceDetailsAdapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        code = intent.getStringExtra("code");
        duty = intent.getStringExtra("duty");
        global_id = intent.getStringExtra("global_id");
        // A non-null code means an application, so it is titled 验收详情; otherwise 整改详情.
        mTvTitle.setText(code != null ? "验收详情" : "整改详情");
        loadDetail();
    }

    private void loadDetail() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // The same null test on code picks ApplyDetail by code or RectifyDetail by id.
        Call<ResponseBody> call = code != null
                ? apiService.postV3Tj_CompletedBills_ApplyDetail("V3Tj.CompletedBills.ApplyDetail", code)
                : apiService.postV3Tj_CompletedBills_RectifyDetail("V3Tj.CompletedBills.RectifyDetail", id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(bodyString);
                if (result.equals("200")) {
                    parsing(bodyString);
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            // A network failure leaves the screen unchanged, without a message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Rows go in this order: a kind-1 header with name and status, then a kind-2 row carrying the
     * whole data object as JSON. An optional kind-2 check row and one kind-3 row per rectify entry
     * follow. If history is non-empty, a kind-1 divider and one kind-2 row per history entry come
     * last. E.g. data with a check, two rectify entries and no history gives five rows.
     */
    private void parsing(String bodyString) {
        ArrayList<AcceptanceDetail> list = new ArrayList<>();
        String status = "";
        try {
            JSONObject data = new JSONObject(bodyString).getJSONObject("data");
            status = Utils_Json.getStrVal(data, "status");
            String type = Utils_Json.getStrVal(data, "type");
            String name = Utils_Json.getStrVal(data, "name");
            billCode = Utils_Json.getStrVal(data, "code");
            // An empty name falls back by type: "1" gives 完工验收 and any other value 竣工验收.
            if (name.equals("")) name = type.equals("1") ? "完工验收" : "竣工验收";
            // The last argument is null for an application and "1" for a rectification.
            list.add(new AcceptanceDetail(1, name, status, code != null ? null : "1"));
            AcceptanceDetail apply = new AcceptanceDetail(2, code != null ? "申请信息" : "整改信息", data.toString(), type);
            list.add(apply);
            JSONObject check = data.optJSONObject("check");
            if (check != null) {
                AcceptanceDetail detail = new AcceptanceDetail(2, "验收信息", check.toString(), type);
                detail.setStatus(Utils_Json.getStrVal(check, "status_name"));
                // setZGYS is true only on a rectification whose answer carries a bill code.
                detail.setZGYS(code == null && !billCode.equals(""));
                list.add(detail);
            }
            JSONArray rectify = data.optJSONArray("rectify");
            if (rectify != null) {
                for (int i = 0; i < rectify.length(); i++) {
                    JSONObject object = rectify.getJSONObject(i);
                    AcceptanceDetail detail = new AcceptanceDetail(3, Utils_Json.getStrVal(object, "name"), object.toString(), type);
                    detail.setShowRight("true");
                    list.add(detail);
                }
            }
            JSONArray history = data.optJSONArray("history");
            if (history != null && history.length() > 0) {
                list.add(new AcceptanceDetail(1, "", "以下为历史记录", null));
                for (int i = 0; i < history.length(); i++) {
                    JSONObject object = history.getJSONObject(i);
                    AcceptanceDetail detail = new AcceptanceDetail(2, "验收信息", object.toString(), type);
                    detail.setStatus(Utils_Json.getStrVal(object, "status_name"));
                    list.add(detail);
                }
            }
        } catch (JSONException e) {
        }
        // A JSON error keeps the rows added before it. status stays empty unless it was already
        // read, which hides the buttons.
        mAdapter.updataList(list);
        // The buttons show only while status is "1"; after a check, the reload reads the new
        // status and hides them when it changed.
        mButtonLinear.setVisibility(status.equals("1") ? View.VISIBLE : View.GONE);
    }

    /**
     * status is "4" from the pass button or "2" from the fail button. An application sends it as
     * its own argument with an empty map; a rectification puts it in the map under "status".
     */
    private void check(String status) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Map<String, String> map = new HashMap<>();
        Call<ResponseBody> call;
        if (code != null) {
            call = apiService.postV3Tj_CompletedBills_Check("V3Tj.CompletedBills.Check", code, status, map);
        } else {
            map.put("status", status);
            call = apiService.postV3Tj_CompletedBills_RectifyCheck("V3Tj.CompletedBills.RectifyCheck", id, map);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(bodyString);
                if (result.equals("200")) {
                    // Result 1 is set before reloading, so the opener learns of the change even if
                    // the user leaves at once.
                    setResult(1);
                    loadDetail();
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_completion_acceptance_details_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check("4");
            }
        });
        mFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check("2");
            }
        });
        mAdapter.setOnItemClickListener(new CompletionAcceptanceDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemRectification(int position, String rectifyId) {
                // Opens another instance of this screen without code, so it loads the
                // rectification by id; request 1 makes onActivityResult reload on return.
                Intent intent = new Intent(act, CompletionAcceptanceDetailsActivity.class);
                intent.putExtra("id", rectifyId);
                intent.putExtra("duty", duty);
                intent.putExtra("global_id", global_id);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onAcceptanceDetails() {
                Intent intent = new Intent(act, CompletionAcceptanceDetailsActivity.class);
                // Opens the application by billCode without asking for a result, so coming back
                // from it does not reload.
                intent.putExtra("code", billCode);
                intent.putExtra("duty", duty);
                intent.putExtra("global_id", global_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 1 reloads and passes result 1 upward, whatever resultCode the
        // child set.
        if (requestCode == 1) {
            setResult(1);
            loadDetail();
        }
    }
}
