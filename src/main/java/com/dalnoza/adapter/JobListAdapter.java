/*
 * Shows a job list under a fixed header row that holds a city label, a keyword field and a search
 * button. Position 0 is always the header, so each job sits one position past its index in
 * jobData, and the item count is the job count plus one. Header taps go to the OnSearchCityClick
 * callback, which leaves the owner to pick a city or run a search and then call setCity, setData
 * or addData. Tapping a job opens its detail screen with that job attached.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrerio.view.EditTextWithDelete;
import com.dalnoza.R;
import com.dalnoza.activity.JobDetailActivity;
import com.dalnoza.bean.JobBean;

import java.util.ArrayList;

/**
 * 招聘列表适配器：头部搜索与城市 + 职位列表
 */
public class JobListAdapter extends RecyclerView.Adapter {

    private OnSearchCityClick onSearchCityClick;
    private Context context;
    /**
     * View type values used by getItemViewType and onCreateViewHolder. They only need to differ.
     */
    private int ITEM_HEAD = 0;
    private int ITEM_LIST = 1;
    /**
     * Label shown in the header until setCity replaces it.
     */
    private String city = "选择城市";
    private ArrayList<JobBean.Data> jobData = new ArrayList<>();

    public JobListAdapter(Context context, OnSearchCityClick onSearchCityClick) {
        this.context = context;
        this.onSearchCityClick = onSearchCityClick;
    }

    public void setCity(String city) {
        this.city = city;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<JobBean.Data> jobData) {
        // Replaces the list by reference, so later addData and cleanData act on the list passed
        // here.
        this.jobData = jobData;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<JobBean.Data> data) {
        // Appends to the current list. With 10 jobs held and 5 added, the adapter shows 16 rows
        // including the header.
        jobData.addAll(data);
        notifyDataSetChanged();
    }

    public void cleanData() {
        jobData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and it appears even when there are no jobs.
        return position == 0 ? ITEM_HEAD : ITEM_LIST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).tv_city.setText(city);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Subtracting one skips the header, so row 3 shows jobData index 2.
            JobBean.Data data = jobData.get(position - 1);
            itemViewHolder.tv_title.setText(data.getTitle());
            itemViewHolder.tv_company.setText(data.getCompany());
            itemViewHolder.tv_time.setText(data.getCreate_time());
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty list still yields a count of 1.
        return jobData.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title, tv_company, tv_time;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // The company name goes into the view with id tv_des, because job rows reuse the news
            // item layout.
            tv_company = (TextView) itemView.findViewById(R.id.tv_des);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the same minus-one offset as binding. The whole job object travels in the
            // intent under "data", which is why JobBean.Data is serializable.
            context.startActivity(new Intent(context, JobDetailActivity.class).putExtra("data", jobData.get(getAdapterPosition() - 1)));
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_city;
        EditTextWithDelete et_key;
        Button bt_search;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            et_key = (EditTextWithDelete) itemView.findViewById(R.id.et_key);
            bt_search = (Button) itemView.findViewById(R.id.bt_search);
            tv_city.setOnClickListener(this);
            bt_search.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any click other than the city label comes from the search button. It passes the
            // field's current text, which may be empty.
            if (v.getId() == R.id.tv_city) {
                onSearchCityClick.searchCityClick();
            } else {
                onSearchCityClick.setKey(et_key.getText().toString());
            }
        }
    }

    public interface OnSearchCityClick {
        void searchCityClick();

        void setKey(String key);
    }
}
