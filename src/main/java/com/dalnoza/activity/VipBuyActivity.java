/*
 * Redeems a VIP code. The button requires a non-empty code, then getData posts it with the token,
 * user id and IMEI. When the reply has code 0, the cached user info in UserUtils is marked VIP
 * with vip_flag 1, saved back, and the activity finishes. VideoListActivity reads that cached flag
 * when it decides whether a VIP video may play.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.EditTextWithDelete;
import com.dalnoza.R;
import com.dalnoza.bean.LoginBean;
import com.dalnoza.bean.UserInfoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

/**
 * 兑换vip
 */
public class VipBuyActivity extends BaseActivity {

    private EditTextWithDelete et_code;
    private Button bt_get;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        // initData is not called here; it is empty anyway.
        initUI();
    }

    @Override
    protected void initUI() {
        et_code = (EditTextWithDelete) findViewById(R.id.et_code);
        bt_get = (Button) findViewById(R.id.bt_get);
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_code.getText().toString()))
                    getData(et_code.getText().toString());
                else
                    showToast("请输入兑换码！");
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void getData(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserUtils.getUserToken());
        params.put("user_id", UserUtils.getUserId());
        params.put("imei", BaseUtils.getImei(context));
        params.put("code", code);
        // The reply is parsed as LoginBean, but only its code and message are read.
        GsonRequest<LoginBean> request = new GsonRequest<LoginBean>(Request.Method.POST, "http://api.example/user/validateCode",
                LoginBean.class, params,
                new Response.Listener<LoginBean>() {
                    @Override
                    public void onResponse(LoginBean response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                showToast("兑换成功！");
                                // The flag is set in the local cache instead of being reloaded
                                // from the server, so the VIP check in VideoListActivity sees it
                                // at once.
                                UserInfoBean userInfoBean = UserUtils.getUserInfo();
                                userInfoBean.getData().setVip_flag(1);
                                UserUtils.setUserInfo(userInfoBean);
                                finish();
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored; the screen stays open and the code remains in the field.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }
}
