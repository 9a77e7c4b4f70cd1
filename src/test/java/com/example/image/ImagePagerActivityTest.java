/*
 * Builds an attachment grid over one PDF and two photos and taps the second photo's cell. It
 * checks that the pager intent carries only the image paths, made absolute, with the tapped
 * photo's index among them. It then starts the pager with that intent and checks the position
 * indicator as pages change, and that a tap closes the pager.
 */
package com.example.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The photo pager as an attachment grid opens it: the grid's photos, at the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void aTappedPhotoOpensThePagerAtItsPositionAndPagesThroughThePhotos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Image_File_GridAdapter grid = new Image_File_GridAdapter(host,
                new ArrayList<>(Arrays.asList("a/plan.pdf", "a/p1.jpg", "a/p2.png")),
                new ArrayList<>(Arrays.asList("施工方案.pdf", "", "")), host);
        // Position 2 of the grid is p2.png; among the images alone (p1.jpg, p2.png) it sits at
        // index 1, which is why image_index is 1 and not 2.
        View row = grid.getView(2, null, new FrameLayout(host));
        row.findViewById(R.id.item_gridview_wj_linear).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        // The PDF is left out, and each relative path gets the file host's base address in front
        // of it.
        assertEquals(Arrays.asList("https://oss.files.example/a/p1.jpg", "https://oss.files.example/a/p2.png"),
                intent.getStringArrayListExtra("image_urls"));
        assertEquals(1, intent.getIntExtra("image_index", -1));

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.activity_image_pager_viewpager);
        TextView indicator = pager.findViewById(R.id.activity_image_pager_indicator);
        assertEquals(1, viewPager.getCurrentItem());
        // The indicator is one-based current/total: index 1 of two photos reads 2/2, and index 0
        // reads 1/2.
        assertEquals("2/2", indicator.getText().toString());
        viewPager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
        // A tap on the photo closes the pager.
        viewPager.getChildAt(0).performClick();
        assertTrue(pager.isFinishing());
    }
}
