package com.example.tjhd.enterprise_registration;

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
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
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

/** The departments of the owner's (甲方) enterprise: open one's members (企业账户管理) or its invitation code (企业二维码). */
public class management_user_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private ArrayList<String> mDatas = new ArrayList<>();
    private FrameAdapter mAdapter;
    private String mAuth = "";
    private String mType = "";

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
        findViewById(R.id.activity_mine_list_add).setVisibility(View.GONE);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new FrameAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mAuth = intent.getStringExtra("mQyzhgl_qx");
        mType = intent.getStringExtra("type");
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mType);
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_UserFrame_Frame("V3En.UserFrame.Frame")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            json_analysis(str);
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

    private void json_analysis(String str) {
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

    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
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
            holder.mName.setText(Utils_Json.getStrVal(object, "name"));
            holder.mContent.setVisibility(View.GONE);
            holder.mButton.setVisibility(View.GONE);
            final String json = mDatas.get(position);
            final String frame_id = Utils_Json.getStrVal(object, "id");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType.equals("企业二维码")) {
                        Intent intent = new Intent(act, InviteWorkersCodeActivity.class);
                        intent.putExtra("json", json);
                        intent.putExtra("QrCode_Business_type", "3");
                        intent.putExtra("mFrame_id", frame_id);
                        intent.putExtra("type", "企业二维码");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(act, add_person_Activity.class);
                        intent.putExtra("json", json);
                        intent.putExtra("mQyzhgl_qx", mAuth);
                        intent.putExtra("type", "甲方");
                        intent.putExtra("joined", "0");
                        intent.putExtra("mFrame_id", frame_id);
                        startActivity(intent);
                    }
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
