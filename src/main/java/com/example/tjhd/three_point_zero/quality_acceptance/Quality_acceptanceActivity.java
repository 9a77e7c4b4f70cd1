/*
 * Shows the quality checks of one construction task. The task id comes from the "id" extra and is
 * sent with global_id. On code 200 the response's "data" is read as a list of checks and each one
 * is stored as its JSON string; CheckAdapter parses that string again when binding the row. An
 * empty result shows the no-data view instead of the list. Code 10101 clears stored preferences
 * and returns to login, and other codes show the server message as a toast.
 */
package com.example.tjhd.three_point_zero.quality_acceptance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * 质量验收 of one construction task: its quality checks (V3En.TaskQuality.GetCheckList of the extras "id" and "global_id").
 */
public class Quality_acceptanceActivity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private LinearLayout mNoData;
    private CheckAdapter mAdapter;
    /**
     * task_id holds the "id" extra.
     */
    private String task_id, global_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_quality_acceptance);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_task_quality_acceptance_recycler);
        mNoData = findViewById(R.id.activity_task_quality_acceptance_noData);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new CheckAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        task_id = intent.getStringExtra("id");
        global_id = intent.getStringExtra("global_id");
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_TaskQuality_GetCheckList("V3En.TaskQuality.GetCheckList", task_id, global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String result = Utils_Json.getCode_result(body);
                        if (result.equals("200")) {
                            ArrayList<String> list = new ArrayList<>();
                            try {
                                // "data" may be the check array itself or an object holding it
                                // under "items".
                                Object data = new JSONObject(body).get("data");
                                // If "data" is neither, the cast fails and is caught. If "items"
                                // is missing, a JSONException is thrown and caught. Either way the
                                // list stays empty.
                                JSONArray items = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    // Each element is kept as its JSON text and parsed again when
                                    // its row is bound.
                                    list.add(items.get(i).toString());
                                }
                            } catch (JSONException | ClassCastException e) {
                            }
                            // The list is set even when empty, so the next line can show the
                            // no-data view.
                            mAdapter.updataList(list);
                            mNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        } else if (result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_task_quality_acceptance_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Quality checks: name, result and description. */
    private class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.Holder> {
        private ArrayList<String> items = new ArrayList<>();

        void updataList(ArrayList<String> items) {
            // Keeps the caller's list rather than a copy.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(act).inflate(R.layout.adapter_task_quality_check_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Defaults to "", so a row whose JSON fails to parse shows blank fields.
            String name = "", status = "", content = "";
            try {
                JSONObject object = new JSONObject(items.get(position));
                name = Utils_Json.getStrVal(object, "name");
                status = Utils_Json.getStrVal(object, "status_name");
                content = Utils_Json.getStrVal(object, "content");
            } catch (JSONException e) {
            }
            holder.mTvName.setText(name);
            holder.mTvStatus.setText(status);
            // Only the exact status 验收合格 is colored #28DDC4. Every other status, including an
            // empty one, is colored #FFA200.
            holder.mTvStatus.setTextColor(Color.parseColor(status.equals("验收合格") ? "#28DDC4" : "#FFA200"));
            // The literal text "null" is blanked only for the description, not for the name or
            // status.
            holder.mTvContent.setText(content.equals("null") ? "" : content);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTvName, mTvStatus, mTvContent;

            Holder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.adapter_task_quality_check_item_name);
                mTvStatus = itemView.findViewById(R.id.adapter_task_quality_check_item_status);
                mTvContent = itemView.findViewById(R.id.adapter_task_quality_check_item_content);
            }
        }
    }
}
