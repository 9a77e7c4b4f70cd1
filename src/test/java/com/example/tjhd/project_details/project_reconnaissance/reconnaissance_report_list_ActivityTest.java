/*
 * Robolectric test for the list of old survey reports. It starts the screen with the extras used
 * when the project already has old surveys, lets MallServer settle, and then checks both the
 * request and the rendered rows.
 */
package com.example.tjhd.project_details.project_reconnaissance;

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
public class reconnaissance_report_list_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheOldSurveyReports() {
        // As fragment_project_details' onGetHasOldSurvey puts it when the project has old surveys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reconnaissance_report_list_Activity.class);
        // The project name extra is shown on screen. "mEid" and "xm_id" become the eid and
        // project_id fields of the GetSurveyList request, as asserted below.
        intent.putExtra("mEid", "E-9");
        intent.putExtra("mproject_name", "徐汇店");
        intent.putExtra("mPrj_address", "上海市徐汇区");
        intent.putExtra("titleName", "勘察管理");
        intent.putExtra("auth", "RW");
        intent.putExtra("xm_id", "P-7");
        reconnaissance_report_list_Activity act = Robolectric.buildActivity(reconnaissance_report_list_Activity.class, intent).setup().get();
        // Without settling, the request would be recorded but its rows not yet rendered, and the
        // text asserts would fail.
        MallServer.settle();

        // This is the older GetSurveyList endpoint, not the GetSurveyListNew used by the
        // management screen.
        assertEquals("E-9", MallServer.last("V3En.ProjectSurvey.GetSurveyList").form.get("eid"));
        assertEquals("P-7", MallServer.last("V3En.ProjectSurvey.GetSurveyList").form.get("project_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("徐汇店"));
        assertTrue(texts.toString(), texts.contains("徐汇店复勘报告"));
        assertTrue(texts.toString(), texts.contains("已完成"));
    }
}
