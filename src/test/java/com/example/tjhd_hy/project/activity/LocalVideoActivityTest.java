/*
 * Follows a video from an attachment grid through to the player. Image_File_GridAdapter gets a
 * list of relative paths and a matching list of display names. Tapping the video row starts
 * LocalVideoActivity with a full address in its path extra. The player gives that path to its
 * VideoView, starts playback once prepared, and shows a toast when playback fails.
 */
package com.example.tjhd_hy.project.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The video player as an attachment grid opens it for an MP4. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void aTappedVideoPlaysItsPathOncePrepared() {
        // A bare Activity hosts the adapter, so the intent started by the tap can be read from
        // that activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The two lists are matched by index: index 0 is an image with an empty name, and index 1
        // is the video with an .mp4 name.
        Image_File_GridAdapter grid = new Image_File_GridAdapter(host,
                new ArrayList<>(Arrays.asList("a/p1.jpg", "a/walk.mp4")),
                new ArrayList<>(Arrays.asList("", "巡检视频.mp4")), host);
        // getView is called directly with a throwaway FrameLayout as parent, so no list view is
        // needed to get row 1.
        View row = grid.getView(1, null, new FrameLayout(host));
        row.findViewById(R.id.item_gridview_wj_linear).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The relative path comes back with a base address in front of it, so the player receives
        // a full address.
        assertEquals("https://oss.files.example/a/walk.mp4", intent.getStringExtra("path"));

        LocalVideoActivity player = Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.activity_local_video_videoview);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://oss.files.example/a/walk.mp4", shadow.getVideoPath());
        // The shadow never prepares media itself, so the prepared listener is fired by hand with a
        // null player. The START state afterwards shows that the listener called start().
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Firing the error listener makes the player show a toast saying the video cannot be
        // played.
        shadow.getOnErrorListener().onError(null, 1, 0);
        assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
    }
}
