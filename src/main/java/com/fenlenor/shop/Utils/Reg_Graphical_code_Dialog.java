/*
 * Shows a dialog with a server-issued image captcha, then asks the server to send an SMS code once
 * the user types that captcha, for one of three flows chosen by mCode. onCreate binds the views,
 * starts the captcha fetch (which stores the image id in captId) and wires the listeners. The
 * confirm button sends the phone, the typed text and captId. On the UI thread the response then
 * either reports success through OnMyClickListener and dismisses, or on 10036 shows a replacement
 * image. canSubmit is shared by all listeners; it stops a second submit until the pending request
 * ends, is cancelled, or the captcha is refreshed.
 */
package com.fenlenor.shop.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseResponse;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.GetCaptchaBean;
import com.fenlenor.shop.Login.Bean.ImageCodeBean;
import com.fenlenor.shop.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Reg_Graphical_code_Dialog extends AlertDialog {
    /**
     * An Activity is needed rather than a plain Context because responses are moved onto the UI
     * thread with runOnUiThread.
     */
    private Activity mContext;
    private int layoutResId;
    private OnMyClickListener mListener;
    private EditText mEditText;
    private ImageView mImageView;
    private Button mButton1, mButton2;
    /**
     * mCode selects the flow ("smsreset", "smslogin" or "resetphone") and is also sent as the code
     * of the captcha fetch. mUid is only used by "resetphone".
     */
    private String mPhone, mCode, mUid;
    private ImageView mShuaxin;
    private TextView mTextview;
    /**
     * Id of the captcha most recently fetched, sent back as session_id so the server can pair the
     * typed text with that image; it is null until the first fetch succeeds.
     */
    private String captId;
    /**
     * Set false when a submit starts and back to true by every response branch, network failure,
     * cancel and refresh.
     */
    private Boolean canSubmit = true;

    /**
     * For flows that need no user id; mUid stays null.
     */
    public Reg_Graphical_code_Dialog(Activity context, int layoutResId, String mPhone, String mCode) {
        super(context);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.mPhone = mPhone;
        this.mCode = mCode;
    }

    /**
     * Adds the user id that the "resetphone" flow sends.
     */
    public Reg_Graphical_code_Dialog(Activity context, int layoutResId, String mPhone, String mCode, String mUid) {
        super(context);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.mPhone = mPhone;
        this.mCode = mCode;
        this.mUid = mUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容
        setContentView(layoutResId);
        // The layout must contain each of these ids, because the listeners below use the views
        // directly.
        mEditText = (EditText) findViewById(R.id.reg_graphical_code_dialog_Edittext);
        mImageView = (ImageView) findViewById(R.id.reg_graphical_code_dialog_Image);
        mShuaxin = (ImageView) findViewById(R.id.reg_graphical_code_dialog_shuaxin);
        mTextview = (TextView) findViewById(R.id.reg_graphical_code_dialog_Text);
        mButton1 = (Button) findViewById(R.id.reg_graphical_code_dialog_button1);
        mButton2 = (Button) findViewById(R.id.reg_graphical_code_dialog_button2);
        // Clearing this flag lets the soft keyboard appear for the EditText inside the
        // AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // initData only starts an asynchronous request, so the listeners are live before any image
        // or captId has arrived.
        initData();
        initViewOpter();
    }

    /*
    *
    * 获取网络请求的图片
    *
    * */
    private void initData() {
        // Query parameters for the captcha fetch. code carries mCode, while captcha_api is the
        // login SMS action for every flow.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("device_source", "mall");
        maps.put("code", mCode);
        maps.put("captcha_api", "User.Auth.SendLoginSms");
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.GetCaptchaLoging)
                .setParamser(maps)
                .get()
                .build()
                .enqueue(new BaseHttpCallBack<GetCaptchaBean>() {
                    @Override
                    public void onSucess(GetCaptchaBean getCaptchaBean) {
                        // Each successful fetch replaces captId, so only the id of the newest
                        // image is submitted.
                        captId = getCaptchaBean.getId();
                        show_bitmap(getCaptchaBean.getCaptcha());
                    }

                    // Fetch errors are ignored, so the previous image and captId stay in place.
                    @Override
                    public void error(String msg, int code) {

                    }

                    @Override
                    public GetCaptchaBean convert(JsonElement element) {
                        // Maps the response element to GetCaptchaBean before onSucess receives it.
                        return JsonUtils.jsonToClass(element,GetCaptchaBean.class);
                    }
                });
    }

    private void show_bitmap(String str) {
        // The captcha arrives with a prefix ending in a comma, and only the part after the first
        // comma is decoded, e.g. "data:image/png;base64,AAAA" gives "AAAA". A string without a
        // comma throws ArrayIndexOutOfBoundsException here.
        Bitmap image = base64ToBitmap(str.split(",")[1]);
        mImageView.setImageBitmap(image);
    }

    private void initViewOpter() {
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, input of only spaces counts as empty.
                String yanzhengma = mEditText.getText().toString().trim();
                if (yanzhengma.equals("")) {
                    ToastUtil.show(mContext, "请输入验证码");
                } else {
                    // Blocks a second submit while one is pending.
                    if (canSubmit) {
                        canSubmit = false;
                        // Only these three codes send a request; for any other mCode nothing is
                        // sent, and canSubmit stays false until cancel or refresh sets it back.
                        if (mCode.equals("smsreset")) {
                            // The reset flow sends the phone, the typed captcha and captId as
                            // session_id to the EG base URL.
                            HashMap mapss = new HashMap();
                            mapss.put("device_source", "mall");
                            mapss.put("phone", mPhone);
                            mapss.put("captcha", yanzhengma);
                            mapss.put("session_id", captId);

                            HttpUtils.doGets(BaseUrl.EGBaseURL + BaseUrl.SendResetSms, mContext, mapss, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A network failure shows nothing; re-enabling lets the user
                                    // press confirm again.
                                    canSubmit = true;
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // OkHttp calls onResponse on a background thread, so the body
                                    // is read here where blocking IO is allowed. Only the
                                    // resulting string is passed to the UI thread, where the views
                                    // can be touched.
                                    final String result = response.body().string();
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Gson gson = new Gson();
                                            BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                                            // 200 means the SMS was sent. The listener is told
                                            // which flow succeeded before the dialog closes, so
                                            // setOnMyClickListener must be called before any
                                            // submit can succeed.
                                            if (baseResponse.getErrcode() == 200) {
                                                mTextview.setText("");
                                                mListener.onMyClick("smsreset");
                                                ToastUtil.show(mContext, "验证码发送成功");
                                                // The isShowing check skips dismiss when the dialog
                                                // was already closed, for example by cancel while
                                                // the request was pending.
                                                if (Reg_Graphical_code_Dialog.this != null && Reg_Graphical_code_Dialog.this.isShowing())
                                                    Reg_Graphical_code_Dialog.this.dismiss();
                                                canSubmit = true;
                                            } else if (baseResponse.getErrcode() == 10036) {
                                                canSubmit = true;
                                                // On 10036 the same body is parsed again as
                                                // ImageCodeBean, whose data holds a replacement
                                                // captcha. captId is not changed, so the next submit
                                                // sends the same session_id with the new image.
                                                ImageCodeBean imageCodeBean = gson.fromJson(result, ImageCodeBean.class);
                                                mTextview.setText("图形验证码错误");
                                                mEditText.setText("");
                                                show_bitmap(imageCodeBean.getData().getCaptcha());
                                            } else {
                                                canSubmit = true;
                                                // Any other errcode shows the server's message as a
                                                // toast.
                                                ToastUtil.show(mContext, baseResponse.getMsg());
                                            }
                                        }
                                    });

                                }
                            });
                        }else if (mCode.equals("smslogin")){
                            // The login flow sends the same parameters with the same response
                            // handling, but calls SendLoginSms and reports "smslogin".
                            HashMap mapss = new HashMap();
                            mapss.put("device_source", "mall");
                            mapss.put("phone", mPhone);
                            mapss.put("captcha", yanzhengma);
                            mapss.put("session_id", captId);

                            HttpUtils.doGets(BaseUrl.EGBaseURL + BaseUrl.SendLoginSms, mContext, mapss, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    canSubmit = true;
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final String result = response.body().string();
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Gson gson = new Gson();
                                            BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                                            if (baseResponse.getErrcode() == 200) {
                                                mTextview.setText("");
                                                mListener.onMyClick("smslogin");
                                                ToastUtil.show(mContext, "验证码发送成功");
                                                if (Reg_Graphical_code_Dialog.this != null && Reg_Graphical_code_Dialog.this.isShowing())
                                                    Reg_Graphical_code_Dialog.this.dismiss();
                                                canSubmit = true;
                                            } else if (baseResponse.getErrcode() == 10036) {
                                                ImageCodeBean imageCodeBean = gson.fromJson(result, ImageCodeBean.class);
                                                mTextview.setText("图形验证码错误");
                                                mEditText.setText("");
                                                show_bitmap(imageCodeBean.getData().getCaptcha());
                                                canSubmit = true;
                                            } else {
                                                canSubmit = true;
                                                ToastUtil.show(mContext, baseResponse.getMsg());
                                            }
                                        }
                                    });

                                }
                            });
                        }else if (mCode.equals("resetphone")){
                            // The phone-change flow also sends uid and the saved token (empty
                            // string if none is stored), calls BaseURL instead of EGBaseURL, and
                            // reports "resetphone".
                            HashMap mapss = new HashMap();
                            mapss.put("device_source", "mall");
                            mapss.put("phone", mPhone);
                            mapss.put("uid", mUid);
                            mapss.put("token", Baseacivity.tjhdshop.getString("token",""));
                            mapss.put("captcha", yanzhengma);
                            mapss.put("session_id", captId);

                            HttpUtils.doGets(BaseUrl.BaseURL + BaseUrl.SendResetPhoneSms, mContext, mapss, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    canSubmit = true;
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final String result = response.body().string();
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Gson gson = new Gson();
                                            BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                                            if (baseResponse.getErrcode() == 200) {
                                                mTextview.setText("");
                                                mListener.onMyClick("resetphone");
                                                ToastUtil.show(mContext, "验证码发送成功");
                                                if (Reg_Graphical_code_Dialog.this != null && Reg_Graphical_code_Dialog.this.isShowing())
                                                    Reg_Graphical_code_Dialog.this.dismiss();
                                                canSubmit = true;
                                            } else if (baseResponse.getErrcode() == 10036) {
                                                ImageCodeBean imageCodeBean = gson.fromJson(result, ImageCodeBean.class);
                                                mTextview.setText("图形验证码错误");
                                                mEditText.setText("");
                                                show_bitmap(imageCodeBean.getData().getCaptcha());
                                                canSubmit = true;
                                            } else {
                                                canSubmit = true;
                                                ToastUtil.show(mContext, baseResponse.getMsg());
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }

                }
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also resets canSubmit, so the same dialog can submit again if it is
                // shown later.
                canSubmit = true;
                if (Reg_Graphical_code_Dialog.this != null && Reg_Graphical_code_Dialog.this.isShowing()) {
                    Reg_Graphical_code_Dialog.this.dismiss();
                }
            }
        });

        mShuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh fetches a new image and captId, and re-enables submit even if a request
                // is still pending.
                canSubmit = true;
                initData();
            }
        });
        // Tapping the image does the same as the refresh icon.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canSubmit = true;
                initData();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at 10 characters: pasting 12 keeps the first 10 and puts the cursor
                // after them. setText fires this callback again, but the length is then exactly
                // 10, so the check fails and it does not loop.
                if (s.length() > 10) {
                    mEditText.setText(s.toString().substring(0, 10));
                    mEditText.setSelection(10);

                    Toast.makeText(mContext, "输入字数已达上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called only after a successful SMS send; Common is the flow name, "smsreset", "smslogin" or
     * "resetphone".
     */
    public interface OnMyClickListener{
        void onMyClick(String Common);
    }
    public void setOnMyClickListener(OnMyClickListener mListener){
        this.mListener = mListener;
    }


    /**
     * 将base64转换成bitmap图片
     *
     * @param base64String 要转换的base64格式字符串，不带前缀
     */
    public static Bitmap base64ToBitmap(String base64String) {
        byte[] bitmapArray;
        bitmapArray = Base64.decode(base64String, Base64.NO_PADDING);
        // decodeByteArray returns null when the bytes are not a decodable image, and
        // setImageBitmap(null) then clears the ImageView.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

}
