/*
 * Robolectric tests for the start report screen, reached through the details screen's start tile
 * the same way a user does. The first test checks that the tile opens the screen and that it loads
 * project info for global_id g-77 and shows the stage and uploaded/not-uploaded markers. The
 * second opens the details screen from the list Intent with stage P2. In that case tapping the
 * tile starts nothing and only shows a toast.
 */
package com.example.tjhd.project_details.starts;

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

/**
 * A tall 400×2000 dp screen lets the details tiles get laid out so they can be found and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Prj_starts_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startTileShowsTheStartReport() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "开工申请");
        Prj_starts_Activity act = DetailsScreen.start(Prj_starts_Activity.class, intent);
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("施工中"));
        assertTrue(texts.toString(), texts.contains("已上传"));
        assertTrue(texts.toString(), texts.contains("未上传"));
        // The global id reaches V3En.Polymerized.GetGlobalProjectInfo as global_id.
        assertEquals("g-77", MallServer.last("V3En.Polymerized.GetGlobalProjectInfo").form.get("global_id"));
    }

    @Test
    public void projectNotStartedIsRefused() {
        Intent list = DetailsScreen.fromList();
        // Overriding the list Intent's "stage" extra with P2 is enough to make the details screen
        // refuse the start tile.
        list.putExtra("stage", "P2");
        com.example.tjhd.project_details.Project_details_Activity details = org.robolectric.Robolectric
                .buildActivity(com.example.tjhd.project_details.Project_details_Activity.class, list).setup().get();
        MallServer.settle();
        // A null from tap() means the tile started no activity, and the toast gives the reason.
        assertEquals(null, DetailsScreen.tap(details, "开工申请"));
        assertEquals("项目暂未开工", ShadowToast.getTextOfLatestToast());
    }
}
