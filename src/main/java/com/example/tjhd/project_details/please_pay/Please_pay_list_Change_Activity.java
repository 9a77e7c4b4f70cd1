/*
 * Reuses the approval screen's flow with a single button: the submit button commits status "1"
 * under rec_type "2", and only once rectification text is entered.
 */
package com.example.tjhd.project_details.please_pay;

import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;

/**
 * 请款整改: the project manager answers a rejected payment request with what was put right.
 */
public class Please_pay_list_Change_Activity extends Please_pay_list_approval_Activity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_please_pay_commit_title)).setText("请款整改");
        // mReject is never looked up here, which is why initViewOper is overridden too: the
        // parent's version would bind a listener on it.
        mEdit = findViewById(R.id.activity_please_pay_commit_edit);
        mPass = findViewById(R.id.activity_please_pay_commit_submit);
        mEdit.setHint("请输入整改内容");
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_please_pay_commit_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitOnClick(mPass, "1", "请输入整改内容");
    }

    @Override
    String recType() {
        return "2";
    }
}
