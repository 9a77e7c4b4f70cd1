/*
 * Loads an acceptance bill by the extra "code", shows its status and prefills the description.
 * Submitting posts the description with the bill's files back as an update. initData starts the
 * load. files keeps the bill's files string so the submit sends it unchanged, and it holds "[]"
 * until the load answers or when the bill has none. Only a successful update closes the screen.
 */
package com.example.tjhd.project_details.completion_acceptance;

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
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receipt of an acceptance bill (extra "code"): loads the bill and posts the entered description as its update.
 */
public class ReceiptSubmitActivity extends BaseActivity implements BaseInterface {
    private TextView mTvTitle, mTvStatus;
    private EditText mEdit;
    private Button mSubmit;
    /**
     * Replaced in initData by the "code" extra, which is the key of both the detail load and the
     * update.
     */
    private String code = "";
    /**
     * Files JSON of the loaded bill; it is replaced only by a non-empty value other than the text
     * "null".
     */
    private String files = "[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_submit);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.activity_receipt_submit_title);
        mTvStatus = findViewById(R.id.activity_receipt_submit_status);
        mEdit = findViewById(R.id.activity_receipt_submit_content);
        mSubmit = findViewById(R.id.activity_receipt_submit_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        String tag = intent.getStringExtra("tag");
        // Without a "tag" extra the title falls back to 竣工验收.
        mTvTitle.setText(tag == null ? "竣工验收" : tag);
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_CompletedBills_ApplyDetail("V3Tj.CompletedBills.ApplyDetail", code)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String bodyString = responseCode.getBodyString(response);
                        String result = Utils_Json.getCode_result(bodyString);
                        if (result.equals("200")) {
                            try {
                                JSONObject data = new JSONObject(bodyString).getJSONObject("data");
                                mTvStatus.setText(Utils_Json.getStrVal(data, "status_name"));
                                String content = Utils_Json.getStrVal(data, "content");
                                // The text "null" from a JSON null is shown as an empty field
                                // rather than as a description.
                                mEdit.setText(content.equals("null") ? "" : content);
                                String dataFiles = Utils_Json.getStrVal(data, "files");
                                // Keeps "[]" when the bill has no files, so the update always
                                // sends a files value.
                                if (!dataFiles.equals("") && !dataFiles.equals("null")) files = dataFiles;
                            } catch (JSONException e) {
                            }
                        } else if (result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    // A failed load leaves the fields empty and files at "[]", without a message.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_receipt_submit_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a description of only spaces counts as empty and is refused with a
                // prompt.
                String content = mEdit.getText().toString().trim();
                if (content.equals("")) {
                    Util.showToast(act, "请填写说明");
                    return;
                }
                ApiManager.getInstance().create(ApiService.class)
                        .postV3Tj_CompletedBills_Update("V3Tj.CompletedBills.Update", code, content, files)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                String bodyString = responseCode.getBodyString(response);
                                String result = Utils_Json.getCode_result(bodyString);
                                if (result.equals("200")) {
                                    Util.showToast(act, "提交成功");
                                    // The screen closes only on success; any other code shows the
                                    // server message and keeps the text for another try.
                                    finish();
                                } else if (result.equals("10101")) {
                                    Utils_Sp.DeleteAll(act);
                                    ActivityCollectorTJ.finishAll(act);
                                    startActivity(new Intent(act, LoginActivity.class));
                                } else {
                                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });
            }
        });
    }
}
