/*
 * Starts the video screen with a relative video path and a display name. It checks that the title
 * shows the name, that the player's URL is BaseUrl.BaseURL joined to the path, and that the video
 * is playing once setup ends. Pausing and stopping must halt the player, and the back view must
 * finish the screen.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An order's video (Mine.OrderVideoActivity), opened from a video in a customized order's files. */
@RunWith(RobolectricTestRunner.class)
public class OrderVideoActivityTest {

    @Before
    public void setUp() {
        Orders.login();
    }

    @Test
    public void playsTheVideoFromTheMallServerWhileShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderVideoActivity.class);
        intent.putExtra("videoUrl", "upload/order/install.mp4");
        intent.putExtra("name", "安装视频.mp4");
        ActivityController<OrderVideoActivity> controller = Robolectric.buildActivity(OrderVideoActivity.class, intent).setup();
        OrderVideoActivity activity = controller.get();

        assertEquals("安装视频.mp4", ((TextView) activity.findViewById(R.id.tx_video_title)).getText().toString());
        // The path is appended to BaseUrl.BaseURL as it stands, so any slash must come from
        // BaseURL itself.
        assertEquals(BaseUrl.BaseURL + "upload/order/install.mp4", activity.videoPlayer.getUrl());
        assertTrue(activity.videoPlayer.isPlaying());

        // Both lifecycle steps run before the check, so this proves only that playback has stopped
        // by onStop, not which of the two stops it.
        controller.pause().stop();
        assertFalse(activity.videoPlayer.isPlaying());
        activity.findViewById(R.id.tx_video_back).performClick();
        // The back tap comes after stopping, so it finishes a screen whose player is already idle.
        assertTrue(activity.isFinishing());
    }
}
