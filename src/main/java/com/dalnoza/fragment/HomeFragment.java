/*
 * Builds the home tab: an auto-playing ad banner, a short list of the latest news, shortcut
 * buttons to the course, VIP and job screens, and a header with the user's avatar and name.
 * onActivityCreated fires the ad and news POST requests, which fill the banner and list when they
 * return, and at once draws the header from the cached login data in UserUtils. The ad list kept
 * in adsBeans is built in the same order as the banner images, so a banner click position indexes
 * straight into it. The header is redrawn on resume and whenever the tab becomes visible, so login
 * or profile changes show up on return.
 */
package com.dalnoza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.BaseRecyclerView;
import com.dalnoza.R;
import com.dalnoza.activity.JobListActivity;
import com.dalnoza.activity.JoinActivity;
import com.dalnoza.activity.NewsListActivity;
import com.dalnoza.activity.UserSetActivity;
import com.dalnoza.activity.VideoListActivity;
import com.dalnoza.activity.VipVideoListActivity;
import com.dalnoza.activity.WebViewContentActivity;
import com.dalnoza.adapter.NewsAdapter;
import com.dalnoza.bean.AdsBean;
import com.dalnoza.bean.NewsBean;
import com.dalnoza.bean.UserInfoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private Banner banner;
    private BaseRecyclerView baseRecyclerView;
    private NewsAdapter newsAdapter;
    private ImageView iv_head; //头像
    private TextView tv_name, tv_more; //名称
    private LinearLayout ll_normal, ll_vip, ll_job; //职员课堂 VIP课堂 求职招聘
    /**
     * Built in the same order as the banner image URLs, so banner position i is ad i; null until
     * the first successful ad response.
     */
    private ArrayList<AdsBean.Data> adsBeans;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_more = view.findViewById(R.id.tv_more);
        ll_normal = view.findViewById(R.id.ll_normal);
        ll_job = view.findViewById(R.id.ll_job);
        ll_vip = view.findViewById(R.id.ll_vip);
        baseRecyclerView = view.findViewById(R.id.list);
        ll_normal.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_job.setOnClickListener(this);
        newsAdapter = new NewsAdapter();
        baseRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        baseRecyclerView.setAdapter(newsAdapter);
        banner = view.findViewById(R.id.banner);
        // Delay is in milliseconds: each slide stays for 3 seconds.
        banner.setDelayTime(3000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is one of the picture URL strings passed to setImages in getAds.
                Glide.with(context).load(path).into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type 0 opens the ad's web page with the whole ad item as the "data" extra; any
                // other type opens the join page.
                if (adsBeans.get(position).getType() == 0) {  //跳转web
                    startActivity(new Intent(context, WebViewContentActivity.class).putExtra("data", adsBeans.get(position)));
                } else { //跳转加入页
                    JumpUtils.jumpToClass(context, JoinActivity.class);
                }
            }
        });
        iv_head.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * The two requests run independently and may finish in either order; showUserInfo does no
     * network work and runs at once.
     */
    private void initData() {
        getAds();
        getNews();
        showUserInfo();
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // Both checks are needed: a user can be logged in before the profile has been fetched and
        // cached, and then the guest header is shown.
        if (UserUtils.isLogin() && UserUtils.getUserInfo() != null) {
            UserInfoBean.Data data = UserUtils.getUserInfo().getData();
            ImageUtils.loadCircleImage(context, data.getHead_img(), iv_head);
            tv_name.setText(data.getNickname());
        } else {
            tv_name.setText("点击登录");
            iv_head.setImageResource(R.drawable.user_head_default);
        }
    }

    /**
     * 获取广告
     */
    private void getAds() {
        HashMap<String, String> param = new HashMap<>();
        // Only the first 20 ads are requested; there is no paging for the banner.
        param.put("page", "1");
        param.put("size", "20");
        queue.add(new GsonRequest<AdsBean>(Request.Method.POST, "http://api.course-app.example/advertisement/list", AdsBean.class, param, new Response.Listener<AdsBean>() {
            @Override
            public void onResponse(AdsBean adsBean) {
                if (adsBean != null) {
                    if (adsBean.getCode() == 0) {
                        ArrayList<String> strings = new ArrayList<>();
                        // A new list replaces the old one on each success, keeping click positions
                        // aligned with the image list built in the loop below.
                        adsBeans = new ArrayList<>();
                        adsBeans.addAll(adsBean.getData());
                        for (int i = 0; i < adsBean.getData().size(); i++) {
                            strings.add(adsBean.getData().get(i).getPic());
                        }
                        // Images must be set before start(); calling start() again replaces the
                        // running slideshow with the new set.
                        banner.setImages(strings);
                        banner.start();
                    } else {
                        // A non-zero code means the server refused the request; its message is
                        // shown and the banner keeps whatever it had.
                        showToast(adsBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the banner stays empty or keeps its previous images.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }

    /**
     * 获取最新资讯
     */
    private void getNews() {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", "1");
        // Only the five newest items are shown here; the full paged list is reached through
        // tv_more.
        param.put("size", "5");
        queue.add(new GsonRequest<NewsBean>(Request.Method.POST, "http://api.course-app.example/notice/list", NewsBean.class, param, new Response.Listener<NewsBean>() {
            @Override
            public void onResponse(NewsBean newsBean) {
                if (newsBean != null) {
                    if (newsBean.getCode() == 0) {
                        newsAdapter.setData(true, newsBean.getData(), context);
                    } else {
                        showToast(newsBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }

    @Override
    public void onClick(View view) {
        // Avatar and name fall through to the same login-gated settings screen.
        switch (view.getId()) {
            case R.id.iv_head:  //头像
            case R.id.tv_name:  //设置
                JumpUtils.jumpToClassByLogin(context, UserSetActivity.class);
                break;
            case R.id.tv_more:
                startActivity(new Intent(context, NewsListActivity.class));
                break;
            case R.id.ll_normal: //职员课堂
                // Type 0 selects the regular course list in VideoListActivity; VIP courses have
                // their own screen.
                startActivity(new Intent(context, VideoListActivity.class).putExtra("type", 0));
                break;
            case R.id.ll_vip:  //VIP课堂
                startActivity(new Intent(context, VipVideoListActivity.class));
                break;
            case R.id.ll_job:  //求职招聘
                JumpUtils.jumpToClassByLogin(context, JobListActivity.class);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onViewCreated has found the views, so the
            // header is only redrawn once tv_name exists.
            if (tv_name != null) {
                showUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume so that returning from the login or settings screen shows the
        // current user.
        showUserInfo();
    }
}
