/*
 * Confirms adding a scanned user to an enterprise. initData keeps the "code" extra and shows the
 * enterprise name from the intent. The confirm button calls Scan, which sends the code as scan_uid
 * in a V3En.QrCode.Scan request. On 200 a success toast is shown and the screen closes; 10101
 * sends the user back to login; other codes and network failures show a toast and leave the screen
 * open. The finish and second buttons only close the screen.
 */
package com.example.tjhd.my_activity.my_code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** After scanning a person's code (#1#): adds the person ("code" extra) to the current enterprise (V3En.QrCode.Scan). */
public class Enterprises_add_personnel_Activity extends BaseActivity implements BaseInterface {
    private TextView mTv_content;
    private Button mButton1, mButton2;
    /**
     * Holds the "code" extra; onResponse declares a local named code that hides this field inside
     * the callback.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliated_enterprises);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_content = findViewById(R.id.activity_affiliated_enterprises_content);
        mButton1 = findViewById(R.id.activity_affiliated_enterprises_button1);
        mButton2 = findViewById(R.id.activity_affiliated_enterprises_button2);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        code = intent.getStringExtra("code");
        // The question shows the "enterprise_name" extra; if it is absent, String concatenation
        // prints "null".
        mTv_content.setText("确认将该用户添加到" + intent.getStringExtra("enterprise_name") + "？");
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_affiliated_enterprises_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, so tapping again before the reply comes sends
                // another scan.
                Scan();
            }
        });
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void Scan() {
        Map<String, String> map = new HashMap<>();
        // Fixed request fields: type "1" and empty invite_eid and invite_group_id.
        map.put("type", "1");
        map.put("scan_uid", code);
        map.put("invite_eid", "");
        map.put("invite_group_id", "");
        ApiManager.getInstance().create(ApiService.class).postV3En_QrCode_Scan("V3En.QrCode.Scan", map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        // This is the response's result code, not the scanned code held in the
                        // field.
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "添加成功");
                            // Closes only on success, so the user can retry after an error toast.
                            finish();
                        } else if (code.equals("10101")) {
                            // Code 10101 wipes stored preferences, finishes every activity and
                            // opens LoginActivity.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请稍后重试");
                    }
                });
    }
}
