/*
 * Builds a static market page from two row types wrapped by one holder class. Only the header row
 * reacts to touch: it opens the quotation list. No data is held, so binding has nothing to fill.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnoza.R;
import com.dalnoza.activity.QuotationListActivity;

/**
 * 行情页：头部一行（点击进入行情列表）+ 20 个 item_quotation，没有行情数据，均按布局原样显示
 */
public class MarketAdapter extends RecyclerView.Adapter {
    private Context context;

    public MarketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 marks every other row. onCreateViewHolder picks the
        // layout and the click handling from it.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_market_head : R.layout.item_quotation, parent, false);
        if (viewType == 0) {
            // The listener is attached once, when the header view is created, so binding needs no
            // work.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, QuotationListActivity.class));
                }
            });
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 21: 1 header plus 20 quotation rows.
        return 21;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
