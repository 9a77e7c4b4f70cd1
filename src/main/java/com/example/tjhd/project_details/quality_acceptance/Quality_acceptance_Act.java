/*
 * Shows quality acceptance for one project. GetQualityRoot loads the categories, adds one tab view
 * per category and clicks the first tab; that click stores the tab's id in root_main_id and calls
 * GetQualityInspectList to fill the list. Both requests pass through handle, which lets only
 * result "200" continue. Pull-to-refresh reloads the categories while there are none and the
 * current category's items otherwise. The batch button opens Batch_add_acceptance_Activity for the
 * chosen category, and the list reloads when that screen returns result 1.
 */
package com.example.tjhd.project_details.quality_acceptance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.example.tjhd.project_details.quality_acceptance.activity.Batch_add_acceptance_Activity;
import com.example.tjhd.project_details.quality_acceptance.activity.Quality_acceptance_details_Activity;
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
 * 质量验收: the project's acceptance categories as tabs, the chosen category's acceptance items (a row opens its details),
 * and the batch application for the category.
 */
public class Quality_acceptance_Act extends BaseActivity implements BaseInterface {
    private TextView mTvTitle, mTvPrjName;
    private LinearLayout mRootLinear, mNoData;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView;
    private Button mButton;
    private ItemAdapter mAdapter;
    /**
     * Intent extras, read once in initData and sent with every request; show_type is never null
     * after initData because a missing extra becomes "".
     */
    private String enterprise_eid, global_id, show_type;
    /**
     * Id of the selected category tab; it is empty until the first tab is clicked, and each list
     * response is checked against it.
     */
    private String root_main_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_acceptance);
        initView();
        // initView must run first so the views and the adapter exist when initData starts the
        // first request.
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.activity_quality_acceptance_title);
        mTvPrjName = findViewById(R.id.activity_quality_acceptance_prjName);
        mRootLinear = findViewById(R.id.activity_quality_acceptance_root);
        mNoData = findViewById(R.id.activity_quality_acceptance_noData);
        mRecycler = findViewById(R.id.activity_quality_acceptance_recycler);
        swipeRefreshView = findViewById(R.id.activity_quality_acceptance_SwipeRefreshLayout);
        mButton = findViewById(R.id.activity_quality_acceptance_batch);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new ItemAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        global_id = intent.getStringExtra("global_id");
        show_type = intent.getStringExtra("type");
        if (show_type == null) show_type = "";
        String titleName = intent.getStringExtra("titleName");
        mTvTitle.setText(titleName == null ? "质量验收" : titleName);
        mTvPrjName.setText(intent.getStringExtra("project_name"));
        GetQualityRoot();
    }

    /**
     * Returns true only for result "200"; for any other code it has already reacted, so callers
     * simply stop.
     */
    private boolean handle(String body) {
        String result = Utils_Json.getCode_result(body);
        if (result.equals("200")) return true;
        if (result.equals("10101")) {
            // For result "10101" the stored preferences are cleared, the activities are closed
            // through ActivityCollectorTJ and the login screen is opened; for other codes the
            // server message is shown.
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
        return false;
    }

    private void GetQualityRoot() {
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_QualityInspect_GetQualityRoot("V3En.QualityInspect.GetQualityRoot", enterprise_eid, global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (!handle(body)) return;
                        // Old tabs are removed before the new ones are added, so a refresh does
                        // not duplicate categories.
                        mRootLinear.removeAllViews();
                        try {
                            JSONArray data = new JSONObject(body).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                // A parse error stops adding at the failing entry, and the tabs
                                // added so far are still used below.
                                addRoot(Utils_Json.getStrVal(object, "id"), Utils_Json.getStrVal(object, "name"));
                            }
                        } catch (JSONException e) {
                        }
                        if (mRootLinear.getChildCount() > 0) {
                            mButton.setVisibility(View.VISIBLE);
                            // Clicking the first tab selects it and loads its list by the same
                            // path as a user tap.
                            mRootLinear.getChildAt(0).performClick();
                        } else {
                            // With no categories, the empty view is shown and the batch button
                            // hidden, since the batch screen needs a category id.
                            mNoData.setVisibility(View.VISIBLE);
                            mButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mNoData.setVisibility(View.VISIBLE);
                        mButton.setVisibility(View.GONE);
                        Util.showToast(act, "网络异常，请下拉刷新重试");
                    }
                });
    }

    private void addRoot(final String id, String name) {
        TextView tv = new TextView(act);
        tv.setText(name);
        tv.setPadding(30, 20, 30, 20);
        tv.setTag(id);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child of mRootLinear is a TextView made by addRoot, so the cast holds; the
                // clicked tab gets the highlight color and the others the plain one.
                for (int i = 0; i < mRootLinear.getChildCount(); i++) {
                    TextView child = (TextView) mRootLinear.getChildAt(i);
                    child.setTextColor(Color.parseColor(child == v ? "#409DFE" : "#666666"));
                }
                root_main_id = id;
                GetQualityInspectList();
            }
        });
        mRootLinear.addView(tv);
    }

    private void GetQualityInspectList() {
        Map<String, String> map = new HashMap<>();
        // Holds the category id at request time. A response that arrives after the user switched
        // tabs no longer matches root_main_id and is dropped, so an older slow reply cannot
        // overwrite the newer list. For example, tap A then B: A's late reply sees root_main_id
        // equal to B and returns.
        final String requestId = root_main_id;
        map.put("root_main_id", root_main_id);
        map.put("show_type", show_type);
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_QualityInspect_GetQualityInspectList("V3En.QualityInspect.GetQualityInspectList", enterprise_eid, global_id, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!requestId.equals(root_main_id)) return;
                        String body = responseCode.getBodyString(response);
                        if (!handle(body)) return;
                        ArrayList<String> list = new ArrayList<>();
                        try {
                            JSONArray data = new JSONObject(body).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Each item is kept as JSON text and parsed again by ItemAdapter
                                // when it is bound.
                                list.add(data.get(i).toString());
                            }
                        } catch (JSONException e) {
                        }
                        mAdapter.updataList(list);
                        // The empty view follows the list size; after a parse error the list holds
                        // whatever was read before the error.
                        mNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (!requestId.equals(root_main_id)) return;
                        // A failed request clears the list, so the rows of another category are
                        // not left on screen.
                        mAdapter.updataList(new ArrayList<String>());
                        mNoData.setVisibility(View.VISIBLE);
                        Util.showToast(act, "网络异常，请下拉刷新重试");
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_quality_acceptance_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no tabs there is no category id to reload, so the categories are requested
                // again instead.
                if (mRootLinear.getChildCount() == 0) {
                    GetQualityRoot();
                } else {
                    GetQualityInspectList();
                }
                // The spinner stops at once, not when the reply arrives.
                swipeRefreshView.setRefreshing(false);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Batch_add_acceptance_Activity.class);
                intent.putExtra("enterprise_eid", enterprise_eid);
                intent.putExtra("global_id", global_id);
                intent.putExtra("main_id", root_main_id);
                intent.putExtra("show_type", show_type);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the batch screen (request 1) reloads the list; leaving that
        // screen without this result keeps the list unchanged.
        if (requestCode == 1 && resultCode == 1) {
            GetQualityInspectList();
        }
    }

    /** Acceptance items: type "1" rows are group names, type "2" rows open their details. */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        /**
         * Replaced whole by updataList, and never null, because the callers above always pass a
         * new list.
         */
        private ArrayList<String> items = new ArrayList<>();

        void updataList(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(act).inflate(R.layout.adapter_quality_acceptance_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // These stay "" when the item fails to parse; "" is not "1", so such a row is bound as
            // a detail row with empty text.
            String id = "", name = "", type = "", status = "";
            try {
                JSONObject object = new JSONObject(items.get(position));
                id = Utils_Json.getStrVal(object, "id");
                name = Utils_Json.getStrVal(object, "name");
                type = Utils_Json.getStrVal(object, "type");
                status = Utils_Json.getStrVal(object, "status_name");
            } catch (JSONException e) {
            }
            final boolean group = type.equals("1");
            holder.mTvName.setText(name);
            // Detail rows are indented by 40 px under their group; group rows show no status.
            holder.mTvName.setPadding(group ? 0 : 40, 0, 0, 0);
            holder.mTvStatus.setText(group ? "" : status);
            // Only the status text "验收合格" gets the first color, and every other status gets the
            // second.
            holder.mTvStatus.setTextColor(Color.parseColor(status.equals("验收合格") ? "#28DDC4" : "#FFA200"));
            final String finalId = id;
            // Setting a null listener clears any listener left from a recycled detail row, so
            // group rows do not respond to taps.
            holder.itemView.setOnClickListener(group ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, Quality_acceptance_details_Activity.class);
                    intent.putExtra("main_id", finalId);
                    intent.putExtra("enterprise_eid", enterprise_eid);
                    intent.putExtra("global_id", global_id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTvName, mTvStatus;

            Holder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.adapter_quality_acceptance_item_name);
                mTvStatus = itemView.findViewById(R.id.adapter_quality_acceptance_item_status);
            }
        }
    }
}
