/*
 * Runs initView, initData and initViewOper in that order, because initData writes into the views
 * that initView looks up. initData reads the task from the intent extras, shows the fields that
 * match progress_type, and in edit mode fills them from the existing report JSON. submit checks
 * the percentage, then builds the content. For type "0" it is plain text, and for other types it
 * is a JSON object keyed by the same Chinese labels that initData reads back. It then posts the
 * report with status "2" when progress is "100" and "1" otherwise. Save_Callback receives the
 * button and a progress_fill_eventbus for when the call finishes.
 */
package com.example.tjhd.progress_fill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.questions_submitted.Save_Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills in or edits one task's report for a day. Progress type "0" reports the percentage with a
 * note, "3" the workers on site, "1" and "2" the percentage with tomorrow's plan, needed help and
 * workers. The saved report is posted as progress_fill_eventbus.
 */
public class progress_fill_Activity extends BaseActivity implements BaseInterface {
    /**
     * Labels paired by index with mWorkers; the same index pairing is used both when filling and
     * when submitting. Reordering one without the other would swap worker counts.
     */
    private static final String[] WORKERS = {"木工", "瓦工", "油工", "水电工", "安装工"};
    private ImageView mFinish;
    private TextView mTitle, mTv_task, mTv_worker_title;
    private EditText mProgress, mContent, mPlan, mAssist, mOther;
    private EditText[] mWorkers;
    private Button mButton;
    /**
     * Protected so that subclasses such as progress_fill_Activity_new can read the task values.
     */
    protected String prjid = "", task_id = "", date = "", task_name = "", mBj_json = "", global_id = "", progress_type = "", mEid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_fill);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_progress_fill_finish);
        mTitle = findViewById(R.id.activity_progress_fill_title);
        mTv_task = findViewById(R.id.activity_progress_fill_task);
        mTv_worker_title = findViewById(R.id.activity_progress_fill_worker_title);
        mProgress = findViewById(R.id.activity_progress_fill_progress);
        mContent = findViewById(R.id.activity_progress_fill_content);
        mPlan = findViewById(R.id.activity_progress_fill_plan);
        mAssist = findViewById(R.id.activity_progress_fill_assist);
        mOther = findViewById(R.id.activity_progress_fill_other);
        // The order must match WORKERS: index 0 is 木工, 1 is 瓦工, and so on.
        mWorkers = new EditText[]{findViewById(R.id.activity_progress_fill_mu), findViewById(R.id.activity_progress_fill_wa),
                findViewById(R.id.activity_progress_fill_you), findViewById(R.id.activity_progress_fill_shuidian), findViewById(R.id.activity_progress_fill_anzhuang)};
        mButton = findViewById(R.id.activity_progress_fill_button);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        prjid = intent.getStringExtra("prjid");
        task_id = intent.getStringExtra("task_id");
        date = intent.getStringExtra("date");
        task_name = intent.getStringExtra("task_name");
        mBj_json = intent.getStringExtra("mBj_json");
        global_id = intent.getStringExtra("global_id");
        progress_type = intent.getStringExtra("progress_type");
        mEid = intent.getStringExtra("mEid");
        mTv_task.setText(date + " - " + task_name);
        // "3" shows only the worker fields and the "other" field. "1" and "2" show every field.
        // Any other type, including "0", shows only progress and content.
        boolean workersOnly = progress_type.equals("3");
        boolean full = progress_type.equals("1") || progress_type.equals("2");
        mProgress.setVisibility(workersOnly ? View.GONE : View.VISIBLE);
        mContent.setVisibility(workersOnly ? View.GONE : View.VISIBLE);
        mPlan.setVisibility(full ? View.VISIBLE : View.GONE);
        mAssist.setVisibility(full ? View.VISIBLE : View.GONE);
        int workers = workersOnly || full ? View.VISIBLE : View.GONE;
        mTv_worker_title.setVisibility(workers);
        mOther.setVisibility(workers);
        for (EditText worker : mWorkers) worker.setVisibility(workers);
        // A non-empty mBj_json means an existing report is being edited. Otherwise the fields stay
        // empty and the default title is kept.
        if (mBj_json != null && !mBj_json.equals("")) {
            mTitle.setText("编辑");
            try {
                JSONObject actual = new JSONObject(mBj_json);
                mProgress.setText(actual.optString("progress"));
                String content = actual.optString("content");
                // The saved content is JSON for types other than "0" and plain text for "0". If
                // the inner parse fails, the whole string goes into mContent.
                try {
                    JSONObject object = new JSONObject(content);
                    mContent.setText(object.optString("今日进度"));
                    mPlan.setText(object.optString("明日计划"));
                    mAssist.setText(object.optString("需协助项"));
                    mOther.setText(object.optString("其它"));
                    // optString returns "" for a missing key, so absent labels leave the fields
                    // empty.
                    for (int i = 0; i < WORKERS.length; i++) mWorkers[i].setText(object.optString(WORKERS[i]));
                } catch (JSONException e) {
                    mContent.setText(content);
                }
            } catch (JSONException e) {
            }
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
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String progress = mProgress.getText().toString().trim();
        // Checked only when the field is visible, that is, for every type except "3". "0" and
        // "100" pass. "101", "-5", "1000" and "" are rejected. "007" passes and is sent as typed.
        if (mProgress.getVisibility() == View.VISIBLE) {
            if (!progress.matches("\\d{1,3}") || Integer.parseInt(progress) > 100) {
                Util.showToast(act, "请填写0-100的完成进度");
                return;
            }
        }
        String content;
        if (progress_type.equals("0")) {
            content = mContent.getText().toString().trim();
        } else {
            JSONObject object = new JSONObject();
            try {
                // Type "3" leaves out the three text keys, so its object holds only the worker
                // counts and 其它.
                if (!progress_type.equals("3")) {
                    object.put("今日进度", mContent.getText().toString().trim());
                    object.put("明日计划", mPlan.getText().toString().trim());
                    object.put("需协助项", mAssist.getText().toString().trim());
                }
                for (int i = 0; i < WORKERS.length; i++) object.put(WORKERS[i], mWorkers[i].getText().toString().trim());
                object.put("其它", mOther.getText().toString().trim());
            } catch (JSONException e) {
            }
            content = object.toString();
        }
        Map<String, String> options = new HashMap<>();
        options.put("eid", mEid);
        options.put("project_id", prjid);
        options.put("content", content);
        // progress is sent only when non-empty. After the check above, that leaves out only type
        // "3", whose field is hidden.
        if (!progress.equals("")) options.put("progress", progress);
        // Because the check allows at most three digits, "100" is the only spelling that yields
        // status "2". Type "3", which has no progress, always sends "1".
        String status = progress.equals("100") ? "2" : "1";
        // Disabled before the request, so a second tap cannot send the report twice while the call
        // is running. The button is then handed to Save_Callback.
        mButton.setEnabled(false);
        ApiManager.getInstance().create(ApiService.class).postV3En_Task_ReportTaskProcess("V3En.Task.ReportTaskProcess", task_id, date, status, global_id, options)
                .enqueue(new Save_Callback(act, mButton, new progress_fill_eventbus()));
    }
}
