package com.dalnoza.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.dalnoza.R;
import com.dalnoza.adapter.NewsAdapter;

public class NewsFragment extends BaseFragment{

    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;
    private NewsAdapter newsAdapter;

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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {

    }

}
