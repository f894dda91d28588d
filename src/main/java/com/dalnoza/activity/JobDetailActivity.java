/*
 * Shows one job that the launching Intent passes as a serialized JobBean.Data. It displays the
 * title, creation time, company and content in a web view, plus a button that dials the job's
 * contact number.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.dalnoza.R;
import com.dalnoza.bean.JobBean;
import com.dalnoza.view.CatWebView;

public class JobDetailActivity extends BaseActivity {

    private JobBean.Data jobData;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_company_name;
    private CatWebView catWebView;
    private Button bt_call;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        catWebView = (CatWebView) findViewById(R.id.tv_des);
        bt_call = (Button) findViewById(R.id.bt_call);
    }

    @Override
    protected void initData() {
        // The launching Intent must carry this object under "data"; every following line reads
        // from it.
        jobData = (JobBean.Data) getIntent().getSerializableExtra("data");
        tv_name.setText(jobData.getTitle());
        tv_time.setText(jobData.getCreate_time());
        tv_company_name.setText(jobData.getCompany());
        // The content string is rendered as the page itself.
        catWebView.loadData(jobData.getContent(), "", "utf-8");
        WebSettings s = catWebView.getSettings();
        s.setAllowFileAccess(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);//允许本地存储

        // JavaScript and zoom are turned off. With the wide viewport off, content is laid out at
        // the screen width instead of a desktop-sized page.
        s.setJavaScriptEnabled(false);
        s.setSupportZoom(false); /* 缩放 */
        s.setBuiltInZoomControls(false);
        s.setUseWideViewPort(false);
        s.setLoadWithOverviewMode(false);

        s.setBlockNetworkImage(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The button label shows the same contact value that the click hands to
        // BaseUtils.callPhone.
        bt_call.setText("拨打电话："+jobData.getContact());
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseUtils.callPhone(context,jobData.getContact());
            }
        });
    }
}
