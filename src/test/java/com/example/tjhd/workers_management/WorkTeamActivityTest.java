/*
 * Starts the joined-teams screen directly, with no intent, after Session.login. It checks that the
 * screen asks V3Tj.Worker.ConstructorList for page "1", and that it shows its title plus a team
 * name and a trade from the answer.
 */
package com.example.tjhd.workers_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The teams I joined (nothing in the app opens it: started on its own). */
@RunWith(RobolectricTestRunner.class)
public class WorkTeamActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void listsMyTeams() {
        Session.login(RuntimeEnvironment.getApplication());
        WorkTeamActivity activity = Robolectric.buildActivity(WorkTeamActivity.class).setup().get();
        MallServer.settle();
        assertEquals("1", MallServer.last("V3Tj.Worker.ConstructorList").form.get("page"));
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).containsAll(Arrays.asList("我加入的工队", "宏达工队", "瓦工")));
    }
}
