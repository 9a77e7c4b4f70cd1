package com.example.tjhd.questions_submitted;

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
import com.example.tjhd.questions_submitted.eventbus.comments_Event;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reports how a question was handled ("处理") or rectified ("整改"). */
public class Add_question_rectification_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private Button mButton;
    private String code = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_rectification);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_question_rectification_finish);
        mTitle = findViewById(R.id.activity_add_question_rectification_title);
        mEdittext = findViewById(R.id.activity_add_question_rectification_edittext);
        mButton = findViewById(R.id.activity_add_question_rectification_button);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
        mTitle.setText(type);
        mEdittext.setHint("请输入" + type + "说明");
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEdittext.getText().toString().trim();
                if (content.equals("")) {
                    Util.showToast(act, "请输入" + type + "说明");
                    return;
                }
                mButton.setEnabled(false);
                ApiManager.getInstance().create(ApiService.class).postV3En_ProblemBills_Reform("V3En.ProblemBills.Reform", code, content, new HashMap<String, String>())
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                mButton.setEnabled(true);
                                String body = responseCode.getBodyString(response);
                                String code_result = Utils_Json.getCode_result(body);
                                if (code_result.equals("200")) {
                                    EventBus.getDefault().post(new comments_Event());
                                    finish();
                                } else if (code_result.equals("10101")) {
                                    Utils_Sp.DeleteAll(act);
                                    ActivityCollectorTJ.finishAll(act);
                                    startActivity(new Intent(act, LoginActivity.class));
                                } else {
                                    Util.showToast(act, Utils_Json.getCode_msg(body));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                mButton.setEnabled(true);
                                Util.showToast(act, "网络不好~");
                            }
                        });
            }
        });
    }
}
