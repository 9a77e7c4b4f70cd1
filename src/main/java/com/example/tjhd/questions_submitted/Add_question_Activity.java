/*
 * Creates a question or rectification bill tied to one construction task. The launch extras supply
 * the title, global_id, an optional code, the task and project ids, and the task name shown on
 * screen. A tap checks the description and the deadline, then has Picked_files upload the
 * attachments. After that, post fills the returned options map and sends
 * ProblemBills.CreateOrUpdate, passing null as the callback's event.
 */
package com.example.tjhd.questions_submitted;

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

import java.util.Map;

/** Reports a new question or rectification item on a construction task, with its deadline and photos or files. */
public class Add_question_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private Picked_files mPicked;
    private Button mButton;
    private TextView mTv_task;
    private EditText mDeadline;
    private String project_id = "", eid = "", title = "", global_id = "", code = "", task_id = "", task_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        initView();
        // initView comes first because initData writes to mTitle and mTv_task, and the listeners
        // are attached last.
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_question_finish);
        mTitle = findViewById(R.id.activity_add_question_title);
        mEdittext = findViewById(R.id.activity_add_question_edittext);
        mButton = findViewById(R.id.activity_add_question_button);
        mTv_task = findViewById(R.id.activity_add_question_task);
        mDeadline = findViewById(R.id.activity_add_question_deadline);
        mPicked = new Picked_files(act, findViewById(R.id.activity_add_question_gridview));
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        project_id = intent.getStringExtra("project_id");
        eid = intent.getStringExtra("eid");
        title = intent.getStringExtra("title");
        global_id = intent.getStringExtra("global_id");
        code = intent.getStringExtra("code");
        task_id = intent.getStringExtra("task_id");
        task_name = intent.getStringExtra("task_name");
        mTitle.setText(title);
        mTv_task.setText("关联任务：" + task_name);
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
                // Both the description and the deadline must be non-blank before any upload
                // starts.
                if (content.equals("") || mDeadline.getText().toString().trim().equals("")) {
                    Util.showToast(act, "请填写问题描述和期限");
                    return;
                }
                // The upload runs before the bill is sent. post runs only from this listener, once
                // the upload reports back with its options map.
                mPicked.upload(mButton, new Picked_files.OnUploadedListener() {
                    @Override
                    public void onUploaded(Map<String, String> options) {
                        post(content, options);
                    }
                });
            }
        });
    }

    private void post(String content, Map<String, String> options) {
        // The bill type comes from the screen title: any title containing "整改" gives "rectify", so
        // "新增整改" gives "rectify", and every other title gives "problem".
        options.put("type", title.contains("整改") ? "rectify" : "problem");
        options.put("task_id", task_id);
        options.put("project_id", project_id);
        // An empty code is left out of the request rather than sent blank.
        if (!code.equals("")) options.put("code", code);
        // The deadline is read again here, after the upload, so the value sent is whatever the
        // field holds at that moment.
        ApiManager.getInstance().create(ApiService.class).postV3En_ProblemBills_CreateOrUpdate("V3En.ProblemBills.CreateOrUpdate", global_id, content,
                mDeadline.getText().toString().trim(), options)
                .enqueue(new Save_Callback(act, mButton, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result's request code and data to mPicked, which initView created during
        // onCreate.
        mPicked.onActivityResult(requestCode, data);
    }
}
