/*
 * Hosts four tabs in a ViewPager linked to a TabLayout, with one fragment per entry of TITLES.
 * initUI finds the views, then initData builds the pager adapter and ties the tabs to it, so
 * initUI must run first.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velrerio.base.BaseActivity;
import com.dalnoza.R;
import com.dalnoza.fragment.HomeFragment;
import com.dalnoza.fragment.MarketFragment;
import com.dalnoza.fragment.MineFragment;
import com.dalnoza.fragment.NewsFragment;

/**
 * 首页：首页、资讯、行情、我的
 */
public class MainActivity extends BaseActivity {
    /**
     * Its length sets both the page count and the offscreen limit. Its order must match the switch
     * in getItem.
     */
    private static final String[] TITLES = {"首页", "资讯", "行情", "我的"};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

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
        // A limit of 4 covers all other pages, so each tab keeps its fragment once created instead
        // of rebuilding it on swipe.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new NewsFragment();
                    case 2:
                        return new MarketFragment();
                    // Position 3, and any position past it, falls to the default branch.
                    default:
                        return new MineFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Called after setAdapter, so the tabs are built from getCount and getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
