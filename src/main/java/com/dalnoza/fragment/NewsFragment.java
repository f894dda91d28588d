/*
 * Shows the full news list in pages of 30, with pull-to-refresh and load-more-on-scroll. page
 * holds the page being requested and isEnd blocks further load-more calls; initData sends one
 * request per page and either replaces or appends the adapter data. A refresh resets to page 1, a
 * load-more moves to the next page, and a failed load steps page back so the same page is
 * requested again.
 */
package com.dalnoza.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.dalnoza.R;
import com.dalnoza.adapter.NewsAdapter;
import com.dalnoza.bean.NewsBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.Interfaces;

import java.util.HashMap;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {

    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;
    private NewsAdapter newsAdapter;
    /**
     * One-based index of the page last requested.
     */
    private int page = 1;
    /**
     * True while a request is in flight and after a short page; onLoadNext does nothing while it
     * is set.
     */
    private boolean isEnd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsAdapter = new NewsAdapter();
        sr_layout = view.findViewById(R.id.sr_layout);
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(newsAdapter);
        sr_layout.setOnRefreshListener(this);
        rv_list.setLoadNextListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // Set before sending so scroll events cannot start a second load until this one answers.
        isEnd = true;
        if (page == 1) {
            // Page 1 clears the list before the request, so a refresh shows an empty list until
            // the reply arrives.
            newsAdapter.cleanData();
        }
        sr_layout.setRefreshing(true);
        rv_list.setLoadingState(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "30");
        queue.add(new GsonRequest<NewsBean>(Request.Method.POST, Interfaces.NEWS, NewsBean.class, params, new Response.Listener<NewsBean>() {
            @Override
            public void onResponse(NewsBean response) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                if (response != null) {
                    if (response.getCode() == 0) {
                        // A full page of 30 means more may follow, so loading is allowed again; a
                        // page of, say, 12 leaves isEnd true and stops further loads until a
                        // refresh.
                        if (response.getData().size() >= 30) {
                            isEnd = false;
                        }
                        // Page 1 replaces the list contents; later pages are appended after the
                        // existing items.
                        if (page == 1) {
                            newsAdapter.setData(false, response.getData(), context);
                        } else {
                            newsAdapter.addData(response.getData());
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                // After a failure, loading is allowed again and page steps back: a failed page 3
                // sets page to 2, so the next onLoadNext requests page 3 again.
                isEnd = false;
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and clears the end flag before loading.
        page = 1;
        isEnd = false;
        initData();
    }

    @Override
    public void onLoadNext() {
        if (isEnd) {
            return;
        }
        // page is moved on before initData builds its request from it.
        page++;
        initData();
    }

}
