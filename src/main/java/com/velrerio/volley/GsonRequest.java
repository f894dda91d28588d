/*
 * A Volley request that posts a form-parameter map, parses the response body with Gson into the
 * given class, and hands the result to the listener. When a parameter map is supplied, the
 * constructor adds device and app fields to it before sending. An optional progress dialog is
 * shown at construction and cancelled when a response or network error is parsed. headers is
 * always null, so Volley's default headers are sent.
 */
package com.velrerio.volley;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对网络请求结果进行解析
 */
public class GsonRequest<T> extends Request<T> {
    private Context context;
    private com.velrerio.view.ProgressDialog progressDialog;
    private boolean isShowLoading;


    private Gson mGson = new Gson();
    private Class<T> clazz;
    private Map<String, String> headers;
    private Response.Listener<T> listener;
    private Map<String, String> params;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, boolean isShowLoading) {
        super(method, url, errorListener);
        // Any exception during setup is printed and swallowed, so the request can still be queued
        // with only some fields set.
        try {
            this.clazz = clazz;
            // The caller's map is changed in place and gains the extra keys. A null map means
            // getParams returns null, so no form body is sent.
            if (params != null) {
                this.params = params;
                this.params.put("imei", BaseUtils.getImei(context));
                this.params.put("f", "android");
                this.params.put("v", BaseUtils.getAppVersionCode(context) + "");
                // app_source is chosen from the running package name: 0 by default, or 1, 2 or 3
                // for three specific names. The one that gives 3 also sends the device id under an
                // upper-case key.
                int app_source_type = 0;
                if (BaseUtils.getPackageName(context).equals("com.velrerio.cargo")) {
                    app_source_type = 0;
                }
                if(BaseUtils.getPackageName(context).equals("com.velrerio.driver")){
                    app_source_type = 1;
                }
                if(BaseUtils.getPackageName(context).equals("com.carpub"))
                    app_source_type = 2;
                if (BaseUtils.getPackageName(context).equals("com.trucbook")){
                    app_source_type = 3;
                    this.params.put("IMEI", BaseUtils.getImei(context));
                }
                this.params.put("app_source", app_source_type + "");
                this.params.put("m", BaseUtils.getPhoneInfo());
            }
            this.listener = listener;
            this.headers = null;
            mGson = new Gson();
            this.context = context;
            // isShowLoading is only assigned when true. Otherwise it keeps its default of false,
            // and every showLoading call does nothing.
            if (isShowLoading) {
                this.isShowLoading = isShowLoading;
                showLoading(isShowLoading);
            }
            Log.e("--请求url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (null != headers) {
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // The parsed object can be null, for example when Gson reads an empty body, which is why
        // callers check bean for null.
        listener.onResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Cancels the dialog before the error is passed on to the error listener.
        showLoading(false);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            showLoading(false);
            // The body is decoded with the charset taken from the response headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("--请求返回数据：", json);
            // Cache headers are attached so Volley can apply them. A malformed JSON body or
            // unsupported charset becomes a ParseError for the error listener.
            return Response.success(mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            showLoading(false);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            showLoading(false);
            return Response.error(new ParseError(e));
        }
    }

    private void showLoading(boolean isShow) {
        // The dialog is created lazily on first use and reused for both show and cancel.
        if (isShowLoading) {
            if (progressDialog == null) {
                progressDialog = new com.velrerio.view.ProgressDialog(context);
            }
            if (isShow) progressDialog.show();
            else progressDialog.cancel();
        }
    }

    private void logOut(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            if (code > 100 && msg.equals("token失效")) {
                //token失效时跳转到对应应用的登录页
                if (BaseUtils.getPackageName(context).equals("com.velrerio.cargo")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.velrerio.cargo", "com.velrerio.cargo.activity.LoginActivity"));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.velrerio.driver", "com.velrerio.driver.activity.LoginActivity"));
                    context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
