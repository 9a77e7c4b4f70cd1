/*
 * Checks the acceptance details screen in two modes chosen by the intent extras. A "code" loads an
 * application through V3Tj.CompletedBills.ApplyDetail and judges it through Check. An "id" loads a
 * rectification through RectifyDetail and judges it through RectifyCheck, sent as rectify_id. In
 * both modes pass posts status "4", and fail posts "2" for an application.
 */
package com.example.tjhd.project_details.completion_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.tjhd.R;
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
public class CompletionAcceptanceDetailsActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As FinishedAcceptanceFragment's row puts it. */
    private CompletionAcceptanceDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceDetailsActivity.class);
        // The code extra selects the application mode.
        intent.putExtra("code", "CB-001");
        intent.putExtra("duty", "[\"施工员\"]");
        intent.putExtra("global_id", "G-1");
        CompletionAcceptanceDetailsActivity act = Robolectric.buildActivity(CompletionAcceptanceDetailsActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheApplicationAndPostsPass() {
        CompletionAcceptanceDetailsActivity act = open();
        // The detail request carries the code from the intent.
        assertEquals("CB-001", MallServer.last("V3Tj.CompletedBills.ApplyDetail").form.get("code"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("一期完工验收"));
        assertTrue(texts.toString(), texts.contains("待验收"));
        assertTrue(texts.toString(), texts.contains("门店装修完成"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_completion_acceptance_details_button_linear).getVisibility());

        // Pass sends the same code back with status "4".
        act.findViewById(R.id.activity_completion_acceptance_details_pass).performClick();
        MallServer.settle();
        assertEquals("CB-001", MallServer.last("V3Tj.CompletedBills.Check").form.get("code"));
        assertEquals("4", MallServer.last("V3Tj.CompletedBills.Check").form.get("status"));
    }

    @Test
    public void postsFail() {
        CompletionAcceptanceDetailsActivity act = open();
        act.findViewById(R.id.activity_completion_acceptance_details_fail).performClick();
        MallServer.settle();
        // Fail sends status "2" for the same code.
        assertEquals("2", MallServer.last("V3Tj.CompletedBills.Check").form.get("status"));
    }

    @Test
    public void aRectificationIsShownAndCheckedByItsId() {
        // As AcceptanceRectificationListActivity's row puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceDetailsActivity.class);
        // An id in place of a code switches the screen to rectification mode.
        intent.putExtra("id", "R-11");
        intent.putExtra("duty", "[\"施工员\"]");
        intent.putExtra("global_id", "G-1");
        CompletionAcceptanceDetailsActivity act = Robolectric.buildActivity(CompletionAcceptanceDetailsActivity.class, intent).setup().get();
        MallServer.settle();
        // The id is sent as rectify_id, not as code.
        assertEquals("R-11", MallServer.last("V3Tj.CompletedBills.RectifyDetail").form.get("rectify_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("整改详情"));
        assertTrue(texts.toString(), texts.contains("墙面开裂"));

        // In this mode pass goes to RectifyCheck, with the same status "4" used for applications.
        act.findViewById(R.id.activity_completion_acceptance_details_pass).performClick();
        MallServer.settle();
        assertEquals("R-11", MallServer.last("V3Tj.CompletedBills.RectifyCheck").form.get("rectify_id"));
        assertEquals("4", MallServer.last("V3Tj.CompletedBills.RectifyCheck").form.get("status"));
    }
}
