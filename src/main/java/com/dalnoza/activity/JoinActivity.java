/*
 * Shows a list fetched from the join-data endpoint and lets a logged-in user sign up with a
 * button. onCreate runs initUI before initData, so the adapter exists before the fetch's callback
 * can reach it. Login state is checked through UserUtils on each button click, and a logged-out
 * user is sent to the login screen instead of posting. Both requests go through the queue created
 * in BaseActivity.onCreate, and their results arrive as parsed beans in the listeners.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.dalnoza.R;
import com.dalnoza.adapter.NewsAdapter;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.bean.NewsBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.Interfaces;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

/**
 * 加入我们：活动介绍与报名
 */
public class JoinActivity extends BaseActivity {
    private RecyclerView rv_list;
    private Button bt_join;
    /**
     * Created once in initUI. Only the join-data response fills it.
     */
    private NewsAdapter newsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // initUI must run first, because initData's callback writes into newsAdapter, which initUI
        // creates.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        bt_join = (Button) findViewById(R.id.bt_join);
        newsAdapter = new NewsAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(newsAdapter);
        bt_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not when the screen starts. A user who logs in
                // from the pushed login screen can tap again without reopening this one.
                if (UserUtils.isLogin()) {
                    join();
                } else {
                    JumpUtils.jumpToLogin(context);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The join-data request sends no parameters, but the empty map is still passed.
        HashMap<String, String> params = new HashMap<>();
        GsonRequest<NewsBean> request = new GsonRequest<NewsBean>(Request.Method.POST, Interfaces.JOIN_DATA,
                NewsBean.class, params,
                new Response.Listener<NewsBean>() {
                    @Override
                    public void onResponse(NewsBean response) {
                        if (response != null) {
                            // Code 0 marks success. Any other code shows the server's message, and
                            // a null response shows nothing.
                            if (response.getCode() == 0) {
                                newsAdapter.setData(false, response.getData(), context);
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

    /**
     * Posts the stored user id and token. It is called only after the login check passes.
     */
    private void join() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserUtils.getUserToken());
        params.put("user_id", UserUtils.getUserId());
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.JOIN_IN,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            // The server message is shown whatever the code, so success and
                            // refusal both reach the user as a toast.
                            showToast(response.getMsg());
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
