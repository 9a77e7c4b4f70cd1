/*
 * Drives the change-order editor in its "edit" and "adjust" modes from one shared opener. The edit
 * test picks a construction unit in Choose_construction_Activity and a reason in
 * Choose_change_reason_Activity, then hands each result back by hand and checks the submitted
 * form. The adjust test checks the typed total sent to Task.Change.Adjust. A further case checks
 * that an empty content is refused before any request is sent.
 */
package com.example.tjhd.change_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewChangeActivityTest {
    static { MallServer.get(); }

    /**
     * Each test needs a logged-in session before the editor is built, because the editor loads its
     * data during setup().
     */
    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As ChangeDetailsActivity's edit / adjust buttons open it. */
    private NewChangeActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChangeActivity.class);
        intent.putExtra("xm_id", "p-77");
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("mglobal_id", "g1");
        intent.putExtra("ratio", 1);
        intent.putExtra("type", type);
        intent.putExtra("code", "BG-2026-007");
        intent.putExtra("flow_code", "F-1");
        // setup() runs the whole lifecycle up to resume, and settle() then waits for the load
        // requests, so callers get an editor already filled from the stub server.
        NewChangeActivity act = Robolectric.buildActivity(NewChangeActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void editChoosesUnitAndReasonAndPosts() {
        NewChangeActivity act = open("edit");
        assertEquals("华东幕墙公司", ((TextView) act.findViewById(R.id.activity_new_change_unit)).getText().toString());
        assertEquals("三层吊顶改为铝板", ((TextView) act.findViewById(R.id.activity_new_change_content)).getText().toString());

        act.findViewById(R.id.activity_new_change_unit).performClick();
        Intent toUnits = shadowOf(act).getNextStartedActivity();
        assertEquals(Choose_construction_Activity.class.getName(), toUnits.getComponent().getClassName());
        // The chooser receives the currently selected unit id, "b-3", which is not the id that is
        // finally posted.
        assertEquals("b-3", toUnits.getStringExtra("mConstruction_unit_id"));
        Choose_construction_Activity units = Robolectric.buildActivity(Choose_construction_Activity.class, toUnits).setup().get();
        MallServer.settle();
        assertTrue(MallServer.texts(units).contains("申城机电公司"));
        ListView list = units.findViewById(R.id.activity_choose_construction_list);
        // populateItems() lays out the list's rows. getView(1, ...) then builds the second row
        // afresh, and its click runs the row's own listener.
        shadowOf(list).populateItems();
        list.getAdapter().getView(1, null, list).performClick();
        // The unit chooser finishes with result code 2. That code and its result intent are
        // delivered back through receiveResult(), the way onActivityResult would deliver them.
        assertEquals(2, shadowOf(units).getResultCode());
        shadowOf(act).receiveResult(toUnits, 2, shadowOf(units).getResultIntent());
        // Worked trace: clicking row 1 returns 申城机电公司. The label shows it, and its id "b-4" later
        // shows up as build_id in the posted form.
        assertEquals("申城机电公司", ((TextView) act.findViewById(R.id.activity_new_change_unit)).getText().toString());

        act.findViewById(R.id.activity_new_change_reason).performClick();
        Intent toReasons = shadowOf(act).getNextStartedActivity();
        assertEquals(Choose_change_reason_Activity.class.getName(), toReasons.getComponent().getClassName());
        // There is no settle() here, yet the text 消防变更 is already present, so the reason list is
        // filled without waiting on the stub server.
        Choose_change_reason_Activity reasons = Robolectric.buildActivity(Choose_change_reason_Activity.class, toReasons).setup().get();
        assertTrue(MallServer.texts(reasons).contains("消防变更"));
        ListView reasonList = reasons.findViewById(R.id.activity_choose_change_reason_list);
        reasonList.getAdapter().getView(3, null, reasonList).performClick();
        // The reason chooser finishes with code 3, unlike the unit chooser's code 2.
        assertEquals(3, shadowOf(reasons).getResultCode());
        shadowOf(act).receiveResult(toReasons, 3, shadowOf(reasons).getResultIntent());
        assertEquals("消防变更", ((TextView) act.findViewById(R.id.activity_new_change_reason)).getText().toString());

        act.findViewById(R.id.activity_new_change_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Task.Change.CreateOrUpdate").form;
        assertEquals("b-4", form.get("build_id"));
        assertEquals("消防变更", form.get("reason"));
        assertEquals("三层吊顶改为铝板", form.get("content"));
        assertEquals("3", form.get("affect_status"));
        assertEquals("BG-2026-007", form.get("code"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After the server accepts the form, the editor shows 提交成功 and finishes with result code
        // 11 for its caller.
        assertEquals(11, shadowOf(act).getResultCode());
    }

    @Test
    public void adjustPostsTheAdjustment() {
        NewChangeActivity act = open("adjust");
        ((EditText) act.findViewById(R.id.activity_new_change_total)).setText("9000");
        act.findViewById(R.id.activity_new_change_button).performClick();
        MallServer.settle();
        // In adjust mode the button posts to Task.Change.Adjust with the same code and the total
        // just typed, not to CreateOrUpdate.
        Map<String, String> form = MallServer.last("Task.Change.Adjust").form;
        assertEquals("BG-2026-007", form.get("code"));
        assertEquals("9000", form.get("total"));
    }

    @Test
    public void refusesAnEmptyContent() {
        NewChangeActivity act = open("edit");
        ((EditText) act.findViewById(R.id.activity_new_change_content)).setText("");
        // Comparing the count before and after, rather than expecting zero, keeps requests
        // recorded by earlier tests from affecting the check.
        int before = MallServer.requests("Task.Change.CreateOrUpdate").size();
        act.findViewById(R.id.activity_new_change_button).performClick();
        assertEquals("请填写变更原因和变更内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("Task.Change.CreateOrUpdate").size());
    }
}
