package com.example.tjhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息: the user's avatar, name and phone as the server has them; a changed name is saved
 * and answers result 6 with it as "username", as the mine tab reads it.
 */
public class Person_information_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private CircleImageView mAvatar;
    private EditText mEdit_name;
    private TextView mTv_phone;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_person_information_finish);
        mAvatar = findViewById(R.id.activity_person_information_avatar);
        mEdit_name = findViewById(R.id.activity_person_information_name);
        mTv_phone = findViewById(R.id.activity_person_information_phone);
        mSave = findViewById(R.id.activity_person_information_save);
    }

    @Override
    public void initData() {
        showUser();
        ApiManager.getInstance().create(ApiService.class).postGetUserInfo("User.User.GetUserInfo").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    Utils_Json.saveUserInfo(body, act);
                    showUser();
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
            }
        });
    }

    private void showUser() {
        mEdit_name.setText(Utils_Sp.get_username(act));
        mTv_phone.setText(Utils_Sp.get_phone(act));
        String avatar = Utils_Sp.get_avatar(act);
        if (!avatar.equals("")) {
            Glide.with(act).load(avatar).into(mAvatar);
        }
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEdit_name.getText().toString().trim();
                if (name.equals("")) {
                    Util.showToast(act, "请输入姓名");
                } else {
                    SetNickname(name);
                }
            }
        });
    }

    private void SetNickname(final String name) {
        ApiManager.getInstance().create(ApiService.class).postSetNickname("Enterprise.User.SetNickname", name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    Utils_Sp.setUserInfo(act, "username", name);
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "保存成功");
                    setResult(6, new Intent().putExtra("username", name));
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
            }
        });
    }
}
