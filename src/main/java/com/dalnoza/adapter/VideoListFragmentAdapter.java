/*
 * Supplies one VideoListFragment page per tab entry, created with that entry's cat_id and titled
 * with its cat_name. The page count equals the size of the tab list. With an empty list no pages
 * are requested, so getCount never leads to the fallback "0" branch in getItem.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnoza.bean.TabBean;
import com.dalnoza.fragment.VideoListFragment;

import java.util.ArrayList;

public class VideoListFragmentAdapter extends FragmentPagerAdapter {

    private Context context;

    private ArrayList<TabBean.Data> tabTitles = new ArrayList<>();

    private VideoListFragment[] mCurrentFragment = new VideoListFragment[3];

    public VideoListFragmentAdapter(FragmentManager fm, Context context, ArrayList<TabBean.Data> tabTitles) {
        super(fm);
        this.context = context;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        if (tabTitles.size() > 0) {
            // newInstance is called on a fresh fragment and its result becomes the page.
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet.
            return new VideoListFragment().newInstance(tabTitles.get(position).getCat_id());
        } else {
            return new VideoListFragment().newInstance("0");
        }
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position).getCat_name();
    }
}
