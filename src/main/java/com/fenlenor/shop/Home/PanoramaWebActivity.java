/*
 * Loads one panorama page into a WebView with a progress bar and a title taken from the launching
 * intent, closing at once with a toast when no address is given. initDatas finds the views and
 * sets up the WebView, and processLogic wires the back row. The back key walks the page history
 * before leaving, and onDestroy stops and destroys the WebView.
 */
package com.fenlenor.shop.Home;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.ToastUtil;

/**
 * 全景展示
 * Shows the panorama page given by the "panURL" extra, with the "title" extra (the brand name)
 * in the title bar. Both extras are null when the caller was tapped before its data arrived.
 */
public class PanoramaWebActivity extends Baseacivity {
    private RelativeLayout relaPanoramaBack;
    private TextView txPanoramaTitle;
    private WebView webPanorama;
    private ProgressBar progressBarPanorama;

    @Override
    protected int setLayout() {
        return R.layout.activity_panorama_web;
    }

    @Override
    protected void initDatas() {
        relaPanoramaBack = findViewById(R.id.rela_panorama_back);
        txPanoramaTitle = findViewById(R.id.tx_panorama_title);
        webPanorama = findViewById(R.id.web_panorama);
        progressBarPanorama = findViewById(R.id.progressBar_panorama);

        String panURL = getIntent().getStringExtra("panURL");
        String title = getIntent().getStringExtra("title");
        // A null title leaves whatever text the layout gives the title view.
        if (title != null) {
            txPanoramaTitle.setText(title);
        }
        // An empty or missing address ends here, before any WebView setup; the back row was
        // already found, so processLogic can still wire it.
        if (panURL == null || panURL.equals("")) {
            ToastUtil.show(this, "暂无全景");
            finish();
            return;
        }
        WebSettings settings = webPanorama.getSettings();
        // Panorama viewers are script and WebGL pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webPanorama.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in this same WebView keeps navigation inside
            // the screen and in its back history.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webPanorama.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBarPanorama.setProgress(newProgress);
                // The bar hides at 100 and shows below it, e.g. 40 shows it at 40 and 100 hides
                // it.
                progressBarPanorama.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webPanorama.loadUrl(panURL);
    }

    @Override
    protected void processLogic() {
        relaPanoramaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webPanorama != null && webPanorama.canGoBack()) {
            webPanorama.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // stopLoading before destroy ends any load in progress first; both run before
        // super.onDestroy.
        if (webPanorama != null) {
            webPanorama.stopLoading();
            webPanorama.destroy();
        }
        super.onDestroy();
    }
}
