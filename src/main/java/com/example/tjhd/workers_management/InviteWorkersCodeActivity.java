/*
 * Shows a QR code with explanatory text in one of two modes, chosen by the "type" extra. The
 * enterprise mode reads the name from the "json" extra and attaches either frame_id or partner_eid
 * according to the business type. The other mode shows username and phone and asks for the worker
 * code. Both requests share one callback: it loads data.qr_code into the image, clears the session
 * and opens login on code 10101, and otherwise toasts the server message.
 */
package com.example.tjhd.workers_management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An invitation QR code: with type "企业二维码" the enterprise's code for the business type in
 * "QrCode_Business_type" (Tj.QrCode.Business), otherwise the user's code for inviting workers (V3Tj.Worker.GetQrcode).
 */
public class InviteWorkersCodeActivity extends BaseActivity implements BaseInterface {
    private TextView mTv_title;
    private TextView mTv_name;
    private TextView mTv_content;
    private ImageView mImage;
    /**
     * Stays "" when the extra is absent, so the equals check never sees null and the worker mode
     * applies.
     */
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_workers_code);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_title = findViewById(R.id.activity_invite_workers_code_title);
        mTv_name = findViewById(R.id.activity_invite_workers_code_name);
        mTv_content = findViewById(R.id.activity_invite_workers_code_content);
        mImage = findViewById(R.id.activity_invite_workers_code_image);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        if (intent.getStringExtra("type") != null) {
            mType = intent.getStringExtra("type");
        }
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call;
        if (mType.equals("企业二维码")) {
            String name = "";
            try {
                // Malformed json or a missing name key leaves name as "", and the name line shows
                // blank.
                name = new JSONObject(intent.getStringExtra("json")).getString("name");
            } catch (JSONException e) {
            }
            mTv_title.setText("企业二维码");
            mTv_name.setText(name);
            mTv_content.setText("扫一扫上面的二维码，加入企业");
            String business_type = intent.getStringExtra("QrCode_Business_type");
            Map<String, String> map = new HashMap<>();
            // Type 3 sends the "mFrame_id" extra as frame_id and type 4 sends "partner_eid". Any
            // other type sends an empty map.
            if (business_type.equals("3")) {
                map.put("frame_id", intent.getStringExtra("mFrame_id"));
            } else if (business_type.equals("4")) {
                map.put("partner_eid", intent.getStringExtra("partner_eid"));
            }
            call = apiService.postTj_QrCode_Business("Tj.QrCode.Business", business_type, map);
        } else {
            mTv_title.setText("邀请工人");
            mTv_name.setText(intent.getStringExtra("username") + "  " + intent.getStringExtra("phone"));
            mTv_content.setText("工人扫一扫上面的二维码，加入我的工队");
            call = apiService.postV3Tj_Worker_GetQrcode("V3Tj.Worker.GetQrcode");
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                // The code is read by Utils_Json from the raw body string, and only "200" counts
                // as success.
                if (code.equals("200")) {
                    String qr_code = "";
                    try {
                        // A missing data object or qr_code key leaves qr_code as "", so only the
                        // fixed prefix is loaded.
                        qr_code = new JSONObject(str).getJSONObject("data").getString("qr_code");
                    } catch (JSONException e) {
                    }
                    // qr_code is treated as a path and appended to a fixed host prefix before
                    // Glide loads it into mImage.
                    Glide.with(act).load("https://oss.company.example/" + qr_code).into(mImage);
                } else if (code.equals("10101")) {
                    // Code 10101 clears stored preferences and calls ActivityCollectorTJ.finishAll
                    // before opening LoginActivity.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached only when no response arrived; the image stays empty while the texts set
                // above remain.
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_invite_workers_code_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
