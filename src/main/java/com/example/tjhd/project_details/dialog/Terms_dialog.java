/*
 * Shows, in a dialog with one button, an HTML page of instructions fetched from the server.
 * onCreate binds the views, starts the request and then wires the button. The request answers
 * asynchronously and fills the web view when it returns. The caller's read_terms flag decides both
 * the button text and whether a tap also posts ChangeNoticeStatus for global_id before the dialog
 * closes.
 */
package com.example.tjhd.project_details.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the platform's rules of use; when shown as a prompt, closing it records that the project's notice was read.
 */
public class Terms_dialog extends AlertDialog implements BaseInterface {
    private Context mContext;
    private String global_id;
    /**
     * When true, tapping the button also reports the notice for global_id. When false, the tap
     * only closes the dialog.
     */
    private boolean read_terms;
    private WebView mWebView;
    private Button mButton;

    public Terms_dialog(Context context, String global_id, boolean read_terms) {
        super(context);
        this.mContext = context;
        this.global_id = global_id;
        this.read_terms = read_terms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_terms);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.dialog_terms_webView);
        mButton = findViewById(R.id.dialog_terms_button);
        mButton.setText(read_terms ? "我已阅读" : "关闭");
    }

    @Override
    public void initData() {
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_GetGlobalInstruction(
                "V3En.Polymerized.GetGlobalInstruction").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    String content = "";
                    try {
                        // data may be an object holding the HTML under content, or a bare value
                        // whose string form is used. If the body can't be parsed, content stays
                        // empty and a blank page loads.
                        Object data = new JSONObject(body).get("data");
                        content = data instanceof JSONObject ? Utils_Json.getStrVal((JSONObject) data, "content") : data.toString();
                    } catch (JSONException e) {
                    }
                    // The HTML is loaded as text in UTF-8 rather than fetched from a URL.
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } else if (code.equals("10101")) {
                    dismiss();
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Util.showToast(mContext, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (read_terms) {
                    // Both callbacks of the status call are empty, so its result is not checked.
                    // dismiss() below runs at once without waiting for the answer.
                    ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ChangeNoticeStatus(
                            "V3En.Polymerized.ChangeNoticeStatus", global_id).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                }
                dismiss();
            }
        });
    }
}
