package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Plays a video attached to an order. OrderDetailsActivity passes the file's path under
 * "videoUrl" and its name under "name". Paths are on BaseUrl.BaseURL, as OrderDeliverAdapter
 * loads the video's preview frame.
 */
public class OrderVideoActivity extends Baseacivity {
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    private String videoUrl;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_video;
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        String name = intent.getStringExtra("name");
        TextView title = findViewById(R.id.tx_video_title);
        title.setText(name);
        findViewById(R.id.tx_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (videoUrl != null && !videoUrl.startsWith("http")) {
            videoUrl = BaseUrl.BaseURL + videoUrl;
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Playback runs while the screen is visible: it starts (again) here and is released in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.release();
    }
}
