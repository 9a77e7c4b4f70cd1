package com.example.tjhd.enterprise_registration.add_person;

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
import com.example.tjhd.enterprise_registration.Invite_members_Activity;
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

/** The members of an enterprise (own, a partner's, or one department of it), with inviting more when the auth is "RW". */
public class add_person_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private TextView mTv_add;
    private ArrayList<String> mDatas = new ArrayList<>();
    private PersonAdapter mAdapter;
    private String mJson = "";
    private String mAuth = "";
    private String mType = "";
    private String joined = "";
    private String partner_eid = "";
    private String mFrame_id = "";
    private String mEname = "";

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
        mTv_add = findViewById(R.id.activity_mine_list_add);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new PersonAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mJson = intent.getStringExtra("json");
        mAuth = intent.getStringExtra("mQyzhgl_qx");
        mType = intent.getStringExtra("type");
        joined = intent.getStringExtra("joined");
        if (intent.getStringExtra("partner_eid") != null) {
            partner_eid = intent.getStringExtra("partner_eid");
        }
        if (intent.getStringExtra("mFrame_id") != null) {
            mFrame_id = intent.getStringExtra("mFrame_id");
        }
        try {
            mEname = new JSONObject(mJson).getString("name");
        } catch (JSONException e) {
        }
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mEname);
        mTv_add.setText("邀请成员");
        mTv_add.setVisibility("RW".equals(mAuth) ? View.VISIBLE : View.GONE);
        UserList();
    }

    private void UserList() {
        Map<String, String> map = new HashMap<>();
        if (!partner_eid.equals("")) {
            map.put("partner_eid", partner_eid);
        }
        if (!mFrame_id.equals("")) {
            map.put("frame_id", mFrame_id);
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_UserFrame_User("V3En.UserFrame.User", "1", "10000", map)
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
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Invite_members_Activity.class);
                if (mFrame_id.equals("")) {
                    intent.putExtra("type", mType);
                    intent.putExtra("partner_eid", partner_eid);
                    intent.putExtra("QrCode_Business_type", partner_eid.equals("") ? "2" : "4");
                } else {
                    intent.putExtra("type", "甲方");
                    intent.putExtra("mFrame_id", mFrame_id);
                    intent.putExtra("QrCode_Business_type", "3");
                }
                intent.putExtra("joined", joined);
                intent.putExtra("mEname", mEname);
                intent.putExtra("mFrame_json", mJson);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 11) {
            UserList();
        }
    }

    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.Holder> {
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
            holder.mName.setText(Utils_Json.getStrVal(object, "nickname"));
            holder.mContent.setText(Utils_Json.getStrVal(object, "phone"));
            holder.mButton.setVisibility(View.GONE);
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
