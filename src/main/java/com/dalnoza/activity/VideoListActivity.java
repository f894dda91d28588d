/*
 * Paged course list shown in a two-column grid and filtered by the "type" extra and a search key.
 * getData posts page, size 30, type, key and user id; page 1 replaces the adapter data and later
 * pages are appended. isEnd is set true when a request starts and is cleared only when a page
 * returns at least 30 items or an error comes back. As a result, onLoadNext ignores load-more
 * while a request is in flight and after a short page. Item taps, key changes and favourite
 * toggles come back through VideoListAdapter.OnClickListener, and VIP items need a login and the
 * VIP flag before they play.
 */
package com.dalnoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.dalnoza.R;
import com.dalnoza.adapter.VideoListAdapter;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.bean.VideoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, VideoListAdapter.OnClickListener {

    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;
    private VideoListAdapter videoListAdapter;
    /**
     * 1-based page number. onRefresh resets it to 1, onLoadNext increments it, and an error
     * decrements it.
     */
    private int page = 1;
    private int type;
    /**
     * Also serves as the in-flight guard, because getData sets it true before each request.
     */
    private boolean isEnd;
    /**
     * Search key sent with every request. It starts as an empty string and is replaced through
     * setKey.
     */
    private String key = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        sr_layout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        rv_list = (BaseRecyclerView) findViewById(R.id.rv_list);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position 0 takes both columns and every later item takes one, so
                // positions 1 and 2 share the next row.
                return position > 0 ? 1 : 2;
            }
        });
        rv_list.setLayoutManager(manager);
        videoListAdapter = new VideoListAdapter(this, this);
        rv_list.setAdapter(videoListAdapter);
        sr_layout.setOnRefreshListener(this);
        rv_list.setLoadNextListener(this);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        // getData runs 200 ms later on the UI thread, posted through the list view.
        rv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 200);
    }

    private void getData() {
        isEnd = true;
        if (page == 1) {
            // Page 1 clears the data right away, so the list is empty while the refresh loads.
            videoListAdapter.cleanData();
        }
        sr_layout.setRefreshing(true);
        rv_list.setLoadingState(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "30");
        params.put("type", type + "");
        params.put("key", key);
        params.put("user_id", UserUtils.getUserId());
        GsonRequest<VideoBean> request = new GsonRequest<VideoBean>(Request.Method.POST, "http://api.example/course/list",
                VideoBean.class, params,
                new Response.Listener<VideoBean>() {
                    @Override
                    public void onResponse(VideoBean response) {
                        sr_layout.setRefreshing(false);
                        rv_list.setLoadingState(false);
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // A full page of 30 or more means more may follow. For example, 30
                                // items set isEnd to false, while 12 items leave it true and later
                                // load-more calls are skipped.
                                if (response.getData().size() >= 30)
                                    isEnd = false;
                                if (page == 1)
                                    videoListAdapter.setData(response.getData());
                                else
                                    videoListAdapter.addData(response.getData());
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                // Rolls the page back so the next load-more retries it. For example, if page 3
                // fails, page becomes 2 and the next onLoadNext requests 3 again; page 1 stays 1.
                isEnd = false;
                if (page > 1)
                    page--;
            }
        }, context, false);
        queue.add(request);
    }

    @Override
    public void onRefresh() {
        // Resets paging so getData clears the list and fetches from the first page.
        page = 1;
        isEnd = false;
        getData();
    }

    @Override
    public void onLoadNext() {
        if (isEnd)
            return;
        // The page is incremented before the request; the error path undoes it.
        page++;
        getData();
    }

    @Override
    public void clickListener(VideoBean.Data data) {
        // An item with vip_flag 1 needs both a login and a cached user vip_flag of 1 before it
        // plays. Otherwise the user is sent to the buy page or to login. Items with any other flag
        // play directly.
        if (data.getVip_flag() == 1) {
            if (UserUtils.isLogin()) {
                if (UserUtils.getUserInfo()!=null && UserUtils.getUserInfo().getData().getVip_flag()==1)
                    startActivity(new Intent(context, VideoPlayActivity.class).putExtra("data", data));
                else
                    JumpUtils.jumpToClass(context, VipBuyActivity.class);
            } else {
                JumpUtils.jumpToLogin(context);
            }
        } else
            startActivity(new Intent(context, VideoPlayActivity.class).putExtra("data", data));
    }

    @Override
    public void setKey(String key) {
        // A new key restarts the list from page 1.
        this.key = key;
        onRefresh();
    }

    @Override
    public void setFavorite(int position) {
        // Favouriting requires a login. Without one, the user is sent to login and no request is
        // made.
        if (!UserUtils.isLogin()) {
            JumpUtils.jumpToLogin(context);
            return;
        }
        VideoBean.Data data = videoListAdapter.getItem(position);
        if (data != null)
            favorite(position, data.getIs_favourite(), data.getId());
    }

    /**
     * Here type is the item's is_favourite value and hides the field. A value of 1 calls the
     * delete endpoint; any other value calls the add endpoint.
     */
    private void favorite(final int position, final int type, String courseId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserUtils.getUserId());
        params.put("course_id", courseId);
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST,
                type == 1 ? "http://api.example/favourite/delFavourite" : "http://api.example/favourite/addFavourite",
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        sr_layout.setRefreshing(false);
                        rv_list.setLoadingState(false);
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // On success the adapter flag flips: 1 becomes 0 and any other
                                // value becomes 1.
                                videoListAdapter.setFavorite(position, type == 1 ? 0 : 1);
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }
}
