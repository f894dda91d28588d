/*
 * Shows one news item passed in the intent under "data": its title, its creation time, and its
 * HTML content rendered as styled text. initUI runs before initData, so the three text views exist
 * when the fields are filled.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.velrerio.base.BaseActivity;
import com.dalnoza.R;
import com.dalnoza.bean.NewsBean;

/**
 * 资讯详情
 */
public class NewsDetailActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        // The caller must place a serialized NewsBean.Data under the key "data".
        NewsBean.Data data = (NewsBean.Data) getIntent().getSerializableExtra("data");
        tv_title.setText(data.getTitle());
        tv_time.setText(data.getCreate_time());
        // Html.fromHtml turns the markup into spans, so tags become formatting rather than literal
        // text.
        tv_content.setText(Html.fromHtml(data.getContent()));
    }
}
