package com.example.tjhd.project_details.material_control.dailyRecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.tjhd.project_details.material_control.material_control_details_Activity;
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

/** One day of the material diary (Task.Material.DailyDetail): the materials handled that day; a tap opens their tracking details. */
public class materialDailyStateActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mNodata;
    private RecyclerView mRecycler;
    private ArrayList<JSONObject> mDatas = new ArrayList<>();
    private DayAdapter mAdapter;
    private String global_id;
    private String date;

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
        mTitle = findViewById(R.id.activity_material_daily_title);
        mNodata = findViewById(R.id.activity_material_daily_nodata);
        mRecycler = findViewById(R.id.activity_material_daily_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new DayAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        global_id = getIntent().getStringExtra("global_id");
        date = getIntent().getStringExtra("date");
        mTitle.setText(date);
        DailyDetail();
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

    private void DailyDetail() {
        ApiManager.getInstance().create(ApiService.class).postTask_Material_DailyDetail("Task.Material.DailyDetail", global_id, date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    mDatas = new ArrayList<>();
                    try {
                        Object data = new JSONObject(body).get("data");
                        JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            mDatas.add(array.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                    }
                    mAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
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
            }
        });
    }

    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject obj = mDatas.get(position);
            final String code = Utils_Json.getStrVal(obj, "code");
            String status = Utils_Json.getStrVal(obj, "status");
            holder.mTitle.setText(Utils_Json.getStrVal(obj, "name"));
            holder.mContent.setText(Utils_Json.getStrVal(obj, "supply_mode") + "  " + code);
            holder.mState.setText(status);
            holder.mState.setTextColor(Color.parseColor(status.equals("已到验") ? "#00E8C8" : "#FCB625"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent parent = getIntent();
                    Intent intent = new Intent(act, material_control_details_Activity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("mType", "");
                    intent.putExtra("project_name", parent.getStringExtra("project_name"));
                    intent.putExtra("address", parent.getStringExtra("address"));
                    intent.putExtra("duty", parent.getStringExtra("duty"));
                    intent.putExtra("auth", parent.getStringExtra("auth"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTitle, mContent, mState;

            Holder(View v) {
                super(v);
                mTitle = v.findViewById(R.id.material_list_item_title);
                mContent = v.findViewById(R.id.material_list_item_content);
                mState = v.findViewById(R.id.material_list_item_state);
            }
        }
    }
}
