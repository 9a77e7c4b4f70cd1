/*
 * initData reads the extras, takes the title from the name in the json extra and shows the invite
 * button only for auth "RW". It then loads members through UserList, filtered by partner_eid and
 * frame id when they are non-empty. The invite button opens Invite_members_Activity with request
 * 1. Result 11 from that screen reloads the list. Rows show nickname and phone with no button.
 */
package com.example.tjhd.enterprise_registration.add_person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise_registration.Invite_members_Activity;
import com.example.tjhd.enterprise_registration.MineListActivity;
import com.example.utils.Utils_Json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The members of an enterprise (own, a partner's, or one department of it), with inviting more when the auth is "RW". */
public class add_person_Activity extends MineListActivity {
    private String mJson = "";
    private String mAuth = "";
    private String mType = "";
    private String joined = "";
    private String partner_eid = "";
    private String mFrame_id = "";
    private String mEname = "";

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
            // When the JSON has no name or does not parse, mEname stays "" and the title is blank.
            mEname = new JSONObject(mJson).getString("name");
        } catch (JSONException e) {
        }
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mEname);
        mTv_add.setText("邀请成员");
        // Calling equals on the literal also handles a missing auth extra, which hides the button.
        mTv_add.setVisibility("RW".equals(mAuth) ? View.VISIBLE : View.GONE);
        UserList();
    }

    private void UserList() {
        Map<String, String> map = new HashMap<>();
        // With neither filter the request has no partner or frame parameter. The own-enterprise
        // list is presumably what comes back, but that is decided by the server.
        if (!partner_eid.equals("")) {
            map.put("partner_eid", partner_eid);
        }
        if (!mFrame_id.equals("")) {
            map.put("frame_id", mFrame_id);
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // Page "1" of size "10000", so all members come back in one request.
        load(apiService.postV3En_UserFrame_User("V3En.UserFrame.User", "1", "10000", map));
    }

    @Override
    public void initViewOper() {
        super.initViewOper();
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Invite_members_Activity.class);
                // Three cases. With a frame id, type is 甲方 and business type is "3". Without one,
                // an empty partner_eid gives "2" and a set one gives "4".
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
        // Only result 11 from the invite screen triggers the reload. Any other result keeps the
        // current list.
        if (requestCode == 1 && resultCode == 11) {
            UserList();
        }
    }

    @Override
    protected void bindRow(Holder holder, JSONObject object, String json) {
        holder.mName.setText(Utils_Json.getStrVal(object, "nickname"));
        holder.mContent.setText(Utils_Json.getStrVal(object, "phone"));
        // Member rows have no action, so the shared row button stays hidden.
        holder.mButton.setVisibility(View.GONE);
    }
}
