/*
 * Loads the page named by the "url" extra into a full-screen WebView and uses the "title" extra as
 * the screen title. webView is protected, so a subclass can override initData and load other
 * content into the same view.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.velrerio.base.BaseActivity;

/**
 * 网页：extras 中的 url 与 title
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        webView = new WebView(this);
        setContentView(webView);
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("title"));
        // The URL is passed to the WebView exactly as it arrived in the extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
