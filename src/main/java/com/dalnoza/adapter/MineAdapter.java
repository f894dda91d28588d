/*
 * Drives a RecyclerView with one header row and then one row per entry in videoData. The header
 * shows the logged-in user's nickname, avatar and favourite count. Adapter position 0 is always
 * the header, so every list row maps to videoData index position - 1, both when binding and when
 * the row holders report clicks. The host pushes data in through setData, addData, cleanData,
 * setFavorite and removeFavorite, and each one triggers a full rebind. Video-row taps go back to
 * the host through OnClickListener, while header taps start activities directly from the stored
 * Context.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerio.utils.ImageUtils;
import com.dalnoza.R;
import com.dalnoza.activity.JoinActivity;
import com.dalnoza.activity.UserSetActivity;
import com.dalnoza.bean.VideoBean;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;

import java.util.ArrayList;

/**
 * 我的页面适配器：头部用户信息 + 收藏视频列表
 */
public class MineAdapter extends RecyclerView.Adapter {

    /**
     * Callback supplied by the host screen; only video-row clicks are forwarded here, and header
     * clicks never reach it.
     */
    private OnClickListener onClickListener;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder, so the two
     * values must stay distinct.
     */
    private int ITEM_HEAD = 0;
    private int ITEM_LIST = 1;
    /**
     * Starts empty rather than null, so getItemCount reports 1 (header only) before any data
     * arrives. setData then replaces this with the caller's own list, and later addData and
     * cleanData change that same list.
     */
    private ArrayList<VideoBean.Data> videoData = new ArrayList<>();

    public MineAdapter(Context context, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
    }

    /**
     * Nothing is stored here: the header reads login state and user info from UserUtils at bind
     * time, so a full rebind is enough to refresh it.
     */
    public void setHeadInfo() {
        notifyDataSetChanged();
    }

    public void setData(ArrayList<VideoBean.Data> videoData) {
        this.videoData = videoData;
        notifyDataSetChanged();
    }

    /**
     * site is a videoData index (adapter position minus 1), matching what ItemViewHolder passes to
     * OnClickListener.setFavorite.
     */
    public void setFavorite(int site, int favorite) {
        if (videoData != null) {
            videoData.get(site).setIs_favourite(favorite);
            notifyDataSetChanged();
        }
    }

    /**
     * The size check makes a call on an empty list do nothing; site is a videoData index, not an
     * adapter position.
     */
    public void removeFavorite(int site) {
        if (videoData != null && videoData.size() > 0) {
            videoData.remove(site);
            notifyDataSetChanged();
        }
    }

    /**
     * notifyDataSetChanged also rebinds the header, so its favourite count follows the new list
     * size.
     */
    public void addData(ArrayList<VideoBean.Data> data) {
        videoData.addAll(data);
        notifyDataSetChanged();
    }

    public void cleanData() {
        videoData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; with 3 videos, positions 1 to 3 are list rows.
        if (position == 0) {
            return ITEM_HEAD;
        } else {
            return ITEM_LIST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_head, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // A logged-in user gets their own name, avatar and a count equal to videoData.size().
            // If the user info or its data is null, the header views keep whatever a recycled
            // holder last showed.
            if (UserUtils.isLogin()) {
                if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().getData() != null) {
                    headViewHolder.tv_name.setText(UserUtils.getUserInfo().getData().getNickname());
                    ImageUtils.loadCircleImage(context, UserUtils.getUserInfo().getData().getHead_img(), headViewHolder.iv_head);
                    headViewHolder.tv_favorites.setText("我的收藏(" + videoData.size() + ")");
                }
            } else {
                headViewHolder.iv_head.setImageResource(R.drawable.user_head_default);
                headViewHolder.tv_name.setText("点击登录");
                headViewHolder.tv_favorites.setText("我的收藏（0）");
            }
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Subtracting 1 skips the header, so position 1 binds videoData index 0.
            VideoBean.Data data = videoData.get(position - 1);
            if (data != null) {
                
                itemViewHolder.tv_title.setText(data.getCourse());
                itemViewHolder.tv_time.setText(data.getCourse_length());
                itemViewHolder.tv_play_counts.setText(data.getVisit());
                ImageUtils.loadImage(context, data.getCover(), itemViewHolder.iv_bg);
                // An is_favourite of 1 shows the iv_favorite_down drawable; any other value shows
                // iv_favorite_default. Setting it in both branches also resets recycled holders.
                if (data.getIs_favourite() == 1) {
                    itemViewHolder.iv_favorite.setImageResource(R.drawable.iv_favorite_down);
                } else {
                    itemViewHolder.iv_favorite.setImageResource(R.drawable.iv_favorite_default);
                }
            }
        }
    }

    /**
     * position is used directly as a videoData index with no header offset, and an empty list
     * yields null.
     */
    public VideoBean.Data getItem(int position) {
        if (videoData.size() > 0) {
            return videoData.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header row.
        return videoData.size()+1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_bg, iv_favorite;
        private TextView tv_title, tv_time, tv_play_counts, tv_flag;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_play_counts = (TextView) itemView.findViewById(R.id.tv_play_counts);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            iv_favorite = (ImageView) itemView.findViewById(R.id.iv_favorite);
            
            // The favourite icon and the whole row share this holder as listener; onClick tells
            // them apart by view id.
            iv_favorite.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_favorite) {
                // getAdapterPosition() - 1 turns the row into a videoData index; tapping the row
                // at position 2 reports index 1.
                onClickListener.setFavorite(getAdapterPosition() - 1);
            } else {
                onClickListener.clickListener(videoData.get(getAdapterPosition() - 1));
            }
        }
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name, tv_edit, tv_join, tv_favorites;
        private ImageView iv_head;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            tv_favorites = (TextView) itemView.findViewById(R.id.tv_favorites);
            tv_edit.setOnClickListener(this);
            tv_name.setOnClickListener(this);
            iv_head.setOnClickListener(this);
            tv_join.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The join link opens JoinActivity directly. The name, avatar and edit link all go
            // through JumpUtils.jumpToClassByLogin with UserSetActivity.
            if (v.getId() == R.id.tv_join) {
                context.startActivity(new Intent(context, JoinActivity.class));
            } else {
                JumpUtils.jumpToClassByLogin(context, UserSetActivity.class);
            }
        }
    }

    /**
     * Implemented by the host: clickListener receives the tapped video item, and setFavorite
     * receives that item's videoData index.
     */
    public interface OnClickListener {
        void clickListener(VideoBean.Data data);

        void setFavorite(int position);
    }
}
