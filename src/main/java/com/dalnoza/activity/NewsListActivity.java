/*
 * Hosts a NewsFragment as the whole screen, placed in the system content container without a
 * layout file.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velrerio.base.BaseActivity;
import com.dalnoza.fragment.NewsFragment;

/**
 * 资讯列表，内容同资讯页
 */
public class NewsListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        // On recreation the fragment manager restores the existing fragment. This check keeps a
        // second copy from being stacked on top.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commit();
        }
    }

    @Override
    protected void initData() {

    }
}
