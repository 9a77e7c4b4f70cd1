/*
 * Static screen that sets its title from the titleName extra, falling back to 模型 when the extra is
 * absent, and closes when its back view is tapped. There is nothing to load and initView is empty.
 */
package com.example.tjhd_hy.project.model;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;

/**
 * Tells that no 3-D model has been uploaded for the project yet.
 */
public class no_Model_Activity extends BaseActivity implements BaseInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_model);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Only a null extra falls back to the default; an empty string gives an empty title.
        String titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.activity_no_model_title)).setText(titleName == null ? "模型" : titleName);
    }

    @Override
    public void initViewOper() {
        // The layout's own back view closes the screen the same way the system back key does.
        findViewById(R.id.activity_no_model_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
