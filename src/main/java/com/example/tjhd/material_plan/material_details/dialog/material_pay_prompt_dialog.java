/*
 * Shows a plain Dialog with a fixed layout holding one text view, filled in onCreate with the
 * message given to the constructor; nothing changes the message afterwards.
 */
package com.example.tjhd.material_plan.material_details.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.tjhd.R;

/** A waiting prompt shown while a payment's result is being confirmed with the server. */
public class material_pay_prompt_dialog extends Dialog {
    private String msg;

    public material_pay_prompt_dialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_pay_prompt_dialog);
        TextView text = findViewById(R.id.material_pay_prompt_dialog_text);
        text.setText(msg);
    }
}
