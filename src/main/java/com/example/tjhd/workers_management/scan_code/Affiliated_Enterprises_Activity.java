/*
 * Asks the user to confirm joining the team whose eid and name arrive as intent extras. Confirming
 * posts V3Tj.Worker.Create for that eid. Code 200 closes this screen and opens the personal
 * information screen; code 10101 wipes stored preferences and returns to login; any other code
 * shows the server's message. Cancelling and a successful join both post a "finish"
 * code_my_event_callback on the default EventBus before closing.
 */
package com.example.tjhd.workers_management.scan_code;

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
import com.example.tjhd.Person_information_Activity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.yzq.zxinglibrary.bean.code_my_event_callback;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Affiliated_Enterprises_Activity extends BaseActivity implements BaseInterface {
    private TextView mTv_content;
    private Button mButton1,mButton2;
    /**
     * Replaced in initData by the intent's "eid" extra, which is null when the extra is absent.
     */
    private String eid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliated_enterprises);
        initView();
        // Must run after initView, since it writes into mTv_content.
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_affiliated_enterprises_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTv_content = (TextView) findViewById(R.id.activity_affiliated_enterprises_content);
        mButton1 = (Button) findViewById(R.id.activity_affiliated_enterprises_button1);
        mButton2 = (Button) findViewById(R.id.activity_affiliated_enterprises_button2);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        eid = intent.getStringExtra("eid");
        String name = intent.getStringExtra("name");
        // A missing "name" extra concatenates as the text "null".
        mTv_content.setText("确认加入" + name+"工队？");
    }

    @Override
    public void initViewOper() {
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateWorker();
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new code_my_event_callback("finish"));
                finish();
            }
        });
    }

    private void CreateWorker() {
        // eid goes out exactly as read from the intent.
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_Worker_Create("V3Tj.Worker.Create", eid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String value = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(value);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act,null,"加入成功");
                            EventBus.getDefault().post(new code_my_event_callback("finish"));
                            finish();
                            // finish() only schedules the close, so this activity can still start
                            // the next screen.
                            startAct(Person_information_Activity.class);
                        } else if (code.equals("10101")) {
                            // Deletes all stored preferences via Utils_Sp, finishes every activity
                            // ActivityCollectorTJ tracks, then opens LoginActivity.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act,LoginActivity.class));
                        } else {
                            // Any other code shows the message text taken from the same response
                            // body.
                            String msg = Utils_Json.getCode_msg(value);
                            Util.showToast(act,msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Covers transport failures only; server error codes arrive through
                        // onResponse.
                        Util.showToast(act,"加入失败，请检查网络后重试");
                    }
                });
    }
}
