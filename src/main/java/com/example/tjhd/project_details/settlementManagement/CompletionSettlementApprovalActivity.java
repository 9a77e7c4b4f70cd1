/*
 * Reuses the payment approval screen and changes only its hooks. The title comes from the "type"
 * extra, the settlement code from the "code" extra, and the audit request is built from the chosen
 * status and opinion text.
 */
package com.example.tjhd.project_details.settlementManagement;

import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.please_pay.Please_pay_list_approval_Activity;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 结算审批: the brand manager passes or rejects a settlement (code) with an opinion; a done audit answers result 1.
 */
public class CompletionSettlementApprovalActivity extends Please_pay_list_approval_Activity {
    private String code = "";

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.activity_please_pay_commit_title)).setText(getIntent().getStringExtra("type") + "审批");
    }

    @Override
    public void initData() {
        // super.initData is not called, so whatever the base screen loads there is replaced by
        // reading only the code.
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected Call<ResponseBody> commitCall(String status, String content) {
        HashMap<String, String> options = new HashMap<>();
        // The opinion text is sent under the "remark" option, and the status is passed through
        // unchanged.
        options.put("remark", content);
        return ApiManager.getInstance().create(ApiService.class).postTask_Settlement_Audit(
                "Task.Settlement.Audit", code, status, options);
    }

    @Override
    protected void committed() {
        setResult(1);
    }
}
