/*
 * Builds one EditText per starting specification string inside a LinearLayout and lets the user
 * add blank lines. On confirm it collects the trimmed texts in order. The confirm button stops at
 * the first blank line and shows a toast; otherwise it dismisses the dialog and hands the new list
 * to the listener set by setOnMyClickListener.
 */
package com.example.tjhd.project_details.procurement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.base.Util;
import com.example.tjhd.R;

import java.util.ArrayList;

/** Lets the user fill the specification lines of a made-to-order goods; each line must be filled. */
public class Commodity_Fill_MoreSpec_Dialog extends Dialog {
    private ArrayList<String> data;
    private LinearLayout mLinear;
    private OnMyClickListener mListener;

    public interface OnMyClickListener {
        void onMyClick(ArrayList<String> data);
    }

    public Commodity_Fill_MoreSpec_Dialog(Context context, ArrayList<String> data) {
        super(context);
        // A null or empty list is replaced by a one-element list holding an empty string, so the
        // dialog always opens with at least one input line.
        this.data = data == null || data.size() == 0 ? new ArrayList<String>() {{
            add("");
        }} : data;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_fill_morespec_dialog);
        mLinear = findViewById(R.id.commodity_fill_morespec_dialog_linear);
        // Lines are added in list order, so index i of the confirmed result matches the i-th line
        // on screen.
        for (String s : data) {
            addLine(s);
        }
        findViewById(R.id.commodity_fill_morespec_dialog_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLine("");
            }
        });
        findViewById(R.id.commodity_fill_morespec_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.commodity_fill_morespec_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                for (int i = 0; i < mLinear.getChildCount(); i++) {
                    // Entries that are only whitespace become blank after trim, so a line holding
                    // "  " also stops the confirm.
                    String s = ((EditText) mLinear.getChildAt(i)).getText().toString().trim();
                    if (s.equals("")) {
                        Util.showToast(getContext(), "请填写规格");
                        return;
                    }
                    result.add(s);
                }
                // The listener runs after dismiss and receives a newly built list, not the list
                // passed to the constructor.
                dismiss();
                if (mListener != null) {
                    mListener.onMyClick(result);
                }
            }
        });
    }

    /**
     * The text size of 14 is in scaled pixels, the unit TextView.setTextSize(float) uses.
     */
    private void addLine(String text) {
        EditText edit = new EditText(getContext());
        edit.setHint("请输入规格");
        edit.setText(text);
        edit.setTextSize(14);
        mLinear.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
