/*
 * Lets the enterprise place a bid on one tender. initData reads the tender id, the partner
 * enterprise id and the guide figures from the launching intent and only formats them for display.
 * The submit button checks the three required figures and passes them to onSubmit, which posts
 * them to StartBid. On 200 it sets result 165487 and finishes. On 10101 it clears the stored
 * session and opens LoginActivity. Any other code shows the server message and keeps the form for
 * editing.
 */
package com.example.tjhd.bid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 投标: shows the tender's guide price, tax rate and score, and posts the enterprise's bid with
 * status "1" (the list's "待评标"); answers 165487 so the detail and list screens close/reload.
 */
public class TendersBidActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTv_guide_price, mTv_guide_tax, mTv_guide_price_tax, mTv_score, mTv_competence;
    private EditText mEdit_price, mEdit_tax, mEdit_price_tax, mEdit_remark;
    private Button mSubmit;
    /**
     * Both ids come only from the intent and are sent unchanged with every submit. A missing extra
     * stays null.
     */
    private String bid_id, partner_eid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenders_bid);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_tenders_bid_finish);
        mTv_guide_price = findViewById(R.id.activity_tenders_bid_guide_price);
        mTv_guide_tax = findViewById(R.id.activity_tenders_bid_guide_tax);
        mTv_guide_price_tax = findViewById(R.id.activity_tenders_bid_guide_price_tax);
        mTv_score = findViewById(R.id.activity_tenders_bid_score);
        mTv_competence = findViewById(R.id.activity_tenders_bid_competence);
        mEdit_price = findViewById(R.id.activity_tenders_bid_price);
        mEdit_tax = findViewById(R.id.activity_tenders_bid_tax);
        mEdit_price_tax = findViewById(R.id.activity_tenders_bid_price_tax);
        mEdit_remark = findViewById(R.id.activity_tenders_bid_remark);
        mSubmit = findViewById(R.id.activity_tenders_bid_submit);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        bid_id = intent.getStringExtra("bid_id");
        partner_eid = intent.getStringExtra("partner_eid");
        // Both prices are formatted with keepDecimal_money and a ￥ prefix, and the tax rate with
        // keepDecimal and a % suffix. The score and competence text are shown exactly as passed.
        mTv_guide_price.setText("￥" + Util.keepDecimal_money(intent.getStringExtra("bid_price")));
        mTv_guide_tax.setText(Util.keepDecimal(intent.getStringExtra("bid_tax")) + "%");
        mTv_guide_price_tax.setText("￥" + Util.keepDecimal_money(intent.getStringExtra("bid_price_tax")));
        mTv_score.setText(intent.getStringExtra("avg_score"));
        mTv_competence.setText(intent.getStringExtra("competence_key"));
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = mEdit_price.getText().toString().trim();
                String tax = mEdit_tax.getText().toString().trim();
                String price_tax = mEdit_price_tax.getText().toString().trim();
                // All three figures must be non-empty after trimming, and only that is checked
                // here. Numbers are sent as typed. The remark is optional and is sent as "" when
                // blank.
                if (price.equals("") || tax.equals("") || price_tax.equals("")) {
                    Util.showToast(act, "请填写投标报价、税率和含税报价");
                } else {
                    onSubmit(price, tax, price_tax, mEdit_remark.getText().toString().trim());
                }
            }
        });
    }

    private void onSubmit(String price, String tax, String price_tax, String remark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("partner_eid", partner_eid);
        // This screen always submits status "1".
        map.put("status", "1");
        map.put("bid_price", price);
        map.put("bid_tax", tax);
        map.put("bid_price_tax", price_tax);
        map.put("remark", remark);
        // bid_id goes as its own argument beside the form map, so the map holds only the partner
        // and the bid fields.
        ApiManager.getInstance().create(ApiService.class).postStartBid("V3En.Bid.StartBid", bid_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "投标成功");
                    // The result carries no data. TendersListActivity reloads its list when it
                    // sees this code together with request 16548.
                    setResult(165487);
                    finish();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The form keeps what was typed, so the same values can be submitted again.
                Util.showToast(act, "网络异常，投标未提交，请重试");
            }
        });
    }
}
