/*
 * Opens a WebView with JavaScript and DOM storage enabled on a fixed viewer address, keeping only
 * the query part of the url extra. Back first walks the WebView history and leaves the screen only
 * when no earlier page remains.
 */
package com.example.tjhd_hy.project.model;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;

/**
 * The project's 3-D model: the model viewer at ApiManager.WEB_GL_HEAD, opened with the query of the "url" extra.
 */
public class WebGL_Activity extends BaseActivity implements BaseInterface {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webgl);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.activity_webgl_webView);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are both switched on before any page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Keeps everything from the first "?" on; for example, "a/b?id=7&m=2" gives "?id=7&m=2". A
        // missing url, or one without "?", loads the head address with no query.
        String query = url == null || !url.contains("?") ? "" : url.substring(url.indexOf("?"));
        mWebView.loadUrl(ApiManager.WEB_GL_HEAD + query);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_webgl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited in the viewer before the activity itself is closed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
