/*
 * Plays the video described by a VideoBean.Data passed under "data", using a VideoView built in
 * code with standard playback controls. initUI creates and installs the view, then initData sets
 * the title and starts playback.
 */
package com.dalnoza.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velrerio.base.BaseActivity;
import com.dalnoza.bean.VideoBean;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        // The view built in code becomes the whole content, and no layout is inflated.
        setContentView(videoView);
    }

    @Override
    protected void initData() {
        VideoBean.Data data = (VideoBean.Data) getIntent().getSerializableExtra("data");
        setTitle(data.getCourse());
        // The URL string from the data is parsed as a URI and given to the view as its source.
        videoView.setVideoURI(Uri.parse(data.getCourse_url()));
        videoView.start();
    }
}
