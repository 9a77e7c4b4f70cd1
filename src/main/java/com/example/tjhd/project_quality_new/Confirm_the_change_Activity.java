/*
 * Extends the shared material-order screen so a user can accept or reject changes to an order. The
 * radio group picks the outcome and the text box gives a note. One tap sends both through the
 * inherited post helper, with the base class's mEid and qa_id.
 */
package com.example.tjhd.project_quality_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.material_plan.material_details.material_order_Activity;

import java.util.HashMap;

/** Confirms the changed information of a material order: agree, or reject with a note. */
public class Confirm_the_change_Activity extends material_order_Activity {
    private EditText mEdittext;
    private RadioGroup mRadio;
    private Button mButton;

    public Confirm_the_change_Activity() {
        super(R.layout.activity_confirm_the_change, R.id.activity_confirm_the_change_finish, R.id.activity_confirm_the_change_info, "mEid", "qa_id");
    }

    @Override
    public void initView() {
        super.initView();
        mButton = findViewById(R.id.activity_confirm_the_change_button);
        mEdittext = findViewById(R.id.activity_confirm_the_change_edittext);
        mRadio = findViewById(R.id.activity_confirm_the_change_radio);
    }

    @Override
    public void initViewOper() {
        super.initViewOper();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = mEdittext.getText().toString().trim();
                // Any choice other than the first radio button counts as a rejection, and so does
                // no selection (-1).
                boolean agree = mRadio.getCheckedRadioButtonId() == R.id.activity_confirm_the_change_radio_one;
                // A rejection must carry a note, while an agreement may be sent without one.
                if (!agree && remark.equals("")) {
                    Util.showToast(act, "请填写驳回说明");
                    return;
                }
                HashMap<String, String> options = new HashMap<>();
                // The remark goes into options only when one was typed, so an agreement without a
                // note sends no remark field.
                if (!remark.equals("")) options.put("remark", remark);
                // The outcome is sent as "1" for agree and "2" for reject.
                post(ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoConfirm("V3En.Purchase.DoConfirm", mEid, qa_id, agree ? "1" : "2", options), mButton, "提交成功");
            }
        });
    }
}
