/*
 * Fetches the Task.Settlement.Item record for the "code" intent extra and renders its data.content
 * field as HTML in a zoomable WebView. initData reads the code and calls Item(code), which on
 * result 200 passes the body to parsingItem. Result 10101 logs the user out, and any other result
 * shows the server message. A failed request only dismisses the progress dialog.
 */
package com.example.tjhd.project_details.settlementManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactLetterActivity extends BaseActivity implements BaseInterface {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_letter);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_contact_letter_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.activity_contact_letter_webView);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        String code = intent.getStringExtra("code");
        Item(code);
    }

    @Override
    public void initViewOper() {
    }

    /**
     * The dialog is dismissed before the result is checked, so it closes on every response as well
     * as on failure.
     */
    private void Item(String code) {
        Util.showdialog(act, "");

        ApiManager.getInstance().create(ApiService.class).postTask_Settlement_Item("Task.Settlement.Item", code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(json);
                Util.dialog_dismiss();
                if (code_result.equals("200")) {
                    parsingItem(json);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(json));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
            }
        });
    }

    private void parsingItem(String json) {

        // Stays empty when the body or its data object cannot be parsed, so the WebView then loads
        // a blank page rather than failing.
        String text = "";
        try {
            JSONObject dataObject = new JSONObject(json);
            JSONObject details_json = dataObject.getJSONObject("data");
            text = Utils_Json.getStrVal(details_json, "content");
        } catch (JSONException ex) {
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The content is loaded as an HTML string with UTF-8 encoding and no base or history URL,
        // so relative links inside it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }
}
