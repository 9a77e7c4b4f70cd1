/*
 * When the activity starts, it reads the eid and type extras and requests the enterprise list.
 * Only entries with mall_group "1" go into mData, which backs the adapter. Each row shows a check
 * mark when its eid matches the current one. A tap runs changeEnterprise, which saves the
 * enterprise through Utils_Sp.add_enterprise before choosing which screen comes next. On both
 * requests, code 10101 clears stored preferences, closes all tracked activities and opens
 * LoginActivity. Other codes show the server's message.
 */
package com.example.tjhd.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.tjhd.egou.OpenEgorTj;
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
 * The enterprise chooser: lists the user's enterprises (Enterprise.User.Enterprise) and switches to
 * the tapped one (V3En.User.ChangeEnterprise). Type "login" then opens the platform's MainActivity,
 * otherwise it returns result 88 with enterprise_default, target_eid and eName.
 */
public class Xz_enterprise extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    /**
     * Filled only by the list callback. Each parsed object is kept whole, so a tap hands
     * changeEnterprise the full entry to store and return.
     */
    private ArrayList<JSONObject> mData = new ArrayList<>();
    /**
     * Eid of the enterprise currently in use. It is "" when the extra is absent, and then no row
     * shows the check mark.
     */
    private String mEid = "";
    /**
     * Only the exact value "login" takes the OpenEgorTj path after a switch; anything else returns
     * a result.
     */
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xz_enterprise);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_xz_enterprise_recycler);
        // The adapter is attached before any data arrives, so the list shows zero rows until the
        // request answers.
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mRecycler.setAdapter(new EnterpriseAdapter());
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        // A missing extra becomes "", so the equals calls in binding and changeEnterprise never
        // see null.
        mEid = intent.getStringExtra("eid") == null ? "" : intent.getStringExtra("eid");
        mType = intent.getStringExtra("type") == null ? "" : intent.getStringExtra("type");
        ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Enterprise("Enterprise.User.Enterprise")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            // Cleared before refilling, so a repeated response replaces the rows
                            // instead of appending duplicates.
                            mData.clear();
                            try {
                                JSONArray data = new JSONObject(body).getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    // Entries whose mall_group is anything other than "1",
                                    // including a missing value, are left out of the list.
                                    if (Utils_Json.getStrVal(object, "mall_group").equals("1")) {
                                        mData.add(object);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                            // Refreshes even when nothing matched, which leaves an empty list
                            // rather than stale rows.
                            mRecycler.getAdapter().notifyDataSetChanged();
                        } else if (code.equals("10101")) {
                            // Code 10101 is handled as a sign-out: stored preferences are cleared
                            // and every tracked activity is finished before the login screen
                            // opens.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请重试");
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_xz_enterprise_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void changeEnterprise(final JSONObject object) {
        // Read once before the call, so the callback uses the same eid for storing and for the
        // result.
        final String eid = Utils_Json.getStrVal(object, "eid");
        ApiManager.getInstance().create(ApiService.class).postV3En_User_ChangeEnterprise("V3En.User.ChangeEnterprise", eid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            // Stored before either branch, so the next screen and the caller both
                            // see the new enterprise already saved.
                            Utils_Sp.add_enterprise(act, object.toString(), eid);
                            if (mType.equals("login")) {
                                new OpenEgorTj(act).startAct(1, true);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("enterprise_default", object.toString());
                                intent.putExtra("target_eid", eid);
                                intent.putExtra("eName", Utils_Json.getStrVal(object, "name"));
                                // The caller tells this result apart by code 88.
                                // enterprise_default carries the whole JSON entry, target_eid the
                                // eid and eName the display name.
                                setResult(88, intent);
                                finish();
                            }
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
                        Util.showToast(act, "网络异常，请重试");
                    }
                });
    }

    class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_xz_enterprise_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The object is captured per bind, so a tap switches to the entry shown in that row at
            // bind time.
            final JSONObject object = mData.get(position);
            holder.mTv_name.setText(Utils_Json.getStrVal(object, "name"));
            // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
            // across rows.
            holder.mImage_check.setVisibility(Utils_Json.getStrVal(object, "eid").equals(mEid) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeEnterprise(object);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv_name;
            ImageView mImage_check;

            ViewHolder(View itemView) {
                super(itemView);
                mTv_name = itemView.findViewById(R.id.adapter_xz_enterprise_item_name);
                mImage_check = itemView.findViewById(R.id.adapter_xz_enterprise_item_check);
            }
        }
    }
}
