/*
 * Collects a mobile number and password and posts them to the login endpoint. On success it stores
 * the user's id, token and profile through UserUtils, then closes. Empty fields are caught locally
 * with a toast, so no request is sent until both are filled. Registration is opened for a result:
 * a return with result code 1 and data copies the mobile and password into the fields, ready for a
 * tap on login. The forgot-password screen is opened without waiting for a result.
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
import com.velrerio.view.EditTextWithDelete;
import com.dalnoza.R;
import com.dalnoza.bean.LoginBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.Interfaces;
import com.dalnoza.utils.UserUtils;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditTextWithDelete et_mobile;
    private EditTextWithDelete et_psw;
    private Button bt_login;
    private TextView tv_reg;
    private TextView tv_forgot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initData is not called, so this screen loads nothing until the user acts.
        initUI();
    }

    @Override
    protected void initUI() {
        et_mobile = (EditTextWithDelete) findViewById(R.id.et_mobile);
        et_psw = (EditTextWithDelete) findViewById(R.id.et_psw);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_forgot = (TextView) findViewById(R.id.tv_forgot);
        // This activity is the one listener for all three clickable views, and onClick tells them
        // apart by view id.
        bt_login.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Only emptiness is checked here, so any non-empty text reaches the server. Format
                // rules are left to the response code.
                if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                    showToast("请填写手机号！");
                } else if (TextUtils.isEmpty(et_psw.getText().toString())) {
                    showToast("请填写密码！");
                } else {
                    login();
                }
                break;
            case R.id.tv_reg:
                // Request code 0 is not read back in onActivityResult. Only the result code and
                // the data decide what happens.
                startActivityForResult(new Intent(context, RegActivity.class), 0);
                break;
            case R.id.tv_forgot:
                startActivity(new Intent(context, ForgotPswActivity.class));
                break;
        }
    }

    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", et_mobile.getText().toString());
        params.put("password", et_psw.getText().toString());
        GsonRequest<LoginBean> request = new GsonRequest<LoginBean>(Request.Method.POST, Interfaces.LOGIN,
                LoginBean.class, params,
                new Response.Listener<LoginBean>() {
                    @Override
                    public void onResponse(LoginBean response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // All four session writes happen before finish, so the screen that
                                // resumes next sees a complete login.
                                UserUtils.setLogin();
                                // Relies on data being present whenever code is 0.
                                UserUtils.setUserId(response.getData().getUser_id());
                                UserUtils.setUserToken(response.getData().getUser_token());
                                UserUtils.setUserInfo(response);
                                showToast("登录成功！");
                                // Closes the login screen and returns to whatever opened it.
                                finish();
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is the only value acted on. A cancelled or differently coded return leaves
        // the fields as typed.
        if (resultCode == 1 && data != null) {
            et_mobile.setText(data.getStringExtra("mobile"));
            et_psw.setText(data.getStringExtra("psw"));
        }
    }
}
