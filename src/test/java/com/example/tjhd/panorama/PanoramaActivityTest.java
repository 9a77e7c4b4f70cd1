/*
 * Opens the project details screen through DetailsScreen, taps its 全景 tile and starts
 * PanoramaActivity from the intent that tap yields. The screen must ask for the panorama list of
 * project p-77. Tapping the row named 大堂全景 must then hand that scene's link to whatever handles
 * ACTION_VIEW.
 */
package com.example.tjhd.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PanoramaActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void panoramaTileListsScenesAndOpensOne() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "全景");
        PanoramaActivity act = DetailsScreen.start(PanoramaActivity.class, intent);
        assertEquals("p-77", MallServer.last("Enterprise.ProjectPano.GetPanoList").form.get("project_id"));
        // The holder is looked up by the text 大堂全景 in its adapter_panorama_name view, and the
        // click goes to that same view of the row.
        DetailsScreen.row(MallServer.holder(act.findViewById(com.example.tjhd.R.id.activity_panorama_recycler), com.example.tjhd.R.id.adapter_panorama_name, "大堂全景",
                com.example.tjhd.R.id.adapter_panorama_name)).performClick();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pano.example/1", view.getDataString());
    }
}
