/*
 * Volley request that sends its string map as a JSON body and turns the reply into an object of
 * the given class with Gson. Parsing decodes the body with the charset from the response headers,
 * logs it, and clears the stored login when the reply's code is 502. The result then goes to the
 * listener, while decoding or JSON errors go to the error listener as ParseError. When
 * isShowLoading is set, a progress dialog opens at construction and closes on parse or network
 * error, which requires the context to be an Activity.
 */
package com.dalnoza.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velrerio.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {


    private Gson mGson = new Gson();
    private Class<T> clazz;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<T> listener;
    private ProgressDialog progressDialog;
    private boolean isShowLoading;
    private Context context;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Context context, boolean isShowLoading) {
        super(method, url, errorListener);
        try {
            this.clazz = clazz;
            if (params != null) this.params = params;
            this.listener = listener;
            this.headers = null;
            mGson = new Gson();
            this.context = context;
            // isShowLoading stays false unless requested, and showLoading does nothing while it is
            // false.
            if (isShowLoading) {
                this.isShowLoading = isShowLoading;
                showLoading(isShowLoading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Accept", "application/json");
        mHeaders.put("Content-Type", "application/json; charset=UTF-8");
        return mHeaders;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            Gson gson = new Gson();
            // Each entry becomes a JSON string member, e.g. page=1 and size=30 give
            // {"page":"1","size":"30"} with key order following the map; this replaces Volley's
            // form-encoded body.
            String requestBody = gson.toJson(params);
            return requestBody.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            showLoading(false);
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("--请求返回数据：", json);
            // The 502 check runs before Gson parsing, so the session is cleared even when the body
            // then fails to parse.
            logOut(json);
            // An empty body makes Gson return null, which is why callers check the response for
            // null.
            return Response.success(mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            showLoading(false);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            showLoading(false);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        showLoading(false);
        return super.parseNetworkError(volleyError);
    }

    private void showLoading(boolean isShow) {
        if (isShowLoading) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            // The cast assumes an Activity context; the dialog is neither shown nor cancelled once
            // that activity is finishing.
            Activity mActivity = (Activity) context;
            if (progressDialog != null && !mActivity.isFinishing()) {
                if (isShow) {
                    progressDialog.show();
                } else {
                    progressDialog.cancel();
                }
            }
        }
    }

    /**
     * 返回 code 为 502 时退出登录
     */
    private void logOut(String json) {
        int code;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when code is absent or not numeric, so only an explicit 502 clears
            // the login; text that is not a JSON object is logged and ignored.
            code = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            if (code == 502) {
                UserUtils.exit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
