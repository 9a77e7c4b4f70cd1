/*
 * Lists the tenders for the construction id taken from the intent. BidList posts GetMyBidList with
 * an empty filter map, turns each element of the reply's "data" array into its JSON text, and
 * hands that list and the id to TendersListAdapter. It also shows the empty-state text when there
 * are no rows. BidList runs when the screen opens, after a pull-to-refresh, and when a screen
 * started with request 16548 answers 165487.
 */
package com.example.tjhd.bid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.example.tjhd.bid.adapter.TendersListAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 招投标列表: the tenders sent to the enterprise's construction side ("constructionId").
 */
public class TendersListActivity extends BaseActivity implements BaseInterface {
    private RelativeLayout mBack;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private TextView mNodata;
    private TendersListAdapter mAdapter;
    private String constructionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenders_list);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.activity_tenders_list_back);
        mSwipe = findViewById(R.id.activity_tenders_list_swipe);
        mRecycler = findViewById(R.id.activity_tenders_list_recycler);
        mNodata = findViewById(R.id.activity_tenders_list_nodata);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new TendersListAdapter(act);
        // The adapter is set up before the first request, so onFailure's getItemCount check always
        // has an adapter to read.
        mAdapter.updataList(null, "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The id is read before BidList sends it. A missing extra is sent as null.
        constructionId = getIntent().getStringExtra("constructionId");
        BidList();
    }

    private void BidList() {
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postBidList("V3En.Bid.GetMyBidList", constructionId, new HashMap<String, String>());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ArrayList<String> datas = new ArrayList<>();
                    // Each element is kept as its JSON text, e.g. an element {"id":"5"} becomes
                    // that string. If parsing fails, for example when "data" is not an array, the
                    // exception is swallowed and only the rows read so far are shown, possibly
                    // none.
                    try {
                        JSONArray data = new JSONObject(body).getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            datas.add(data.get(i).toString());
                        }
                    } catch (JSONException e) {
                    }
                    mAdapter.updataList(datas, constructionId);
                    // The no-data text is shown only when the new list is empty; otherwise it is
                    // hidden.
                    mNodata.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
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
                Util.showToast(act, "网络连接失败，请稍后重试");
                // On failure the rows from an earlier load stay. The no-data text appears only if
                // nothing had been loaded before.
                mNodata.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initViewOper() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipe.setColorSchemeResources(R.color.color_409dfe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after 1200 ms, and the spinner is turned off right after the
                // request is queued, so it stops before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BidList();
                        mSwipe.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result leaves the list as it is.
        if (requestCode == 16548 && resultCode == 165487) {
            BidList();
        }
    }
}
