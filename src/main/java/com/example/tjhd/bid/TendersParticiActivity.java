/*
 * Collects a written reason for not taking part in a bid and posts it to the server. onCreate
 * binds the views, reads bid_id and partner_eid from the launching intent, then attaches the close
 * and submit listeners. Submit rejects blank input, then onSubmit sends the remark with status "2"
 * and partner_eid through the V3En.Bid.StartBid call. A 200 code sets a result and closes the
 * screen. A 10101 code clears stored preferences, finishes every collected activity and opens
 * LoginActivity, and any other code shows the server's message.
 */
package com.example.tjhd.bid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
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
 * 不参与原因
 */
public class TendersParticiActivity extends BaseActivity{

    private ImageView ima_partici_finish;
    private EditText edi_partici;
    private Button but_partici_submit;

    private String bid_id;//标ID
    private String partner_eid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenderpartici);

        initView();
        initData();
        initViewOper();
    }

    private void initView() {
        ima_partici_finish = findViewById(R.id.ima_partici_finish);
        edi_partici = findViewById(R.id.edi_partici);
        but_partici_submit = findViewById(R.id.but_partici_submit);

    }

    /**
     * Reads the two extras the caller must supply; a missing extra leaves its field null, and
     * onSubmit then sends that null as is.
     */
    private void initData() {
        Intent intent = getIntent();
        bid_id = intent.getStringExtra("bid_id");
        partner_eid = intent.getStringExtra("partner_eid");
    }

    private void initViewOper() {

        //关闭
        ima_partici_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交
        but_partici_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and gets the
                // prompt toast instead of being submitted.
                String edi_str = edi_partici.getText().toString().trim();

                if(edi_str.equals("")){
                    Util.showToast(act, "请输入不参与原因");
                }else{
                    onSubmit(edi_str);
                }

            }
        });
    }


    private void onSubmit(String edi_str) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("remark",edi_str);
        // Status "2" is the value the tender list adapter shows as 不参与, so this call records the
        // refusal together with its remark; bid_id travels as a separate argument, not in the map.
        mHashMap.put("status","2");
        mHashMap.put("partner_eid",partner_eid);
        Call<ResponseBody> mCall = apiService.postStartBid("V3En.Bid.StartBid",bid_id,mHashMap);
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(string);
                if(code_result.equals("200")){
                    ToastUi.getToastEmail().ToastShow_textview(act,null,"提交成功");
                    // 165487 is the result the details screen (request 16548) closes on.
                    setResult(165487);
                    finish();
                }else if(code_result.equals("10101")){
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                }  else {
                    Util.showToast(act, Utils_Json.getCode_msg(string));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport failures land here; server-side errors arrive through onResponse
                // and show the server's own message.
                Util.showToast(act, "网络异常，提交失败");
            }
        });
    }


}
