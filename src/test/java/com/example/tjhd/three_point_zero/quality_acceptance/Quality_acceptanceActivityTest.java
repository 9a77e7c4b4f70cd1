/*
 * Opens the quality-acceptance screen with the extras a message adapter sends for an OP_004
 * message, then settles the requests. It checks that V3En.TaskQuality.GetCheckList was sent with
 * the intent's id as task_id and with global_id unchanged. It also checks that two texts from that
 * list's answer appear on screen.
 */
package com.example.tjhd.three_point_zero.quality_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Quality_acceptanceActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheTasksQualityChecks() {
        // As MessageActivity_one_Adapter puts it for an OP_004 message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quality_acceptanceActivity.class);
        intent.putExtra("xmname", "");
        intent.putExtra("xm_id", "P-7");
        intent.putExtra("id", "T-5");
        // person_type is a JSON array encoded in a single string extra, not a string-array extra.
        intent.putExtra("person_type", "[\"施工员\"]");
        intent.putExtra("trace_status", "1");
        intent.putExtra("global_id", "GT-5");
        Quality_acceptanceActivity act = Robolectric.buildActivity(Quality_acceptanceActivity.class, intent).setup().get();
        MallServer.settle();

        // The id extra, not xm_id, is what becomes task_id.
        assertEquals("T-5", MallServer.last("V3En.TaskQuality.GetCheckList").form.get("task_id"));
        assertEquals("GT-5", MallServer.last("V3En.TaskQuality.GetCheckList").form.get("global_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("防水闭水试验"));
        assertTrue(texts.toString(), texts.contains("48小时无渗漏"));
    }
}
