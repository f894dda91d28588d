/*
 * Shows a search header followed by one item_video row per entry in videoData. Position 0 is
 * always the header, so list rows use videoData index position - 1 both when binding and in the
 * click callbacks. The host fills and updates the list through setData, addData, cleanData and
 * setFavorite, and each one triggers a full rebind. The host receives three events through
 * OnClickListener: a tapped video, a favourite-icon tap with its list index, and the search text
 * when the search button is pressed.
 */
package com.dalnoza.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.dalnoza.R;
import com.dalnoza.bean.VideoBean;

import java.util.ArrayList;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    private OnClickListener onClickListener;
    private Context context;
    /**
     * View-type codes; getItemViewType returns ITEM_HEAD only for position 0.
     */
    private int ITEM_HEAD = 0;
    private int ITEM_LIST = 1;
    /**
     * Starts empty, not null, so the header row can show before setData. setData then swaps in the
     * caller's own list, which addData and cleanData modify afterwards.
     */
    private ArrayList<VideoBean.Data> videoData = new ArrayList<>();

    public VideoListAdapter(Context context, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
    }

    public void setData(ArrayList<VideoBean.Data> videoData) {
        this.videoData = videoData;
        notifyDataSetChanged();
    }

    /**
     * site is a videoData index as reported by ItemViewHolder, that is, the adapter position minus
     * 1.
     */
    public void setFavorite(int site, int favorite) {
        if (videoData != null) {
            videoData.get(site).setIs_favourite(favorite);
            notifyDataSetChanged();
        }
    }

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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding: its views come from the layout, and only its button
        // is wired, in the constructor.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Offset by the header, so position 1 binds videoData index 0.
            VideoBean.Data data = videoData.get(position - 1);
            if (data != null) {
                
                itemViewHolder.tv_title.setText(data.getCourse());
                itemViewHolder.tv_time.setText(data.getCourse_length());
                itemViewHolder.tv_play_counts.setText(data.getVisit());
                ImageUtils.loadImage(context, data.getCover(), itemViewHolder.iv_bg);
                // A recommend_flag of 1 shows the tag with the text 置顶; any other value hides it,
                // which also clears the tag on recycled holders.
                if (data.getRecommend_flag() == 1) {
                    itemViewHolder.tv_flag.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_flag.setText("置顶");
                } else {
                    itemViewHolder.tv_flag.setVisibility(View.GONE);
                }
                if (data.getIs_favourite() == 1) {
                    itemViewHolder.iv_favorite.setImageResource(R.drawable.iv_favorite_down);
                } else {
                    itemViewHolder.iv_favorite.setImageResource(R.drawable.iv_favorite_default);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; with 5 videos, RecyclerView asks for positions 0 to 5.
        return videoData.size() + 1;
    }

    /**
     * Indexes videoData directly with no header offset, and returns null when the list is empty.
     */
    public VideoBean.Data getItem(int position) {
        if (videoData.size() > 0) {
            return videoData.get(position);
        }
        return null;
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
            iv_favorite.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_favorite) {
                // Sends the videoData index; tapping the row at position 3 reports index 2.
                onClickListener.setFavorite(getAdapterPosition() - 1);
            } else {
                onClickListener.clickListener(videoData.get(getAdapterPosition() - 1));
            }
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_city;
        EditTextWithDelete et_key;
        Button bt_search;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            tv_city.setVisibility(View.VISIBLE);
            et_key = (EditTextWithDelete) itemView.findViewById(R.id.et_key);
            // The last visibility call wins, so tv_city ends up hidden.
            tv_city.setVisibility(View.GONE);
            bt_search = (Button) itemView.findViewById(R.id.bt_search);
            bt_search.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_search) {
                // Passes the text exactly as typed, which may be empty.
                onClickListener.setKey(et_key.getText().toString());
            }
        }
    }

    /**
     * 定义事件回调接口
     */
    public interface OnClickListener {
        void clickListener(VideoBean.Data data);

        void setFavorite(int position);

        void setKey(String key);
    }
}
