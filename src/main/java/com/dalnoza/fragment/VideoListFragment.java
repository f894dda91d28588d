/*
 * Shows a paged two-column grid of videos from the course list endpoint, with pull-to-refresh,
 * load-more at the end of the list, a search key and per-item favourite toggling. The first load
 * starts 200 ms after the activity is created and uses the category id from the fragment
 * arguments. Every page request goes through getData, which shares the page counter and the isEnd
 * flag with onRefresh and onLoadNext. Taps from the adapter open the player, or send the user to
 * login or to the VIP purchase screen, depending on the video's and the user's VIP flags.
 */
package com.dalnoza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.dalnoza.R;
import com.dalnoza.activity.VideoPlayActivity;
import com.dalnoza.activity.VipBuyActivity;
import com.dalnoza.adapter.VideoListAdapter;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.bean.VideoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.Interfaces;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, VideoListAdapter.OnClickListener {


    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;
    private VideoListAdapter videoListAdapter;

    /**
     * 1-based page number sent with each list request; onLoadNext raises it, onRefresh resets it,
     * and a failed later page steps it back.
     */
    private int page = 1;
    private String key = "";
    private String cat_id = "";
    /**
     * While true onLoadNext does nothing; getData sets it before every request, so it also blocks
     * a second load while one is in flight.
     */
    private boolean isEnd;
    private int type;

    /**
     * Returns a new fragment, not this one, with the category id in its arguments;
     * onActivityCreated needs those arguments to be present.
     */
    public VideoListFragment newInstance(String cat_id) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", cat_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sr_layout = view.findViewById(R.id.sr_layout);
        rv_list = view.findViewById(R.id.rv_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // 第一项占满两列，其余每项占一列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position > 0) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        rv_list.setLayoutManager(gridLayoutManager);

        videoListAdapter = new VideoListAdapter(context, this);
        rv_list.setAdapter(videoListAdapter);

        sr_layout.setOnRefreshListener(this);
        rv_list.setLoadNextListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing cat_id becomes an empty string and is sent as is.
        cat_id = getArguments().getString("cat_id", "");

        rv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 200);
    }

    private void getData() {
        // 只有返回满一页数据时才允许继续加载下一页
        isEnd = true;
        // Emptying the grid before the first page arrives keeps a refresh or new search from
        // showing old rows alongside new ones.
        if (page == 1) {
            videoListAdapter.cleanData();
        }
        sr_layout.setRefreshing(true);
        rv_list.setLoadingState(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "30");
        params.put("type", "1");
        params.put("key", key);
        params.put("cat_id", cat_id);
        params.put("user_id", UserUtils.getUserId());
        GsonRequest<VideoBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.VIDEO_LIST, VideoBean.class, params, new Response.Listener<VideoBean>() {
            @Override
            public void onResponse(VideoBean response) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                if (response != null) {
                    if (response.getCode() == 0) {
                        // The 30 matches the size parameter: a full page of 30 keeps load-more on,
                        // while 12 items leave isEnd true so further onLoadNext calls are ignored;
                        // null responses and non-zero codes also leave it true.
                        if (response.getData().size() >= 30) {
                            isEnd = false;
                        }
                        if (page == 1) {
                            videoListAdapter.setData(response.getData());
                        } else {
                            videoListAdapter.addData(response.getData());
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                // Load-more is re-enabled and the page counter steps back, so the next onLoadNext
                // asks for the same page again: failing page 3 leaves page at 2, and the retry
                // requests 3.
                isEnd = false;
                if (page > 1) {
                    page--;
                }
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
        if (isEnd) {
            return;
        }
        page++;
        getData();
    }

    @Override
    public void clickListener(VideoBean.Data data) {
        // A VIP video (vip_flag 1) plays only for a logged-in user whose stored profile also has
        // vip_flag 1; other logged-in users go to the purchase screen and logged-out users go to
        // login. Other flag values play directly.
        if (data.getVip_flag() == 1) {
            if (UserUtils.isLogin()) {
                if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().getData().getVip_flag() == 1) {
                    startActivity(new Intent(context, VideoPlayActivity.class).putExtra("data", data));
                } else {
                    JumpUtils.jumpToClass(context, VipBuyActivity.class);
                }
            } else {
                JumpUtils.jumpToLogin(context);
            }
        } else {
            startActivity(new Intent(context, VideoPlayActivity.class).putExtra("data", data));
        }
    }

    @Override
    public void setKey(String key) {
        // A new search key always restarts paging from page 1.
        this.key = key;
        onRefresh();
    }

    @Override
    public void setFavorite(int position) {
        // Without a login the login screen opens and no request is sent.
        if (!UserUtils.isLogin()) {
            JumpUtils.jumpToLogin(context);
            return;
        }
        VideoBean.Data item = videoListAdapter.getItem(position);
        if (item != null) {
            favorite(position, item.getIs_favourite(), item.getId());
        }
    }

    /**
     * type here is the item's current is_favourite value, shadowing the field: 1 calls the delete
     * endpoint, anything else calls add.
     */
    private void favorite(final int position, final int type, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserUtils.getUserId());
        params.put("course_id", id);
        String url = type == 1 ? Interfaces.FAVORITE_DELETE : Interfaces.FAVORITE_ADD;
        GsonRequest<BaseBean> request = new GsonRequest<>(Request.Method.POST, url, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                sr_layout.setRefreshing(false);
                rv_list.setLoadingState(false);
                if (response != null) {
                    if (response.getCode() == 0) {
                        // On success the flag flips: 1 becomes 0, and anything else becomes 1.
                        videoListAdapter.setFavorite(position, type == 1 ? 0 : 1);
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are not shown and leave the favourite flag unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }
}
