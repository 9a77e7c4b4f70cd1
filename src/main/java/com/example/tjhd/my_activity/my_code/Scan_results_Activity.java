/*
 * Shows the name from the "mEname" extra and loads the "url" extra in a WebView with JavaScript
 * and DOM storage on. The back view steps back through the page history first and closes the
 * activity only once there is none left.
 */
package com.example.tjhd.my_activity.my_code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;

/**
 * 扫描结果: opens the signed page ("url") that a scanned enterprise code ("code", tag "mTag")
 * leads to, for the user "mEname".
 */
public class Scan_results_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTv_name;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_scan_results_finish);
        mTv_name = findViewById(R.id.activity_scan_results_name);
        mWebView = findViewById(R.id.activity_scan_results_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient, links open inside this WebView rather than in an outside
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("mEname");
        // A missing name shows as blank rather than "null".
        mTv_name.setText(name == null ? "" : name);
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap goes back one page, so after three pages three taps are needed before
                // the screen closes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // being torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
