/*
 * Collects a name and phone number, checks them locally, and sends them to Enterprise.User.Insert
 * with the target chosen by the mType extra. initData reads only one target: mFrame_id for 甲方 and
 * partner_eid for any other type. On success it shows a toast, sets result code 100 for the caller
 * and closes. Code 10101 leads to login and other codes toast the server message.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/** Adds a member by name and phone (Enterprise.User.Insert) to the department "mFrame_id" (甲方) or the partner "partner_eid". */
public class Add_accountActivity extends BaseActivity implements BaseInterface {
    private EditText mEdit_name;
    private EditText mEdit_phone;
    private Button mButton;
    /**
     * Both targets start as "". Only the one matching mType is replaced from the intent, and that
     * replacement can be null if the extra is absent.
     */
    private String mType = "";
    private String mFrame_id = "";
    private String partner_eid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mEdit_name = findViewById(R.id.activity_add_account_name);
        mEdit_phone = findViewById(R.id.activity_add_account_phone);
        mButton = findViewById(R.id.activity_add_account_button);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mType = intent.getStringExtra("mType");
        if (mType.equals("甲方")) {
            mFrame_id = intent.getStringExtra("mFrame_id");
        } else {
            partner_eid = intent.getStringExtra("partner_eid");
        }
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_add_account_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a whitespace-only name counts as empty and
                // surrounding spaces do not count toward the phone length.
                String name = mEdit_name.getText().toString().trim();
                String phone = mEdit_phone.getText().toString().trim();
                if (name.equals("")) {
                    Util.showToast(act, "请输入姓名");
                } else if (phone.length() != 11) {
                    Util.showToast(act, "请输入正确的手机号");
                } else {
                    Insert(name, phone);
                }
            }
        });
    }

    private void Insert(String name, String phone) {
        Map<String, String> map = new HashMap<>();
        // For 甲方, frame_id is always sent, even when it is "".
        if (mType.equals("甲方")) {
            map.put("frame_id", mFrame_id);
        } else if (partner_eid != null && !partner_eid.equals("")) {
            map.put("partner_eid", partner_eid);
        }
        // Arguments are passed in the order method name, phone, name, then the optional target
        // map.
        ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Insert("Enterprise.User.Insert", phone, name, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "添加成功");
                            // Result code 100, not RESULT_OK, tells the caller a member was added.
                            // finish follows so the result is delivered.
                            setResult(100);
                            finish();
                        } else if (code.equals("10101")) {
                            // Code 10101 clears stored preferences and calls
                            // ActivityCollectorTJ.finishAll before opening LoginActivity.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // No response arrived. The entered values stay, so the user can tap again.
                        Util.showToast(act, "网络异常，请稍后重试");
                    }
                });
    }
}
