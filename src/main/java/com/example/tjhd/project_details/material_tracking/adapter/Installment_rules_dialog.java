/*
 * Shows an order's instalment rules in a dialog built from the JSON string given to the
 * constructor. onCreate turns the "list" array into step lines and the "desc" array into rule
 * text, and the close button dismisses the dialog.
 */
package com.example.tjhd.project_details.material_tracking.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instalment rules of an order: its steps and the rule texts ("desc") of the instalment JSON, closed by its button.
 */
public class Installment_rules_dialog extends Dialog {
    private String json;

    public Installment_rules_dialog(Context context, String json) {
        super(context);
        this.json = json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_installment_rules);
        TextView mTvSteps = findViewById(R.id.dialog_installment_rules_steps);
        TextView mTvContent = findViewById(R.id.dialog_installment_rules_content);
        StringBuilder steps = new StringBuilder();
        StringBuilder content = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray list = jsonObject.optJSONArray("list");
            // A missing array is skipped by the null test in the loop condition. Each entry
            // becomes "label：val", and lines are joined by newlines with no trailing newline.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                if (steps.length() > 0) steps.append("\n");
                steps.append(Utils_Json.getStrVal(object, "label")).append("：").append(Utils_Json.getStrVal(object, "val"));
            }
            JSONArray desc = jsonObject.optJSONArray("desc");
            for (int i = 0; desc != null && i < desc.length(); i++) {
                if (content.length() > 0) content.append("\n");
                // Only each desc entry's "val" is shown.
                content.append(Utils_Json.getStrVal(desc.getJSONObject(i), "val"));
            }
        } catch (JSONException e) {
        }
        // On malformed JSON, the text built before the failure is still shown, and it may be
        // empty.
        mTvSteps.setText(steps.toString());
        mTvContent.setText(content.toString());
        findViewById(R.id.dialog_installment_rules_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
