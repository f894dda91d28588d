/*
 * Lists news items in item_news rows. In home mode it shows only the title; otherwise it also
 * shows the content rendered as HTML and the creation time. setData must run before the list is
 * shown, because it supplies the Context that the row click uses to open NewsDetailActivity with
 * the tapped item. Adapter positions map one to one onto the data list, with no header row.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnoza.R;
import com.dalnoza.activity.NewsDetailActivity;
import com.dalnoza.bean.NewsBean;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class NewsAdapter extends RecyclerView.Adapter {
    private ArrayList<NewsBean.Data> data = new ArrayList<>();
    /**
     * Set together with the list in setData and read for every row at bind time, so switching mode
     * takes another setData call.
     */
    private boolean isHome = false;
    private Context context;

    public void setData(boolean isHome, ArrayList<NewsBean.Data> data, Context context) {
        // Keeps the caller's list itself, so later addData and cleanData change that same list.
        this.data = data;
        this.isHome = isHome;
        this.context = context;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<NewsBean.Data> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void cleanData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tv_title.setText(data.get(position).getTitle());

        // Both branches set visibility explicitly, so a recycled holder never keeps the state from
        // an earlier binding.
        if (isHome) {
            itemViewHolder.tv_des.setVisibility(View.GONE);
            itemViewHolder.tv_time.setVisibility(View.GONE);
        } else {
            itemViewHolder.tv_des.setVisibility(View.VISIBLE);
            itemViewHolder.tv_time.setVisibility(View.VISIBLE);
            // The content is parsed as HTML, so markup in it shows as formatted text rather than
            // raw tags.
            itemViewHolder.tv_des.setText(Html.fromHtml(data.get(position).getContent()));
            itemViewHolder.tv_time.setText(data.get(position).getCreate_time());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_time, tv_des;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole item goes as a Serializable extra.
                    context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("data", data.get(getAdapterPosition())));
                }
            });
        }
    }

}
