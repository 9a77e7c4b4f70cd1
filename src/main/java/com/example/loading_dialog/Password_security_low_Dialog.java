/*
 * Dialog that shows the account's phone number and, on its button, opens SetUpPasswordActivity
 * with that number as the "phone" extra. The screen is started through the host activity with
 * request code 6, so its result arrives in that activity's onActivityResult and not in the dialog.
 */
package com.example.loading_dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.SetUpPasswordActivity;

/**
 * Tells the user the password is too weak and opens the set-password screen (request code 6,
 * which answers 6 once the new password is saved).
 */
public class Password_security_low_Dialog extends AlertDialog {
    /**
     * Kept apart from the dialog's own context because startActivityForResult must be called on
     * the Activity that is to receive the result.
     */
    private Activity mActivity;
    private String mPhone;

    public Password_security_low_Dialog(Activity activity, String phone) {
        super(activity);
        mActivity = activity;
        mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_security_low);
        TextView phone = findViewById(R.id.dialog_password_security_low_phone);
        Button button = findViewById(R.id.dialog_password_security_low_button);
        phone.setText("账号：" + mPhone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SetUpPasswordActivity.class);
                intent.putExtra("phone", mPhone);
                mActivity.startActivityForResult(intent, 6);
            }
        });
    }
}
