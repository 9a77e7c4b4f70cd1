/*
 * Shows a fixed page explaining a project responsibility, with one back control that closes it.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import android.os.Bundle;
import android.view.View;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;

/** Explains what a project responsibility (项目职责) is. */
public class Responsibility_tip_Activity extends BaseActivity implements BaseInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responsibility_tip);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewOper() {
        // The back control is the only interactive part; it finishes the activity and returns to
        // the caller.
        findViewById(R.id.activity_responsibility_tip_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
