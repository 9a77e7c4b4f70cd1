/*
 * Records the result of a check or an acceptance on a question bill, which the code extra
 * identifies. The type extra becomes both the title and the note hint. A tap first hands the
 * picked attachments to Picked_files to upload. Only when it reports back with an options map does
 * post add the note and the pass/fail status and send ProblemBills.Confirm, giving a
 * comments_Event to the callback.
 */
package com.example.tjhd.questions_submitted;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.questions_submitted.eventbus.comments_Event;

import java.util.Map;

/** Gives the result of checking ("确认") or accepting ("验收") a handled question: passed or not, with a note and photos or files. */
public class Add_acceptance_results_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private RadioGroup mRadio;
    private Picked_files mPicked;
    private Button mButton;
    private String code = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_acceptance_results);
        // initView must run before initData, which writes into mTitle and mEdittext. initViewOper
        // comes last, so the listeners see the code and type already loaded.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_acceptance_results_finish);
        mTitle = findViewById(R.id.activity_add_acceptance_results_title);
        mEdittext = findViewById(R.id.activity_add_acceptance_results_edittext);
        mButton = findViewById(R.id.activity_add_acceptance_results_button);
        mRadio = findViewById(R.id.activity_add_acceptance_results_radio);
        mPicked = new Picked_files(act, findViewById(R.id.activity_add_acceptance_results_gridview));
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
                // The note is read when the button is tapped, before the upload starts, and an
                // empty note is sent as it is.
                String content = mEdittext.getText().toString().trim();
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
        // Only the first radio button gives "1". Any other choice, or no choice (-1), gives "2".
        String process_status = mRadio.getCheckedRadioButtonId() == R.id.activity_add_acceptance_results_radio_one ? "1" : "2";
        // The note is added to the same map the upload returned, so the attachment entries and the
        // note go in one request.
        options.put("content", content);
        ApiManager.getInstance().create(ApiService.class).postV3En_ProblemBills_Confirm("V3En.ProblemBills.Confirm", code, process_status, options)
                .enqueue(new Save_Callback(act, mButton, new comments_Event()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result's request code and data to mPicked. mPicked exists by then, because
        // onCreate runs initView.
        mPicked.onActivityResult(requestCode, data);
    }
}
