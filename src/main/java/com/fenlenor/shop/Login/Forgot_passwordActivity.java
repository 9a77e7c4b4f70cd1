/*
 * First screen of the password-reset flow: it shows the phone number from the "phone" extra, lets
 * the user edit it and passes it on to Forgot_passwordActivityCode. The submit button's background
 * also serves as its enabled state. It is grey while the field is empty and normal otherwise, and
 * onloginclick reads it back to decide whether to act.
 */
package com.fenlenor.shop.Login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BasePhoneEditText;
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.ToastUtil;

/**
 * 忘记密码
 */
public class Forgot_passwordActivity extends Baseacivity {

    private BasePhoneEditText mPhoneEditText;
    private ImageView mFinish;
    private Button mButton;

    @Override
    protected int setLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initDatas() {
        // initView must run first because initData and initViewOper both use the fields it fills.
        initView();
        initData();
        initViewOper();
    }

    /**
     *  处理逻辑
     */
    @Override
    protected void processLogic() {

    }

    private void initView() {
        mPhoneEditText = (BasePhoneEditText) findViewById(R.id.activity_forgot_password_edittext);
        mFinish = findViewById(R.id.activity_forgot_password_finish);
        mButton = findViewById(R.id.activity_forgot_password_button);
    }


    private void initData() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        // The watcher is only attached later in initViewOper, so this prefill does not change the
        // button background. The button keeps its layout background until the user edits.
        mPhoneEditText.setText(phone);
    }

    private void initViewOper() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only a completely empty string counts as empty. Text made only of spaces still
                // switches the button to the active background.
                if (editable.toString().equals("")){
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else {
                    mButton.setBackgroundResource(R.drawable.login_but_bg);

                }

            }
        });

                
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onloginclick(View view) {
        // Comparing the constant state of the current background with the grey drawable's detects
        // the disabled look. When they match, the tap is ignored.
        Drawable drawable = mButton.getBackground();
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable.ConstantState constantState2 = getResources().getDrawable(R.drawable.login_but_bg_hui).getConstantState();
        if(constantState.equals(constantState2)){
            return;
        }

        // Spaces are removed before validation, e.g. "138 0013 8000" becomes "13800138000". The
        // extra sent below still carries the spaced text, and the next screen strips spaces itself
        // before each use.
        String phone = getTvText(mPhoneEditText).replaceAll(" ", "");

        if (!(PhoneClass.isChinaPhoneLegal(phone))) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }

        Intent intent = new Intent(this,Forgot_passwordActivityCode.class);
        intent.putExtra("phone", getTvText(mPhoneEditText));
        startActivity(intent);
    }
}
