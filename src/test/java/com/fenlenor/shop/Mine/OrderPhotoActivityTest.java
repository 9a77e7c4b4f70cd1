/*
 * Opens the photo viewer with an intent that carries two photo paths, a total of 2 and a start
 * index. It waits until MallServer has a request for the second photo. It then checks the list
 * size, the first visible row and the requested path. Last, it taps the shown photo, which must
 * close the screen.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** An order's photos (Mine.OrderPhotoActivity), opened from a photo in the order's files. */
@RunWith(RobolectricTestRunner.class)
public class OrderPhotoActivityTest {

    @Before
    public void setUp() {
        // Clears MallServer and stores token tok-1 and uid 7 in the tjhdshop preferences before
        // each test.
        Orders.login();
    }

    @Test
    public void showsThePhotosFromTheTappedOneAndCloseOnATap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPhotoActivity.class);
        // Index 1 selects the second path, sign.png, so the layout manager below must report 1 as
        // its first visible position.
        intent.putExtra("position", 1);
        intent.putStringArrayListExtra("photo", new ArrayList<>(Arrays.asList("upload/order/delivery.jpg", "upload/order/sign.png")));
        intent.putExtra("total", 2);
        OrderPhotoActivity activity = Robolectric.buildActivity(OrderPhotoActivity.class, intent).setup().get();
        // The test waits for the sign.png request itself, because the adapter count alone would
        // not show that the image was ever requested.
        MallServer.idleUntil(() -> MallServer.last("sign.png") != null);

        assertEquals(2, activity.recyPhotoDetails.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) activity.recyPhotoDetails.getLayoutManager()).findFirstVisibleItemPosition());
        // The extra holds a relative path, and the recorded request path is the same path with a
        // leading slash.
        assertEquals("/upload/order/sign.png", MallServer.last("sign.png").path);

        // Tapping the image inside the row at the start position is what finishes the activity.
        activity.recyPhotoDetails.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ima_order_photo).performClick();
        assertTrue(activity.isFinishing());
    }
}
