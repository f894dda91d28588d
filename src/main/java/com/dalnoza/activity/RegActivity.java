/*
 * Registration screen. The register button runs the inputs through a chain of checks, stops at the
 * first one that fails and shows a toast for it. Only when every check passes does reg() POST the
 * mobile number and password. When the reply has code 0, the activity returns result code 1 with
 * the mobile number and password as extras, then finishes. The agreement text opens a browser page
 * instead.
 */
package com.dalnoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.volley.GsonRequest;
import com.dalnoza.R;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.utils.JumpUtils;

import java.util.HashMap;

/**
 * 注册
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_reg;
    private EditTextWithDelete et_mobile;
    private EditTextWithDelete et_psw;
    private EditTextWithDelete et_psw_again;
    private TextView tv_auth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        et_mobile = (EditTextWithDelete) findViewById(R.id.et_mobile);
        et_psw_again = (EditTextWithDelete) findViewById(R.id.et_psw_again);
        et_psw = (EditTextWithDelete) findViewById(R.id.et_psw);
        bt_reg = (Button) findViewById(R.id.bt_reg);
        bt_reg.setOnClickListener(this);
        tv_auth = (TextView) findViewById(R.id.tv_auth);
        tv_auth.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener, so the view id picks the branch.
        switch (v.getId()) {
            case R.id.bt_reg:
                // The checks run in this order, so an empty field reports the empty-number
                // message, not the format one. For example, "abc" passes the emptiness check and
                // then fails isMobileNO.
                if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                    showToast("请填写手机号！");
                } else if (!BaseUtils.isMobileNO(et_mobile.getText().toString())) {
                    showToast("请填写正确手机号！");
                } else if (et_psw.getText().toString().length() < 6 || et_psw.getText().toString().length() > 15) {
                    showToast("请填写6-15位的密码！");
                } else if (!et_psw.getText().toString().equals(et_psw_again.getText().toString())) {
                    showToast("两次密码不一致！");
                } else {
                    reg();
                }
                break;
            case R.id.tv_auth:
                JumpUtils.jumpToBrowser(context, "http://api.example/auth/d.html", "美易学用户协议");
                break;
        }
    }

    private void reg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", et_mobile.getText().toString());
        params.put("password", et_psw.getText().toString());
        // Sends params with the POST and parses the reply into BaseBean. The listeners below
        // receive the parsed object.
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST, "http://api.example/user/register",
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // A null response shows nothing. A nonzero code shows the server's message
                        // and keeps the screen open.
                        if (response != null) {
                            if (response.getCode() == 0) {
                                showToast("注册成功！");
                                Intent intent = new Intent();
                                intent.putExtra("mobile", et_mobile.getText().toString());
                                intent.putExtra("psw", et_psw.getText().toString());
                                // Result code 1 carries the extras "mobile" and "psw". They are
                                // read again from the fields, so they match what was sent only if
                                // the fields were not edited while the request was in flight.
                                setResult(1, intent);
                                finish();
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            // The error callback does nothing, so a failed request leaves the form as it was, with
            // no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        // queue comes from BaseActivity. Volley sends the request asynchronously and delivers the
        // callbacks on the main thread.
        queue.add(request);
    }
}
