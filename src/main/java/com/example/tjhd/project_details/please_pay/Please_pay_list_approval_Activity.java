/*
 * Collects an opinion and sends it as a commit on payment request main_id. onCreate runs initView,
 * initData, then initViewOper. commitOnClick ties a button to a status. commit sends commitCall
 * with the trimmed text and, on code 200, shows a toast, calls committed() and finishes. recType,
 * commitCall and committed are the hooks a subclass changes, as Please_pay_list_Change_Activity
 * does with recType.
 */
package com.example.tjhd.project_details.please_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.please_pay.constructor.pay_eventbus;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请款审批: the approver passes or rejects a payment request with an opinion.
 */
public class Please_pay_list_approval_Activity extends BaseActivity implements BaseInterface {
    /**
     * Package-private so a subclass in this package can assign the views in its own initView.
     */
    String main_id = "";
    EditText mEdit;
    Button mPass, mReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_pay_commit);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_please_pay_commit_title)).setText("请款审批");
        mEdit = findViewById(R.id.activity_please_pay_commit_edit);
        mPass = findViewById(R.id.activity_please_pay_commit_submit);
        mReject = findViewById(R.id.activity_please_pay_commit_reject);
        mPass.setText("通过");
        mReject.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        main_id = getIntent().getStringExtra("main_id");
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_please_pay_commit_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passing is allowed with an empty opinion (no emptyToast); rejecting needs text.
        commitOnClick(mPass, "1", null);
        commitOnClick(mReject, "2", "请输入驳回意见");
    }

    /** A click on the button commits the status; with emptyToast, only once an opinion is written. */
    void commitOnClick(Button button, final String status, final String emptyToast) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes a whitespace-only opinion count as empty.
                if (emptyToast != null && mEdit.getText().toString().trim().equals("")) {
                    Util.showToast(act, emptyToast);
                    return;
                }
                commit(status);
            }
        });
    }

    /** The request that sends the opinion: rec_type 3 (approval) on the payment request main_id. */
    protected Call<ResponseBody> commitCall(String status, String content) {
        // content is always put, even as an empty string when passing without an opinion.
        HashMap<String, String> options = new HashMap<>();
        options.put("content", content);
        // Arguments go in this order: service method name, rec type, payment request id, status,
        // options.
        return ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_AddCommit(
                "V3En.PaymentRequest.AddCommit", recType(), main_id, status, options);
    }

    /**
     * The rec type sent with every commit from this screen; the change subclass returns "2"
     * instead.
     */
    String recType() {
        return "3";
    }

    /** After the answer 200, before the screen closes: tells the payment screens (pay_eventbus). */
    protected void committed() {
        EventBus.getDefault().post(new pay_eventbus());
    }

    private void commit(String status) {
        // The opinion is read at click time, not when the screen opened.
        commitCall(status, mEdit.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                // committed() runs before finish() so its event is posted from a live activity.
                if (code.equals("200")) {
                    Util.showToast(act, "提交成功");
                    committed();
                    finish();
                } else if (code.equals("10101")) {
                    // On 10101 the stored preferences are wiped, every collected activity is
                    // closed and the login screen is opened, as in the other payment screens.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
