/*
 * Reads the path in initData, attaches a MediaController, and starts playback once the VideoView
 * reports it is prepared. Errors show a toast. Playback is paused in onPause and stopped in
 * onDestroy.
 */
package com.example.tjhd_hy.project.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.R;

/**
 * Plays the video at extra "path" (a local file or a URL) with the system controls.
 */
public class LocalVideoActivity extends BaseActivity implements BaseInterface {
    private VideoView mVideoView;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mVideoView = findViewById(R.id.activity_local_video_videoview);
    }

    @Override
    public void initData() {
        mPath = getIntent().getStringExtra("path");
        // A null or empty path closes the screen. initViewOper still runs afterwards, because
        // finish only schedules the close.
        if (mPath == null || mPath.equals("")) {
            Util.showToast(act, "视频地址错误");
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(act));
        mVideoView.setVideoPath(mPath);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_local_video_back).setOnClickListener(v -> finish());
        // Waits for the prepared callback so start is never called before the source is ready.
        mVideoView.setOnPreparedListener(mp -> mVideoView.start());
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            Util.showToast(act, "视频无法播放");
            // Returning true marks the error as handled, so VideoView skips its own error dialog
            // and the completion callback.
            return true;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Not resumed in onResume; the user restarts playback from the controls.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
