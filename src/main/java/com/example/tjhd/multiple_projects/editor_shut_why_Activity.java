/*
 * Lets the user give each date from the "mdatas" intent extra a shutdown reason, then returns the
 * edited list over EventBus. initData builds one row per date_bean and adds that row's EditText to
 * mEdits at the same index, so the save handler can pair each bean with its field by position.
 * Saving posts the shut_event and closes the screen only when every reason is non-blank. Otherwise
 * it stops at the first blank date and names that date in a toast.
 */
package com.example.tjhd.multiple_projects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.multiple_projects.constructor.shut_event;
import com.wz.caldroid.date_bean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Edits the shutdown reason of each chosen date and sends the list back with a shut_event.
 */
public class editor_shut_why_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private LinearLayout mLinear;
    private Button mButton;
    private ArrayList<date_bean> mdatas;
    private ArrayList<EditText> mEdits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_shut_why);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_editor_shut_why_finish);
        mLinear = findViewById(R.id.activity_editor_shut_why_linear);
        mButton = findViewById(R.id.activity_editor_shut_why_button);
    }

    @Override
    public void initData() {
        // The serialized extra is cast without a check. A missing extra becomes an empty list: no
        // rows are shown, and saving then posts an empty list at once.
        mdatas = (ArrayList<date_bean>) getIntent().getSerializableExtra("mdatas");
        if (mdatas == null) {
            mdatas = new ArrayList<>();
        }
        LayoutInflater inflater = LayoutInflater.from(act);
        for (date_bean bean : mdatas) {
            View item = inflater.inflate(R.layout.adapter_editor_shut_why, mLinear, false);
            TextView date = item.findViewById(R.id.adapter_editor_shut_why_date);
            EditText reason = item.findViewById(R.id.adapter_editor_shut_why_edit);
            date.setText(bean.getDate());
            reason.setText(bean.getType());
            // A row whose bean is not allowed is read-only but is still checked on save. Its
            // prefilled type must therefore be non-blank, or saving can never pass.
            reason.setEnabled(bean.isIs_allowed());
            mEdits.add(reason);
            mLinear.addView(item);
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
                // Beans before the first blank reason keep their new type even though nothing is
                // posted. Index i works only because mEdits and mdatas were filled in the same
                // order.
                for (int i = 0; i < mdatas.size(); i++) {
                    String reason = mEdits.get(i).getText().toString().trim();
                    if (reason.equals("")) {
                        Util.showToast(act, "请填写" + mdatas.get(i).getDate() + "的停工原因");
                        return;
                    }
                    mdatas.get(i).setType(reason);
                }
                EventBus.getDefault().post(new shut_event(mdatas));
                finish();
            }
        });
    }
}
