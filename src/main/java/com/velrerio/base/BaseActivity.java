/*
 * Gives each screen a context reference, its own Volley request queue, toasts and a loading
 * dialog, and requires subclasses to supply initUI and initData. Subclasses must call
 * super.onCreate first, because context and queue are set there and later requests and toasts use
 * both.
 */
package com.velrerio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velrerio.view.ProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected RequestQueue queue;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This activity's requests all share the one queue created here.
        queue = Volley.newRequestQueue(this);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示或关闭加载框，可在任意线程调用
     */
    public void showLoading(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the first call and reused afterwards.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                // isFinishing keeps the dialog off a closing screen. A false request cancels the
                // dialog even if it was never shown.
                if (isShow && !isFinishing()) {
                    progressDialog.show();
                } else {
                    progressDialog.cancel();
                }
            }
        });
    }

    protected abstract void initUI();

    protected abstract void initData();
}
