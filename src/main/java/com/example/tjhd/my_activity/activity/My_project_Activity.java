/*
 * Fills the list screen inherited from MineListActivity with the user's projects. initData passes
 * the OwnList call, built with an empty parameter map, to the parent's load. bindRow fills one row
 * from its JSONObject: it shows the project name and address and hides the row button. A row click
 * opens Project_details_Activity and copies the row's fields into extras.
 */
package com.example.tjhd.my_activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise_registration.MineListActivity;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.utils.Utils_Json;

import java.util.HashMap;

import org.json.JSONObject;

/** My projects: the projects the user takes part in (V3En.Polymerized.OwnList); opens one's details. */
public class My_project_Activity extends MineListActivity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText("我的项目");
        super.initView();
    }

    @Override
    public void initData() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        load(apiService.postV3En_Polymerized_OwnList("V3En.Polymerized.OwnList", new HashMap<String, String>()));
    }

    @Override
    protected void bindRow(Holder holder, final JSONObject project, String json) {
        holder.mName.setText(Utils_Json.getStrVal(project, "project_name"));
        holder.mContent.setText(Utils_Json.getStrVal(project, "address"));
        holder.mButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Project_details_Activity.class);
                // Each extra is read with getStrVal under the same key it is passed on with, so
                // the details screen receives the list's field names unchanged.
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
}
