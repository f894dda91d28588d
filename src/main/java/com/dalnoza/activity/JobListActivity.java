/*
 * Shows a paged job list with pull-to-refresh, load-more on scroll, keyword search, and a region
 * filter chosen in CityChoseActivity. The page number, the isEnd flag and four filter strings form
 * shared state. Every fetch goes through getData, which sends them and then replaces the list for
 * page 1 or appends for later pages. onRefresh resets to page 1; onLoadNext advances the page
 * unless isEnd is set. setKey and the region result update a filter and then refresh.
 */
package com.dalnoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.dalnoza.R;
import com.dalnoza.adapter.JobListAdapter;
import com.dalnoza.bean.CityBean;
import com.dalnoza.bean.JobBean;
import com.dalnoza.utils.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class JobListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, JobListAdapter.OnSearchCityClick {

    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;
    private JobListAdapter jobListAdapter;
    /**
     * True while a request is in flight and after a short last page, which blocks onLoadNext.
     * False after a full page or a failed request.
     */
    private boolean isEnd;
    private int page = 1;
    /**
     * Filters start empty and are sent as-is in every request.
     */
    private String province="";
    private String city = "";
    private String area = "";
    private String search = "";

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
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        jobListAdapter = new JobListAdapter(this, this);
        rv_list.setAdapter(jobListAdapter);
        sr_layout.setOnRefreshListener(this);
        rv_list.setLoadNextListener(this);
    }

    @Override
    protected void initData() {
        // The first fetch runs 200 ms after creation, posted on the list view.
        rv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 200);
    }

    private void getData() {
        // Set before sending so that scroll events during the request cannot start a second load.
        isEnd = true;
        // On page 1 the list is cleared right away, before the response arrives.
        if (page == 1) jobListAdapter.cleanData();
        sr_layout.setRefreshing(true);
        rv_list.setLoadingState(true);
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "30");
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("search", search);
        GsonRequest<JobBean> request = new GsonRequest<JobBean>(Request.Method.POST, "http://app-server.example/recruit/list", JobBean.class, map, new Response.Listener<JobBean>() {
            @Override
            public void onResponse(JobBean bean) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // The page size is 30. A full page keeps load-more enabled, while for
                        // example 12 rows leaves isEnd true, marking the last page.
                        if (bean.getData().size() >= 30) {
                            isEnd = false;
                        }
                        if (page == 1) {
                            jobListAdapter.setData(bean.getData());
                        } else {
                            jobListAdapter.addData(bean.getData());
                        }
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                // On failure the page is rolled back and isEnd is cleared so the same page can be
                // retried. For example, if page 3 fails, page returns to 2 and the next scroll
                // asks for 3 again.
                isEnd = false;
                if (page > 1) page--;
            }
        }, context, false);
        queue.add(request);
    }


    @Override
    public void onRefresh() {
        page = 1;
        isEnd = false;
        getData();
    }

    @Override
    public void onLoadNext() {
        if (isEnd) return;
        page++;
        getData();
    }

    @Override
    public void searchCityClick() {
        // Request code 0 is matched in onActivityResult.
        startActivityForResult(new Intent(context,CityChoseActivity.class),0);
    }

    @Override
    public void setKey(String key) {
        search = key;
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from CityChoseActivity with request code 0 applies a filter. Any
        // other result leaves the filters unchanged.
        if(resultCode == 1&&requestCode == 0&&data!=null){
            CityBean.CityInfo cityInfo = (CityBean.CityInfo) data.getSerializableExtra("city");
            // The header shows only the city name, while the area id sent may be "0" for the
            // whole-city entry.
            jobListAdapter.setCity(cityInfo.getCityName());
            province = cityInfo.getProvinceId();
            city = cityInfo.getCityId();
            area = cityInfo.getAreaId();
            onRefresh();
        }
    }
}
