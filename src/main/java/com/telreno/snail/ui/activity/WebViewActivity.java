/*
 * Web page screen with no presenter: the toolbar shows the intent's "title" extra and a WebView
 * with JavaScript on loads its "url" extra.
 */
package com.telreno.snail.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;

/**
 * A web page: extras "title" and "url".
 */
public class WebViewActivity extends BaseActivity<Object, BasePresenter<Object>> {

    @Override
    public void initView() {
        setToolbarTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps links opening inside this WebView rather than passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView is left blank and loadUrl is never called.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected BasePresenter<Object> createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_webview;
    }
}
