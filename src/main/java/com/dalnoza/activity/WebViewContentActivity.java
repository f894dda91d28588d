/*
 * Reuses the parent's WebView but fills it from an AdsBean.Data extra, showing its title and
 * rendering its content string as HTML.
 */
package com.dalnoza.activity;

import com.dalnoza.bean.AdsBean;

/**
 * 广告详情：extras 中 data 的内容以网页显示
 */
public class WebViewContentActivity extends WebViewActivity {

    @Override
    protected void initData() {
        AdsBean.Data data = (AdsBean.Data) getIntent().getSerializableExtra("data");
        setTitle(data.getTitle());
        // With a null base URL, relative links in the content have no base to resolve against.
        webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
    }
}
