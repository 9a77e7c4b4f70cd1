/*
 * Tests the sample history screen. With a session logged in, it opens the screen with a material
 * code and supply mode and settles so Task.Material.History has answered. It then checks the code
 * sent in the request, plus the headings and the first entry shown.
 */
package com.example.tjhd.project_details.material_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendVerifySamplesHistoryActivityTest {
    static { MallServer.get(); }

    @Test
    public void listsEarlierSamples() {
        Session.login(RuntimeEnvironment.getApplication());
        // as material_control_details_Activity's 查看送认样历史 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), sendVerifySamplesHistoryActivity.class);
        intent.putExtra("code", "M-001");
        // The supply mode is passed the same way the details screen passes it.
        intent.putExtra("supply_mode", "乙供");
        sendVerifySamplesHistoryActivity act = Robolectric.buildActivity(sendVerifySamplesHistoryActivity.class, intent).setup().get();
        MallServer.settle();
        assertEquals("M-001", MallServer.last("Task.Material.History").form.get("code"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("送认样历史") && texts.contains("送样信息"));
        assertTrue(texts.toString(), texts.contains("2026-11-02") && texts.contains("李四"));
    }
}
