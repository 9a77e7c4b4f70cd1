/*
 * Shows the app's version from ApiManager.VERSION_NUMBER, and a back button closes the screen.
 * onCreate sets the layout first and then runs initView, initData and initViewOper in that order.
 * The order matters because initData writes into the TextView that initView looks up, and
 * initViewOper attaches the listener to a view in that layout.
 */
package com.example.tjhd.my_activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;

/** About the app: shows its version. */
public class AboutActivity extends BaseActivity implements BaseInterface {
    private TextView mTv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_version = findViewById(R.id.activity_about_version);
    }

    @Override
    public void initData() {
        mTv_version.setText(ApiManager.VERSION_NUMBER);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_about_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
