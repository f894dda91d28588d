package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.velrerio.base.BaseActivity;
import com.dalnoza.bean.AdsBean;

/**
 * 广告详情：extras 中 data 的内容以网页显示
 */
public class WebViewContentActivity extends BaseActivity {
    private WebView webView;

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
        AdsBean.Data data = (AdsBean.Data) getIntent().getSerializableExtra("data");
        setTitle(data.getTitle());
        webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
    }
}
