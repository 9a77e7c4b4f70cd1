/*
 * Checks the project module screen reached by tapping the 项目模块 tile on the details screen, both
 * when it loads normally and when it is destroyed before its request is answered. The tile's
 * intent must carry type 93, and DetailsScreen.start builds the activity from that intent. The
 * Config qualifier gives every test a screen 400dp wide and 2000dp tall.
 */
package com.example.tjhd.project_details.module;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class module_project_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void moduleTileShowsTheProjectPage() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "项目模块");
        assertEquals("93", intent.getStringExtra("type"));
        module_project_Activity act = DetailsScreen.start(module_project_Activity.class, intent);
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("项目模块"));
        assertTrue(texts.toString(), texts.contains("90天"));
        assertTrue(texts.toString(), texts.contains("江南大道1号"));
        assertTrue(texts.toString(), texts.contains("王工"));
    }

    /** Leaving before the project answers: the answer finds the page gone and is dropped. */
    @Test
    public void anAnswerAfterLeavingIsDropped() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "项目模块");
        // Counts the Project requests made so far, so the check below needs exactly one new
        // request from this activity, whatever earlier steps sent.
        int before = MallServer.requests("V3En.Polymerized.Project").size();
        // The activity runs create, start, stop and destroy before settle, so its answer arrives
        // only after the page is gone; the test passes if that late answer raises nothing and one
        // request was sent.
        Robolectric.buildActivity(module_project_Activity.class, intent).create().start().stop().destroy();
        MallServer.settle();
        assertEquals(before + 1, MallServer.requests("V3En.Polymerized.Project").size());
    }
}
