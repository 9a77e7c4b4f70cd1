/*
 * Lets the user set a new password using two masked entry fields and a submit button. Text
 * watchers on both fields switch the button background between a light-blue drawable and a normal
 * one. The click handler treats the light-blue background as the disabled state. On submit, the
 * first entry is checked for emptiness and format and then compared with the second. Only then is
 * it sent through the token-bearing Retrofit client. The server's result code decides whether the
 * screen closes with result 6, the app returns to login, or a message is shown.
 */
package com.example.tjhd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.MD5Util;
import com.example.base.Util;
import com.example.base.change_password_editText;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 *
 * 设置密码
 *
 *
 * */
public class SetUpPasswordActivity extends BaseActivity implements BaseInterface{

	private change_password_editText mEdit_pass,mEdit_pass_two;
	/**
	 * The gth images are error markers shown beside a field that failed validation; the hidden
	 * images toggle masking and are visible only while their field has focus.
	 */
	private ImageView mImage_gth,mImage_hidden,mImage_gth_two,mImage_hidden_two;
	private Button mButton;

	/**
	 * True while the first field is masked; each tap on mImage_hidden flips it together with the
	 * transformation method and the icon.
	 */
	private boolean mEdit_pass_boolean=true;
	private boolean mEdit_pass_two_boolean=true;
	/**
	 * Filled from the "phone" extra in initData, so it becomes null if the caller did not supply
	 * that extra; it is saved together with the new password after success.
	 */
	private String phone="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up_password);
		// initView must run first, because initViewOper attaches listeners to the views it looks
		// up.
		initView();
		initData();
		initViewOper();
	}

	@Override
	public void initView() {
		findViewById(R.id.activity_set_up_password_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEdit_pass=findViewById(R.id.activity_set_up_password_edit);
		mImage_gth=findViewById(R.id.activity_set_up_password_edit_gth);
		mImage_hidden=findViewById(R.id.activity_set_up_password_edit_hidden);
		mEdit_pass_two=findViewById(R.id.activity_set_up_password_edit_two);
		mImage_gth_two=findViewById(R.id.activity_set_up_password_edit_two_gth);
		mImage_hidden_two=findViewById(R.id.activity_set_up_password_edit_two_hidden);
		mButton=findViewById(R.id.activity_set_up_password_button);
	}

	@Override
	public void initData() {
		phone=act.getIntent().getStringExtra("phone");
	}

	@Override
	public void initViewOper() {
		mEdit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Either field blank gives the light-blue background. The other field is trimmed
				// here, so spaces alone count as blank there, while this field's own text is
				// checked untrimmed.
				String edit_two=mEdit_pass_two.getText().toString().trim();
				if (s.toString().equals("")||edit_two.equals("")){
					mButton.setBackgroundResource(R.drawable.but_bg_light_blue);
				}else {
					mButton.setBackgroundResource(R.drawable.login_but_bg);
				}
			}
		});
		// change_password_editText reports focus changes through this callback, which shows the
		// show/hide icon only while the field is focused.
		mEdit_pass.setonFocusChange(new change_password_editText.onFocusChange() {
			@Override
			public void mFocusChange(boolean mFocus) {
				if (mFocus){
					mImage_hidden.setVisibility(View.VISIBLE);
				}else {
					mImage_hidden.setVisibility(View.GONE);
				}
			}
		});
		mEdit_pass_two.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the first field's watcher, so the button state is recomputed whichever
				// field changes.
				String edit=mEdit_pass.getText().toString().trim();
				if (s.toString().equals("")||edit.equals("")){
					mButton.setBackgroundResource(R.drawable.but_bg_light_blue);
				}else {
					mButton.setBackgroundResource(R.drawable.login_but_bg);
				}
			}
		});
		mEdit_pass_two.setonFocusChange(new change_password_editText.onFocusChange() {
			@Override
			public void mFocusChange(boolean mFocus) {
				if (mFocus){
					mImage_hidden_two.setVisibility(View.VISIBLE);
				}else {
					mImage_hidden_two.setVisibility(View.GONE);
				}
			}
		});
		mImage_hidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows plain text and the shown-state icon; the next tap restores
				// PasswordTransformationMethod and the hidden-state icon.
				if (mEdit_pass_boolean){
					mEdit_pass_boolean=false;
					mEdit_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mImage_hidden.setImageResource(R.drawable.act_login_xs);
				}else {
					mEdit_pass_boolean=true;
					mEdit_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mImage_hidden.setImageResource(R.drawable.act_login_yincang);
				}
			}
		});
		mImage_hidden_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEdit_pass_two_boolean){
					mEdit_pass_two_boolean=false;
					mEdit_pass_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mImage_hidden_two.setImageResource(R.drawable.act_login_xs);
				}else {
					mEdit_pass_two_boolean=true;
					mEdit_pass_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mImage_hidden_two.setImageResource(R.drawable.act_login_yincang);
				}
			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Drawables loaded from the same resource share one ConstantState, so equal states
				// mean a watcher set the light-blue background and the click is ignored.
				Drawable background = mButton.getBackground();
				Drawable.ConstantState current = background.getConstantState();
				Drawable background_light = act.getResources().getDrawable(R.drawable.but_bg_light_blue);
				Drawable.ConstantState constantState = background_light.getConstantState();
				if (current.equals(constantState)) {
					return;
				}
				// Both entries are trimmed before checking and sending, so "abc12345 " is
				// validated and submitted as "abc12345".
				final String edit=mEdit_pass.getText().toString().trim();
				String edit_two=mEdit_pass_two.getText().toString().trim();

				if (edit.equals("")){
					ToastUi.getToastEmail().ToastShow_textview(act,null,"请输入密码");
					mImage_gth.setVisibility(View.VISIBLE);
					return;
				}
				// Util.Verify_password decides the format; the toast describes the rule as 8 to 16
				// characters containing digits and letters.
				if (!Util.Verify_password(edit)){
					ToastUi.getToastEmail().ToastShow_textview(act,null,"请输入至少含数字和字母的8-16位密码");
					mImage_gth.setVisibility(View.VISIBLE);
					return;
				}
				// The first field has passed, so its marker is cleared before the match check; a
				// mismatch marks only the second field.
				mImage_gth.setVisibility(View.GONE);

				if(!edit.equals(edit_two)){
					ToastUi.getToastEmail().ToastShow_textview(act,null,"两次输入密码不一致");
					mImage_gth_two.setVisibility(View.VISIBLE);
					return;
				}
				mImage_gth_two.setVisibility(View.GONE);

				// Only the first entry is sent, passed through MD5Util.encrypt. The getInstance
				// client adds the Authorization header and delivers callbacks on the main thread,
				// so views and finish() are used directly.
				ApiManager.getInstance().create(ApiService.class).
						postEnterprise_User_SetPasswd("Enterprise.User.SetPasswd", MD5Util.encrypt(edit)).enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						String body=responseCode.getBodyString(response);
						String code=Utils_Json.getCode_result(body);
						// On 200, the phone and the entered password (not the digest) go to
						// Utils_Sp.add_Automatic, and result 6 is set before finish so the caller
						// receives it.
						if (code.equals("200")){
							ToastUi.getToastEmail().ToastShow_textview(act,null,"设置成功");
							Utils_Sp.add_Automatic(act,SetUpPasswordActivity.this.phone,edit);
							setResult(6);
							finish();
						}else if (code.equals("10101")){
							Utils_Sp.DeleteAll(act);
							ActivityCollectorTJ.finishAll(act);
							startActivity(new Intent(act,LoginActivity.class));
						}else {
							ToastUi.getToastEmail().ToastShow_textview(act,null, Utils_Json.getCode_msg(body));
						}
					}
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// A transport failure only shows a toast; the screen stays open, so the
						// user can submit again.
						ToastUi.getToastEmail().ToastShow_textview(act,null,"网络异常，请稍后重试");
					}
				});
			}
		});
	}

}
