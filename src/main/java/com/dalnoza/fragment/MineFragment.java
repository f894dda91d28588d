/*
 * Drives the "mine" tab: a grid whose first full-width item is the profile header and whose other
 * cells are the user's favourite videos. When the view is created, whenever the tab becomes
 * visible and on every resume, it fetches the user profile (cached in UserUtils, then redrawn
 * through mineAdapter.setHeadInfo) and the favourites list, each only when logged in. Tapping a
 * video plays it, checking VIP status against the cached profile for VIP-only videos. Toggling a
 * favourite posts to an add or delete endpoint and removes the row on success. The options menu's
 * set item opens a logout confirmation that clears the session and empties the grid.
 */
package com.dalnoza.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.BaseRecyclerView;
import com.dalnoza.R;
import com.dalnoza.activity.UserSetActivity;
import com.dalnoza.activity.VideoPlayActivity;
import com.dalnoza.activity.VipBuyActivity;
import com.dalnoza.adapter.MineAdapter;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.bean.UserInfoBean;
import com.dalnoza.bean.VideoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.JumpUtils;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineAdapter.OnClickListener {
    private BaseRecyclerView rv_list;
    private MineAdapter mineAdapter;
    private ImageView iv_head;
    private TextView tv_name, tv_edit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mineAdapter is created in onViewCreated, so a null adapter means the visibility hint
        // arrived before the views existed and nothing is fetched yet.
        if (isVisibleToUser && mineAdapter != null) {
            getUserInfo();
            getFavoriteData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the set menu item does not
        // appear.
        setHasOptionsMenu(true);
        rv_list = view.findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // Position 0 is the header and spans both columns; favourites fill the grid two per row
        // after it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position > 0 ? 1 : 2;
            }
        });
        rv_list.setLayoutManager(gridLayoutManager);
        mineAdapter = new MineAdapter(context, this);
        rv_list.setAdapter(mineAdapter);
        // First load; the same pair of requests runs again on visibility changes and in onResume.
        getUserInfo();
        getFavoriteData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.set, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logged-in users get the logout confirmation; guests are sent to login instead.
        if (item.getItemId() == R.id.menu_set) {
            if (UserUtils.isLogin()) {
                showDialog();
            } else {
                JumpUtils.jumpToLogin(context);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 弹框
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        dialog.setContentView(view);
        Button bt_cancel, bt_ok;
        bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_ok = view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before the header and list are reset, so the tab shows
                // the logged-out state without any new request.
                dialog.dismiss();
                UserUtils.exit();
                mineAdapter.setHeadInfo();
                mineAdapter.cleanData();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取用户收藏数据
     */
    private void getFavoriteData() {
        // Guests get no request, and the grid keeps whatever it last held.
        if (!UserUtils.isLogin()) return;
        HashMap<String, String> param = new HashMap<>();
        param.put("page", "1");
        // One request for the first 50 favourites; there is no paging, so any beyond 50 are not
        // shown.
        param.put("size", "50");
        param.put("user_id", UserUtils.getUserId());
        queue.add(new GsonRequest<VideoBean>(Request.Method.POST, "http://api.course-app.example/favourite/favouriteList", VideoBean.class, param, new Response.Listener<VideoBean>() {
            @Override
            public void onResponse(VideoBean videoBean) {
                if (videoBean != null) {
                    if (videoBean.getCode() == 0) {
                        mineAdapter.setData(videoBean.getData());
                    } else {
                        showToast(videoBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }

    /**
     * 获取用户详细信息
     */
    private void getUserInfo() {
        if (!UserUtils.isLogin()) return;
        HashMap<String, String> param = new HashMap<>();
        param.put("user_token", UserUtils.getUserToken());
        param.put("user_id", UserUtils.getUserId());
        param.put("imei", BaseUtils.getImei(context));
        queue.add(new GsonRequest<UserInfoBean>(Request.Method.POST, "http://api.course-app.example/user/userInfo", UserInfoBean.class, param, new Response.Listener<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean userInfoBean) {
                if (userInfoBean != null) {
                    if (userInfoBean.getCode() == 0) {  //成功
                        // The profile is cached before the header is redrawn; clickListener's VIP
                        // check reads this same cache.
                        UserUtils.setUserInfo(userInfoBean);
                        mineAdapter.setHeadInfo();
                    } else {
                        showToast(userInfoBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getFavoriteData();
    }

    @Override
    public void onClick(View view) {
        // Only tv_edit is handled; clicks from any other view passed here do nothing.
        if (view.getId() == R.id.tv_edit) {
            JumpUtils.jumpToClassByLogin(context, UserSetActivity.class);
        }
    }

    @Override
    public void clickListener(VideoBean.Data data) {
        // VIP-only videos need a logged-in user whose cached profile has vip_flag 1; logged-in
        // non-VIP users go to the purchase page and guests to login. Other videos play with no
        // login check.
        if (data.getVip_flag() == 1) {  //vip视频
            if (UserUtils.isLogin()) {
                // If the profile has not been cached yet, the user is treated as non-VIP and sent
                // to the purchase page.
                if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().getData().getVip_flag() == 1) { //vip会员
                    startActivity(new Intent(context, VideoPlayActivity.class).putExtra("data", data));
                } else {  //购买vip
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
    public void setFavorite(int position) {
        // Guests are sent to login before any item lookup or request.
        if (!UserUtils.isLogin()) {
            JumpUtils.jumpToLogin(context);
            return;
        }
        VideoBean.Data data = mineAdapter.getItem(position);
        // A null item from the adapter means no request is sent.
        if (data != null) {
            favorite(position, data.getIs_favourite(), data.getId());
        }
    }

    /**
     * 操作视频收藏
     */
    private void favorite(final int position, int is_favourite, String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", UserUtils.getUserId());
        param.put("course_id", id);
        String url = "http://api.course-app.example/favourite/addFavourite";
        // Example: is_favourite 1 posts to delFavourite; 0 or any other value posts to
        // addFavourite, with the same user_id and course_id parameters.
        if (is_favourite == 1) {  //已经收藏
            url = "http://api.course-app.example/favourite/delFavourite";
        }
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, url, BaseBean.class, param, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        // On success the row is removed at the position captured when the request
                        // was sent, whichever endpoint was used.
                        mineAdapter.removeFavorite(position);
                    } else {
                        showToast(baseBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }
}
