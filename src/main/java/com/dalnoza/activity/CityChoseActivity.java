/*
 * Lets the user pick a province, then a city, then an area from three lists, and returns the
 * choice to the caller. Provinces are fetched on start. A click in list 0 fetches that province's
 * cities, and a click in list 1 fetches that city's areas. A click in list 2 ends the flow. Each
 * step writes an id and name into the shared cityInfo holder, which is put into the result Intent
 * under "city" with result code 1 before the activity finishes.
 */
package com.dalnoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.volley.GsonRequest;
import com.dalnoza.R;
import com.dalnoza.adapter.CityChoseAdapter;
import com.dalnoza.bean.CityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityChoseActivity extends BaseActivity implements CityChoseAdapter.OnItemClickListener {

    private RecyclerView rv_list1;
    private RecyclerView rv_list2;
    private RecyclerView rv_list3;
    private CityChoseAdapter cityChoseAdapter1;
    private CityChoseAdapter cityChoseAdapter2;
    private CityChoseAdapter cityChoseAdapter3;
    /**
     * Holds the picks across all three levels. It is created once in initData, so fields from an
     * earlier pick stay until a later pick overwrites them.
     */
    private CityBean.CityInfo cityInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_chose);
        initUI();
        // initData runs after initUI because its response handler writes into cityChoseAdapter1.
        initData();
    }

    @Override
    protected void initUI() {
        rv_list1 = (RecyclerView) findViewById(R.id.rv_list1);
        rv_list2 = (RecyclerView) findViewById(R.id.rv_list2);
        rv_list3 = (RecyclerView) findViewById(R.id.rv_list3);
        rv_list1.setLayoutManager(new LinearLayoutManager(context));
        rv_list2.setLayoutManager(new LinearLayoutManager(context));
        rv_list3.setLayoutManager(new LinearLayoutManager(context));
        // itemClick branches on 0, 1 and anything else, matching the indices given to these three
        // adapters.
        cityChoseAdapter1 = new CityChoseAdapter(0, this);
        cityChoseAdapter2 = new CityChoseAdapter(1, this);
        cityChoseAdapter3 = new CityChoseAdapter(2, this);
        rv_list1.setAdapter(cityChoseAdapter1);
        rv_list2.setAdapter(cityChoseAdapter2);
        rv_list3.setAdapter(cityChoseAdapter3);
    }

    @Override
    protected void initData() {
        // CityInfo is an inner, non-static class, so it needs an enclosing CityBean instance to be
        // created.
        cityInfo = new CityBean().new CityInfo();
        getProvinceData();
    }

    //获取省份数据
    private void getProvinceData() {
        GsonRequest<CityBean> request = new GsonRequest<CityBean>(Request.Method.POST, "http://app-server.example/user/getProvince", CityBean.class, null, new Response.Listener<CityBean>() {
            @Override
            public void onResponse(CityBean bean) {
                // A null bean or null data is ignored without feedback. A non-zero code shows the
                // server message. An empty list leaves list 1 as it was.
                if (bean != null && bean.getData() != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData().size() > 0) {
                            cityChoseAdapter1.setData(context, bean.getData());
                        }
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }

    //获取城市数据
    private void getCityData(String provinceId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", provinceId);
        GsonRequest<CityBean> request = new GsonRequest<CityBean>(Request.Method.POST, "http://app-server.example/user/getCity", CityBean.class, map, new Response.Listener<CityBean>() {
            @Override
            public void onResponse(CityBean bean) {
                if (bean != null && bean.getData() != null) {
                    if (bean.getCode() == 0) {
                        // The city list becomes visible only after a successful response, even if
                        // the returned list is empty.
                        rv_list2.setVisibility(View.VISIBLE);
                        if (bean.getData().size() > 0) {
                            ArrayList<CityBean.Data> list = bean.getData();
                            // A single city is selected automatically: it is marked checked,
                            // stored in cityInfo, and its areas are requested without a click. For
                            // example, a province with one city goes straight to the area list.
                            if(list.size() == 1){
                                list.get(0).setChecked(true);
                                cityInfo.setCityId(list.get(0).getId());
                                cityInfo.setCityName(list.get(0).getCityname());
                                getAreaData(list.get(0).getId());
                            }
                            cityChoseAdapter2.setData(context, list);
                            // Clears areas left from a previously chosen city. In the single-city
                            // case the area request above has already been queued, but its
                            // response arrives later, so this clear does not wipe it.
                            cityChoseAdapter3.cleanData();
                        }
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }

    //获取地区数据
    private void getAreaData(String cityId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", cityId);
        GsonRequest<CityBean> request = new GsonRequest<CityBean>(Request.Method.POST, "http://app-server.example/user/getArea", CityBean.class, map, new Response.Listener<CityBean>() {
            @Override
            public void onResponse(CityBean bean) {
                if (bean != null && bean.getData() != null) {
                    if (bean.getCode() == 0) {
                        rv_list3.setVisibility(View.VISIBLE);
                        // The area list always starts with a synthetic whole-city entry whose id
                        // is "0", followed by the server's areas. Even with no areas, the list has
                        // one entry, so the user can still finish.
                        ArrayList<CityBean.Data> list = new ArrayList<>();
                        CityBean.Data entity = new CityBean().new Data();
                        entity.setCityname("全市");
                        entity.setId("0");
                        list.add(entity);
                        if (bean.getData().size() > 0) {
                            list.addAll(bean.getData());
                        }
                        cityChoseAdapter3.setData(context, list);
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }

    @Override
    public void itemClick(int pos, CityBean.Data entity) {
        // pos identifies which list was clicked: 0 for provinces and 1 for cities. Any other value
        // is treated as the area list and completes the choice.
        if(pos == 0){
            cityInfo.setProvinceId(entity.getId());
            cityInfo.setProvinceName(entity.getCityname());
            getCityData(entity.getId());
        }else if(pos == 1){
            cityInfo.setCityId(entity.getId());
            cityInfo.setCityName(entity.getCityname());
            getAreaData(entity.getId());
        }else{
            // An id of "0" here means the synthetic whole-city entry was picked.
            cityInfo.setAreaId(entity.getId());
            cityInfo.setAreaName(entity.getCityname());
            //回调
            Intent intent = new Intent();
            intent.putExtra("city", cityInfo);
            // Result code 1 and the "city" extra are what JobListActivity.onActivityResult checks
            // for.
            setResult(1,intent);
            finish();
        }
    }
}
