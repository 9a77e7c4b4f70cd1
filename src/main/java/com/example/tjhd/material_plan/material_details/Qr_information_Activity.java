/*
 * Reuses material_order_Activity's request and list for one order, with its own layout ids,
 * reading the company from the "mEid" extra and the order from "id". It adds two buttons that send
 * V3En.Purchase.DoConfirm for the loaded order under a progress dialog: "1" from agree, "2" from
 * reject. On 200 it toasts 操作成功 and closes; other codes go through the inherited handle, and a
 * network failure toasts and stays open.
 */
package com.example.tjhd.material_plan.material_details;

import android.view.View;
import android.widget.Button;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 调整信息: shows the order as the supplier adjusted it (Purchase.GetOrder); the orderer accepts or rejects it (Purchase.DoConfirm). */
public class Qr_information_Activity extends material_order_Activity {
    private Button mAgree, mReject;

    public Qr_information_Activity() {
        super(R.layout.activity_qr_information, R.id.activity_qr_information_finish, R.id.activity_qr_information_recycler, "mEid", "id");
    }

    @Override
    public void initView() {
        // The parent builds the list first. Because the parent's onCreate calls initView before
        // initViewOper, these buttons exist when the listeners are attached.
        super.initView();
        mAgree = findViewById(R.id.activity_qr_information_agree);
        mReject = findViewById(R.id.activity_qr_information_reject);
    }

    @Override
    public void initViewOper() {
        super.initViewOper();
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoConfirm("1");
            }
        });
        mReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoConfirm("2");
            }
        });
    }

    private void DoConfirm(String status) {
        Util.showdialog(act, "");
        // mEid and qa_id are the ids the parent read from the extras in initData; an empty map
        // fills the last argument.
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoConfirm("V3En.Purchase.DoConfirm", mEid, qa_id, status, new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on both outcomes before the answer is handled.
                Util.dialog_dismiss();
                if (handle(responseCode.getBodyString(response))) {
                    Util.showToast(act, "操作成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }
}
