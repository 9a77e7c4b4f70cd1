/*
 * A form for editing or adjusting a change order's unit, reason, content, total and schedule
 * effect. initData reads the ids and the mode from the intent, sets the title and, when a code is
 * given, loads the order through ChangeItem to fill the fields. The unit and reason fields open
 * chooser screens under requests 2 and 3, and their results refill those fields. Save checks the
 * form, builds the field map and posts it to Adjust when type is "adjust", otherwise to
 * CreateOrUpdate, with a dialog shown until the reply. On 200 it sets result 11 and finishes.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits ("edit", Task.Change.CreateOrUpdate) or adjusts ("adjust", Task.Change.Adjust) a change order:
 * unit, reason, content, amount and the effect on the schedule; result 11 closes the details.
 */
public class NewChangeActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle, mUnit, mReason;
    private EditText mContent, mTotal, mDays, mAffectContent;
    private RadioGroup mAffect;
    private Button mButton;
    private String mEid, mglobal_id, type, code, flow_code;
    /**
     * Starts as "", so a form saved without a chosen unit sends an empty build_id rather than
     * null. It is set by ChangeItem or by the unit chooser, and is passed to that chooser as
     * mConstruction_unit_id.
     */
    private String build_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_change);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_new_change_finish);
        mTitle = findViewById(R.id.activity_new_change_title);
        mUnit = findViewById(R.id.activity_new_change_unit);
        mReason = findViewById(R.id.activity_new_change_reason);
        mContent = findViewById(R.id.activity_new_change_content);
        mTotal = findViewById(R.id.activity_new_change_total);
        mAffect = findViewById(R.id.activity_new_change_affect);
        mDays = findViewById(R.id.activity_new_change_days);
        mAffectContent = findViewById(R.id.activity_new_change_affect_content);
        mButton = findViewById(R.id.activity_new_change_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mEid = intent.getStringExtra("mEid");
        mglobal_id = intent.getStringExtra("mglobal_id");
        // String.valueOf turns a missing extra into the text "null", so the type.equals calls
        // below never throw and a missing type is handled as edit.
        type = String.valueOf(intent.getStringExtra("type"));
        code = intent.getStringExtra("code");
        flow_code = intent.getStringExtra("flow_code");
        mTitle.setText(type.equals("adjust") ? "调整变更(洽商)单" : "编辑变更(洽商)单");
        // With no code nothing is loaded, and the form starts empty.
        if (code != null && !code.equals("")) {
            ChangeItem();
        }
    }

    private void ChangeItem() {
        ApiManager.getInstance().create(ApiService.class).postV3En_ChangeBills_Item("Task.Change.Item", mEid, code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    try {
                        JSONObject data = new JSONObject(body).getJSONObject("data");
                        build_id = Utils_Json.getStrVal(data, "build_id");
                        mUnit.setText(Utils_Json.getStrVal(data, "build_name"));
                        mReason.setText(Utils_Json.getStrVal(data, "reason"));
                        mContent.setText(Utils_Json.getStrVal(data, "content"));
                        mTotal.setText(Utils_Json.getStrVal(data, "total"));
                        JSONObject affect = data.optJSONObject("change_affect");
                        if (affect != null) {
                            JSONObject after = affect.optJSONObject("after");
                            // The "after" effect is preferred and "before" is the fallback. If
                            // neither exists, the effect fields keep their layout defaults.
                            affect = after != null ? after : affect.optJSONObject("before");
                        }
                        if (affect != null) {
                            String status = Utils_Json.getStrVal(affect, "status");
                            // Status "2" checks early and "3" checks delay. Any other value,
                            // including "", checks normal. Save maps the buttons back the same way
                            // and sends "1" for normal, so a loaded status "3" is saved again as
                            // "3".
                            mAffect.check(status.equals("2") ? R.id.activity_new_change_affect_early : status.equals("3") ? R.id.activity_new_change_affect_delay : R.id.activity_new_change_affect_normal);
                            mDays.setText(Utils_Json.getStrVal(affect, "days"));
                            mAffectContent.setText(Utils_Json.getStrVal(affect, "content"));
                        }
                    } catch (JSONException e) {
                    }
                } else if (result.equals("10101")) {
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

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Choose_construction_Activity.class);
                intent.putExtra("mConstruction_unit_id", build_id);
                intent.putExtra("mglobal_id", mglobal_id);
                // The request is answered with result 2 and a "json" extra, which onActivityResult
                // reads.
                startActivityForResult(intent, 2);
            }
        });
        mReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Choose_change_reason_Activity.class);
                intent.putExtra("type", "洽商原因");
                intent.putExtra("name", mReason.getText().toString());
                startActivityForResult(intent, 3);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser closed without a data intent returns here and changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == 2) {
            try {
                // The extra must be a JSON object with id and name. If it is missing or the JSON
                // is bad, the unit and build_id stay unchanged.
                JSONObject unit = new JSONObject(data.getStringExtra("json"));
                build_id = Utils_Json.getStrVal(unit, "id");
                mUnit.setText(Utils_Json.getStrVal(unit, "name"));
            } catch (JSONException | NullPointerException e) {
            }
        } else if (requestCode == 3 && resultCode == 3) {
            mReason.setText(data.getStringExtra("name"));
        }
    }

    private void Save() {
        String content = mContent.getText().toString().trim();
        // Only the reason and the content are required. Total, days and effect content may be sent
        // empty.
        if (mReason.getText().toString().equals("") || content.equals("")) {
            Util.showToast(act, "请填写变更原因和变更内容");
            return;
        }
        int checked = mAffect.getCheckedRadioButtonId();
        Map<String, String> map = new HashMap<>();
        map.put("build_id", build_id);
        map.put("reason", mReason.getText().toString());
        map.put("content", content);
        map.put("total", mTotal.getText().toString().trim());
        // Maps the checked button to the status codes ChangeItem reads: early "2", delay "3",
        // otherwise "1".
        map.put("affect_status", checked == R.id.activity_new_change_affect_early ? "2" : checked == R.id.activity_new_change_affect_delay ? "3" : "1");
        map.put("affect_days", mDays.getText().toString().trim());
        map.put("affect_content", mAffectContent.getText().toString().trim());
        // flow_code is sent only when the intent carried one.
        if (flow_code != null) {
            map.put("flow_code", flow_code);
        }
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call;
        // Adjust takes code as its own argument. CreateOrUpdate puts code into the map only when
        // it is not null, so a form without a code sends no "code" key.
        if (type.equals("adjust")) {
            call = service.postV3En_ChangeBills_Adjust("Task.Change.Adjust", mEid, code, map);
        } else {
            if (code != null) {
                map.put("code", code);
            }
            call = service.postV3En_ChangeBills_CreateOrUpdate("Task.Change.CreateOrUpdate", mEid, mglobal_id, map);
        }
        // The dialog is shown before the request is queued, and each callback dismisses it first.
        Util.showdialog(act, "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dialog_dismiss();
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    Util.showToast(act, "提交成功");
                    // Result 11 carries no data. Per the class comment, it tells the caller to
                    // close the details.
                    setResult(11);
                    finish();
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure only the dialog is closed. The form stays filled and no message is
                // shown.
                Util.dialog_dismiss();
            }
        });
    }
}
