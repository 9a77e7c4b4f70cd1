/*
 * Submits how a question bill, picked by the code extra, was handled or rectified. The type extra
 * sets the title, the hint and the warning for an empty note. A tap requires a note and lets
 * Picked_files upload the attachments. Once it returns an options map, post sends the note with
 * them through ProblemBills.Reform and gives a comments_Event to the callback.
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
import com.example.tjhd.questions_submitted.eventbus.comments_Event;

import java.util.Map;

/** Reports how a question was handled ("处理") or rectified ("整改"), with photos or files. */
public class Add_question_rectification_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private Picked_files mPicked;
    private Button mButton;
    private String code = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_rectification);
        initView();
        initData();
        // initData fills mTitle and mEdittext, so initView must come first, and the listeners are
        // attached last.
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_question_rectification_finish);
        mTitle = findViewById(R.id.activity_add_question_rectification_title);
        mEdittext = findViewById(R.id.activity_add_question_rectification_edittext);
        mButton = findViewById(R.id.activity_add_question_rectification_button);
        mPicked = new Picked_files(act, findViewById(R.id.activity_add_question_rectification_gridview));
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
                // The note is trimmed first, so a note of only spaces is refused like an empty
                // one.
                String content = mEdittext.getText().toString().trim();
                if (content.equals("")) {
                    // The warning reuses the type, so a type of "整改" asks for "请输入整改说明".
                    Util.showToast(act, "请输入" + type + "说明");
                    return;
                }
                // Nothing is sent until the upload reports back. The note read at tap time is then
                // passed along with the upload's options.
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
        // options holds only what the upload produced, while code and content go as separate
        // arguments.
        ApiManager.getInstance().create(ApiService.class).postV3En_ProblemBills_Reform("V3En.ProblemBills.Reform", code, content, options)
                .enqueue(new Save_Callback(act, mButton, new comments_Event()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result's request code and data to mPicked, which exists once initView has
        // run.
        mPicked.onActivityResult(requestCode, data);
    }
}
