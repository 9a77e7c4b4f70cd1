/*
 * Builds the construction-order details screen from the extras a task list's details button sends,
 * lets the requests settle, and then checks the V3En.Task.GetTask form and the screen's texts. The
 * intent's code and xm_id are sent as the request's code and project_id. The texts not carried by
 * the intent, such as the task name and the 60% progress, must come from the answer to that
 * request.
 */
package com.example.tjhd.three_point_zero.activity;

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
public class Construction_order_details_ActivityTest {
    static {
        // Runs once when the class loads, so MallServer.get() happens before any login or activity
        // is built.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheTask() {
        // As construction_task_Adapter's details button puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Construction_order_details_Activity.class);
        intent.putExtra("xmname", "");
        intent.putExtra("xm_id", "P-7");
        intent.putExtra("mAuth", "");
        intent.putExtra("code", "SG-0101");
        intent.putExtra("price_status", "0");
        intent.putExtra("global_id", "GT-5");
        intent.putExtra("final_status", "0");
        // setup() takes the activity through create, start and resume; settle() follows so that
        // the requests those stages start are answered before anything is read.
        Construction_order_details_Activity act = Robolectric.buildActivity(Construction_order_details_Activity.class, intent).setup().get();
        MallServer.settle();

        assertEquals("SG-0101", MallServer.last("V3En.Task.GetTask").form.get("code"));
        assertEquals("P-7", MallServer.last("V3En.Task.GetTask").form.get("project_id"));
        List<String> texts = MallServer.texts(act);
        // Each check passes the whole text list as its message, so a failure shows everything that
        // was on screen.
        assertTrue(texts.toString(), texts.contains("卫生间防水"));
        assertTrue(texts.toString(), texts.contains("施工单编号：SG-0101"));
        assertTrue(texts.toString(), texts.contains("实际进度：60%"));
        assertTrue(texts.toString(), texts.contains("结算状态：未结算"));
    }
}
