/*
 * Shows one project module in a single frame: it titles the page, places one fragment picked from
 * the "type" extra, and closes on the back button. onCreate runs initView, initData and
 * initViewOper in that order, because initData writes to mTitle, which initView looks up.
 */
package com.example.tjhd.project_details.module;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.fragment.Construction_of_the_log_fragment;
import com.example.tjhd.project_details.construction_process.fragment.Material_plan_fragment;
import com.example.tjhd.project_details.construction_process.fragment.construction_task_fragment;
import com.example.tjhd.project_details.project_data.fragment.project_information_fragment;

/**
 * A project module's page: hosts the module's fragment, chosen by the module id in "type"; the
 * fragments read the project's extras from this screen's intent.
 */
public class module_project_Activity extends BaseActivity implements BaseInterface {
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_project);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.activity_module_project_title);
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        String titleName = getIntent().getStringExtra("titleName");
        // The title falls back to the type text when no titleName extra was passed.
        mTitle.setText(titleName == null ? type : titleName);
        Fragment fragment;
        // Module choice: "99" gives the construction task fragment, "94" the construction log,
        // "97" and "98" the material plan, and anything else, a missing type included, the project
        // information fragment. The literal is the receiver of equals, so a null type reaches the
        // last branch.
        if ("99".equals(type)) {
            fragment = new construction_task_fragment();
        } else if ("94".equals(type)) {
            fragment = new Construction_of_the_log_fragment();
        } else if ("97".equals(type) || "98".equals(type)) {
            fragment = new Material_plan_fragment();
        } else {
            fragment = new project_information_fragment();
        }
        // The hint is set before the commit, so getUserVisibleHint in the fragment returns true
        // from the start.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_module_project_frame, fragment).commit();
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_module_project_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
