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
import com.example.tjhd_hy.project.utils.ToastUi;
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

/** "From my unit": the people of my enterprise that can be added to the partner enterprise (partner_eid); adds one per tap. */
public class Synchronizes_person_list_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private ArrayList<String> mDatas = new ArrayList<>();
    private ArrayList<String> mAdded = new ArrayList<>();
    private PersonAdapter mAdapter;
    private String partner_eid = "";
    private String joined = "";
    private String mFrame_id = "";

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
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText("从我的单位中添加");
        findViewById(R.id.activity_mine_list_add).setVisibility(View.GONE);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new PersonAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        partner_eid = intent.getStringExtra("partner_eid");
        joined = intent.getStringExtra("joined");
        if (joined.equals("有层级")) {
            mFrame_id = intent.getStringExtra("mFrame_id");
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call;
        if (joined.equals("有层级")) {
            call = apiService.postV3Tj_Enterprise_SyncList("V3Tj.Enterprise.SyncList", partner_eid);
        } else {
            call = apiService.postV3Tj_Proprietor_SyncList("V3Tj.Proprietor.SyncList", partner_eid);
        }
        call.enqueue(new Callback<ResponseBody>() {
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

    private void SyncUser(final String id) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call;
        if (joined.equals("有层级")) {
            call = apiService.postV3Tj_Enterprise_SyncUser("V3Tj.Enterprise.SyncUser", id, mFrame_id);
        } else {
            call = apiService.postV3Tj_Proprietor_SyncUser("V3Tj.Proprietor.SyncUser", id);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "添加成功");
                    mAdded.add(id);
                    mAdapter.notifyDataSetChanged();
                    setResult(100);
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
            final String id = Utils_Json.getStrVal(object, "id");
            boolean added = mAdded.contains(id);
            holder.mButton.setVisibility(View.VISIBLE);
            holder.mButton.setText(added ? "已添加" : "添加");
            holder.mButton.setEnabled(!added);
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyncUser(id);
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
