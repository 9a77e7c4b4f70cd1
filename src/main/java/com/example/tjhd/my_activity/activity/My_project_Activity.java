package com.example.tjhd.my_activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.tjhd.project_details.Project_details_Activity;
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

/** My projects: the projects the user takes part in (V3En.Polymerized.OwnList); opens one's details. */
public class My_project_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private ArrayList<String> mDatas = new ArrayList<>();
    private ProjectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_list);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText("我的项目");
        findViewById(R.id.activity_mine_list_add).setVisibility(View.GONE);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new ProjectAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_Polymerized_OwnList("V3En.Polymerized.OwnList", new HashMap<String, String>())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            mDatas = new ArrayList<>();
                            try {
                                JSONObject object = new JSONObject(str);
                                JSONArray array = object.optJSONArray("data");
                                if (array == null) {
                                    array = object.getJSONObject("data").getJSONArray("items");
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    mDatas.add(array.getJSONObject(i).toString());
                                }
                            } catch (JSONException e) {
                            }
                            mTv_empty.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataSetChanged();
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_mine_list_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject object = null;
            try {
                object = new JSONObject(mDatas.get(position));
            } catch (JSONException e) {
            }
            holder.mName.setText(Utils_Json.getStrVal(object, "project_name"));
            holder.mContent.setText(Utils_Json.getStrVal(object, "address"));
            holder.mButton.setVisibility(View.GONE);
            final JSONObject project = object;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, Project_details_Activity.class);
                    intent.putExtra("project_id", Utils_Json.getStrVal(project, "project_id"));
                    intent.putExtra("enterprise_id", Utils_Json.getStrVal(project, "enterprise_id"));
                    intent.putExtra("enterprise_eid", Utils_Json.getStrVal(project, "enterprise_eid"));
                    intent.putExtra("project_name", Utils_Json.getStrVal(project, "project_name"));
                    intent.putExtra("global_id", Utils_Json.getStrVal(project, "global_id"));
                    intent.putExtra("address", Utils_Json.getStrVal(project, "address"));
                    intent.putExtra("stage", Utils_Json.getStrVal(project, "stage"));
                    intent.putExtra("duty", Utils_Json.getStrVal(project, "duty"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mName, mContent, mButton;

            Holder(View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.adapter_mine_list_item_name);
                mContent = itemView.findViewById(R.id.adapter_mine_list_item_content);
                mButton = itemView.findViewById(R.id.adapter_mine_list_item_button);
            }
        }
    }
}
