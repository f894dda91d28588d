/*
 * VIP video screen with one tab per category. initData calls getTab, which posts an empty
 * parameter map. When the reply has code 0, its category list builds a VideoListFragmentAdapter
 * that feeds the ViewPager, and the TabLayout is then bound to that pager. Until that reply
 * arrives, the pager has no adapter and no tabs are shown.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.dalnoza.R;
import com.dalnoza.adapter.VideoListFragmentAdapter;
import com.dalnoza.bean.TabBean;
import com.dalnoza.utils.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * vip专享视频列表
 */
public class VipVideoListActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private VideoListFragmentAdapter videoListFragmentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_video_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    protected void initData() {
        getTab();
    }

    // 获取分类
    private void getTab() {
        HashMap<String, String> params = new HashMap<>();
        GsonRequest<TabBean> request = new GsonRequest<TabBean>(Request.Method.POST, "http://api.example/course/cate",
                TabBean.class, params,
                new Response.Listener<TabBean>() {
                    @Override
                    public void onResponse(TabBean response) {
                        // Any other code, or a network error, leaves the screen without tabs and
                        // shows no message.
                        if (response != null && response.getCode() == 0) {
                            ArrayList<TabBean.Data> list = response.getData();
                            // Keeps up to 3 pages alive on each side of the current one, so
                            // switching among nearby tabs does not recreate their fragments.
                            mViewPager.setOffscreenPageLimit(3);
                            videoListFragmentAdapter = new VideoListFragmentAdapter(getSupportFragmentManager(), context, list);
                            mViewPager.setAdapter(videoListFragmentAdapter);
                            // Called after setAdapter so the tabs are built from the adapter's
                            // pages.
                            mTabLayout.setupWithViewPager(mViewPager);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }
}
