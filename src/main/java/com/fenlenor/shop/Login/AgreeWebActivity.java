/*
 * Shows a web page inside this screen, with a progress bar and in-page back navigation. initDatas
 * configures the WebView and loads the address, and processLogic wires the on-screen back control.
 * The back control and the system back key both step back through the WebView's history before
 * leaving the screen. onDestroy stops and releases the WebView.
 */
package com.fenlenor.shop.Login;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.R;

/**
 * 用户协议 / 隐私政策网页
 * Shows the page named by the "url" extra (the agreement site with its "#/agreement" or
 * "#/privacypolicy" route).
 */
public class AgreeWebActivity extends Baseacivity {
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.rela_agreeweb_back)
    RelativeLayout relaAgreewebBack;
    @BindView(R.id.rela_agreeweb)
    RelativeLayout relaAgreeweb;
    @BindView(R.id.progressBar_web)
    ProgressBar progressBarWeb;

    @Override
    protected int setLayout() {
        return R.layout.activity_agree_web;
    }

    @Override
    protected void initDatas() {
        // Null when the extra is absent, in which case the WebView is set up but loads nothing.
        String url = getIntent().getStringExtra("url");
        WebSettings settings = web.getSettings();
        // The agreement pages are a script-driven site routed by the hash part of the url.
        settings.setJavaScriptEnabled(true);
        // Lets the page keep data in its local and session storage.
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this screen.
                view.loadUrl(url);
                // Returning true means the app handled the navigation, and the loadUrl call above
                // loads it in this WebView, so it enters the history that goBack walks.
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBarWeb.setProgress(newProgress);
                // Progress runs 0 to 100: the bar hides at 100 and shows again when a new load
                // reports less.
                progressBarWeb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (url != null) {
            web.loadUrl(url);
        }
    }

    @Override
    protected void processLogic() {
        relaAgreewebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Steps back in the page history first; closes the screen when there is none.
     */
    private void goBack() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, or back with no page history, go to the base class's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops any pending load before destroy so the view is released mid-load without further
        // work.
        if (web != null) {
            web.stopLoading();
            web.destroy();
        }
        super.onDestroy();
    }
}
