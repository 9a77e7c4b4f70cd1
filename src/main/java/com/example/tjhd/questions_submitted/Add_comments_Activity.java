/*
 * Posts a comment, or a reply to one, and picks the endpoint from the type extra. All eight extras
 * are read through extra, which turns a missing value into an empty string, so the equals checks
 * later never meet null. A non-empty id marks a reply: the title shows it and the id is sent as
 * pid. Question bills go to ProblemBills.CreateReply by code, and every other type goes to
 * Task.SendReportComment by mEid and date.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** Writes a comment, or a reply to one, on a question, a construction log or a task's progress. */
public class Add_comments_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private Button mButton;
    private String mEid = "", xm_id = "", type = "", date = "", task_id = "", ancestor_id = "", id = "", code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comments);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_comments_finish);
        mTitle = findViewById(R.id.activity_add_comments_title);
        mEdittext = findViewById(R.id.activity_add_comments_edittext);
        mButton = findViewById(R.id.activity_add_comments_button);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mEid = extra(intent, "mEid");
        xm_id = extra(intent, "xm_id");
        type = extra(intent, "type");
        date = extra(intent, "date");
        task_id = extra(intent, "task_id");
        ancestor_id = extra(intent, "ancestor_id");
        id = extra(intent, "id");
        code = extra(intent, "code");
        mTitle.setText(id.equals("") ? "评论" : "回复");
    }

    private String extra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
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
                // Only blank text is refused, and because the content is trimmed first, spaces
                // alone count as blank.
                if (content.equals("")) {
                    Util.showToast(act, "请输入内容");
                    return;
                }
                send(content);
            }
        });
    }

    private void send(String content) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Map<String, String> options = new HashMap<>();
        if (!id.equals("")) options.put("pid", id);
        Call<ResponseBody> call;
        // For example, type "问题提报" with code set and id empty sends CreateReply with just code and
        // content. The task, project and ancestor fields are not used on this path.
        if (type.equals("问题提报")) {
            call = apiService.postV3En_ProblemBills_CreateReply("V3En.ProblemBills.CreateReply", code, content, options);
        } else {
            // ancestor_id is sent only when it has a value, alongside pid for replies.
            if (!ancestor_id.equals("")) options.put("ancestor_id", ancestor_id);
            // Type "施工管控" adds task_id. Any other type, including an empty one, adds project_id,
            // even when that value is empty.
            if (type.equals("施工管控")) {
                options.put("task_id", task_id);
            } else {
                options.put("project_id", xm_id);
            }
            call = apiService.postV3En_Task_SendReportComment("V3En.Task.SendReportComment", mEid, date, content, options);
        }
        // The button is disabled before the call is queued, so further taps can't start a second
        // request while this one runs. The button is then handed to Save_Callback along with a
        // comments_Event.
        mButton.setEnabled(false);
        call.enqueue(new Save_Callback(act, mButton, new comments_Event()));
    }
}
