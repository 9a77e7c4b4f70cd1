/*
 * Robolectric tests for the survey management list screen, which loads a project's surveys from
 * V3En.ProjectSurvey.GetSurveyListNew. open() starts it with the extras used when the project has
 * no old survey and lets MallServer settle pending replies. The tests cover the list itself, a
 * session-expiry reply and a plain refusal.
 */
package com.example.tjhd.project_details.project_reconnaissance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyManagementActivityTest {
    static {
        // Loading MallServer in a static block runs it once per class, before any activity is
        // built.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As fragment_project_details' onGetHasOldSurvey puts it when the project has no old survey. */
    private SurveyManagementActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyManagementActivity.class);
        intent.putExtra("titleName", "勘察管理");
        intent.putExtra("auth", "RW");
        intent.putExtra("xm_id", "P-7");
        // settle() after setup lets the list request get its reply before any assert reads texts
        // or recorded requests.
        SurveyManagementActivity act = Robolectric.buildActivity(SurveyManagementActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void listsTheProjectsSurveys() {
        SurveyManagementActivity act = open();
        // The "xm_id" extra reaches the request as project_id, so P-7 must appear in the recorded
        // form.
        assertEquals("P-7", MallServer.last("V3En.ProjectSurvey.GetSurveyListNew").form.get("project_id"));
        List<String> texts = MallServer.texts(act);
        // The title from the "titleName" extra and the fixture survey's name, type and status must
        // all appear among the screen's texts.
        assertTrue(texts.toString(), texts.contains("勘察管理"));
        assertTrue(texts.toString(), texts.contains("徐汇店现场勘察"));
        assertTrue(texts.toString(), texts.contains("初勘"));
        assertTrue(texts.toString(), texts.contains("已提交"));
    }

    @Test
    public void expiredSessionEndsTheSession() throws Exception {
        // The try-with-resources block scopes the ret 10101 reply to this test. Everything that
        // depends on it, opening included, has to happen inside the block.
        try (AutoCloseable a = MallServer.answer("V3En.ProjectSurvey.GetSurveyListNew", "{\"ret\":10101,\"msg\":\"登录过期\",\"data\":null}")) {
            SurveyManagementActivity act = open();
            // A 10101 reply must clear the session and start LoginActivity.
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedShowsTheServersMessage() throws Exception {
        // Any other failing ret, here 500, only shows the server's msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.ProjectSurvey.GetSurveyListNew", "{\"ret\":500,\"msg\":\"项目不存在\",\"data\":null}")) {
            open();
            assertEquals("项目不存在", ShadowToast.getTextOfLatestToast());
        }
    }
}
