/*
 * Robolectric test for the quality acceptance details screen, started with the extras an item row
 * of the acceptance list sends. It checks that main_id I1 is requested from
 * GetQualityInspectDetail and that status, item, applicant and remark appear. Those last three are
 * rendered with their label prefixes, so the asserts match the whole label-plus-value strings.
 */
package com.example.tjhd.project_details.quality_acceptance.activity;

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
public class Quality_acceptance_details_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheApplication() {
        // As Quality_acceptance_Act's item row puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quality_acceptance_details_Activity.class);
        intent.putExtra("main_id", "I1");
        intent.putExtra("enterprise_eid", "E-9");
        intent.putExtra("global_id", "G-1");
        Quality_acceptance_details_Activity act = Robolectric.buildActivity(Quality_acceptance_details_Activity.class, intent).setup().get();
        MallServer.settle();

        // The "main_id" extra is sent unchanged as the detail request's main_id.
        assertEquals("I1", MallServer.last("V3En.QualityInspect.GetQualityInspectDetail").form.get("main_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("待验收"));
        assertTrue(texts.toString(), texts.contains("验收项：墙面平整度"));
        assertTrue(texts.toString(), texts.contains("申请人：李工-13900000000"));
        assertTrue(texts.toString(), texts.contains("说明：平整度已达标"));
    }
}
