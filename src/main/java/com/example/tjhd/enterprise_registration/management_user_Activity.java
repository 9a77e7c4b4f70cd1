/*
 * Lists the departments returned by V3En.UserFrame.Frame, handing the call to the inherited load,
 * and turns each row into a link that carries the row's raw JSON and its "id" as mFrame_id. The
 * "type" extra does two jobs: it is the screen title, and it picks where a tap goes. When it
 * equals 企业二维码 a tap opens the invitation-code screen for that department. For any other value it
 * opens the members screen and passes on the caller's mQyzhgl_qx permission extra unchanged.
 */
package com.example.tjhd.enterprise_registration;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.utils.Utils_Json;

import org.json.JSONObject;

/** The departments of the owner's (甲方) enterprise: open one's members (企业账户管理) or its invitation code (企业二维码). */
public class management_user_Activity extends MineListActivity {
    /**
     * Read from the mQyzhgl_qx extra in initData and only forwarded to the members screen; it is
     * not checked here.
     */
    private String mAuth = "";
    private String mType = "";

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mAuth = intent.getStringExtra("mQyzhgl_qx");
        // Read once here; every row's click listener reads it at tap time to choose the target
        // screen.
        mType = intent.getStringExtra("type");
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mType);
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        load(apiService.postV3En_UserFrame_Frame("V3En.UserFrame.Frame"));
    }

    @Override
    protected void bindRow(Holder holder, JSONObject object, final String json) {
        holder.mName.setText(Utils_Json.getStrVal(object, "name"));
        holder.mContent.setVisibility(View.GONE);
        holder.mButton.setVisibility(View.GONE);
        final String frame_id = Utils_Json.getStrVal(object, "id");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("企业二维码")) {
                    Intent intent = new Intent(act, InviteWorkersCodeActivity.class);
                    intent.putExtra("json", json);
                    // The code screen is told business type "3" and titled 企业二维码, with the
                    // department id so the code is for that department.
                    intent.putExtra("QrCode_Business_type", "3");
                    intent.putExtra("mFrame_id", frame_id);
                    intent.putExtra("type", "企业二维码");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(act, add_person_Activity.class);
                    intent.putExtra("json", json);
                    intent.putExtra("mQyzhgl_qx", mAuth);
                    // The members screen is opened in the 甲方 mode with joined "0", plus the
                    // department id and the permission extra.
                    intent.putExtra("type", "甲方");
                    intent.putExtra("joined", "0");
                    intent.putExtra("mFrame_id", frame_id);
                    startActivity(intent);
                }
            }
        });
    }
}
