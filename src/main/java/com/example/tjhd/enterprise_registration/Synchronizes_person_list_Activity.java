/*
 * Shown through MineListActivity, it loads the SyncList for partner_eid. joined "有层级" selects the
 * Enterprise endpoints together with the frame id; any other value selects the Proprietor ones.
 * Tapping a row's button calls SyncUser. On success, the id is recorded in mAdded and the rows
 * rebind, so that row shows 已添加 and is disabled. Result 100 tells the caller that at least one
 * person was added.
 */
package com.example.tjhd.enterprise_registration;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** "From my unit": the people of my enterprise that can be added to the partner enterprise (partner_eid); adds one per tap. */
public class Synchronizes_person_list_Activity extends MineListActivity {
    /**
     * Ids confirmed as added during this screen's life. Kept only in memory; the list request
     * never fills it.
     */
    private ArrayList<String> mAdded = new ArrayList<>();
    private String partner_eid = "";
    private String joined = "";
    private String mFrame_id = "";

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText("从我的单位中添加");
        // Setting the title before super.initView works because onCreate has already set the
        // layout.
        super.initView();
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        partner_eid = intent.getStringExtra("partner_eid");
        // Must be present, because equals is called on it immediately.
        joined = intent.getStringExtra("joined");
        if (joined.equals("有层级")) {
            // Read only for the layered case; otherwise it stays "" and is never sent.
            mFrame_id = intent.getStringExtra("mFrame_id");
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        if (joined.equals("有层级")) {
            load(apiService.postV3Tj_Enterprise_SyncList("V3Tj.Enterprise.SyncList", partner_eid));
        } else {
            load(apiService.postV3Tj_Proprietor_SyncList("V3Tj.Proprietor.SyncList", partner_eid));
        }
    }

    private void SyncUser(final String id) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call;
        if (joined.equals("有层级")) {
            // The layered variant also sends the frame the person joins.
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
                    // The id is recorded only after the server confirms. The refresh below then
                    // redraws that row as already added.
                    mAdded.add(id);
                    mAdapter.notifyDataSetChanged();
                    // Set without data. Repeated successes keep the same result, and it stays
                    // unset if nothing was added.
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
    protected void bindRow(Holder holder, JSONObject object, String json) {
        holder.mName.setText(Utils_Json.getStrVal(object, "nickname"));
        holder.mContent.setText(Utils_Json.getStrVal(object, "phone"));
        final String id = Utils_Json.getStrVal(object, "id");
        boolean added = mAdded.contains(id);
        holder.mButton.setVisibility(View.VISIBLE);
        holder.mButton.setText(added ? "已添加" : "添加");
        // Disabling the button stops a second add of the same person from this screen.
        holder.mButton.setEnabled(!added);
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyncUser(id);
            }
        });
    }
}
