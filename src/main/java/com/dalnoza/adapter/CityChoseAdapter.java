/*
 * Lists one level of regions for a picker and marks a single entry as chosen. Each adapter is
 * built with a fixed level and a listener. A tap clears the checked flag on every entry in the
 * current list, sets it on the tapped one, redraws, and reports the level with the entry. The flag
 * lives in the data objects themselves, so the highlight follows whatever list was last passed to
 * setData.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnoza.R;
import com.dalnoza.bean.CityBean;

import java.util.ArrayList;

/**
 * 省、市、区列表适配器，level 为 0、1、2
 */
public class CityChoseAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction and passed back unchanged on each click, so one listener can serve
     * several adapters.
     */
    private int level;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only by setData and used for colours when binding. The starting list is empty, so no row
     * binds before setData supplies it.
     */
    private Context context;
    private ArrayList<CityBean.Data> data = new ArrayList<>();

    public CityChoseAdapter(int level, OnItemClickListener onItemClickListener) {
        this.level = level;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(Context context, ArrayList<CityBean.Data> data) {
        this.context = context;
        // The caller's list is kept by reference, so cleanData later clears the caller's list too.
        this.data = data;
        notifyDataSetChanged();
    }

    public void cleanData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        CityBean.Data entity = data.get(position);
        itemViewHolder.tv_name.setText(entity.getCityname());
        // The chosen entry gets R.color.checked and every other entry gets white.
        itemViewHolder.tv_name.setBackgroundColor(ContextCompat.getColor(context, entity.isChecked() ? R.color.checked : R.color.white));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one entry checked. Tapping row 2
                    // after row 0 leaves only row 2 marked.
                    for (CityBean.Data entity : data) {
                        entity.setChecked(false);
                    }
                    CityBean.Data entity = data.get(getAdapterPosition());
                    entity.setChecked(true);
                    notifyDataSetChanged();
                    // The first argument passed is the adapter's level, not the tapped row's
                    // position.
                    onItemClickListener.itemClick(level, entity);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void itemClick(int pos, CityBean.Data entity);
    }
}
