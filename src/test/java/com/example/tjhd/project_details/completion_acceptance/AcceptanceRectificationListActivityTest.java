/*
 * Opens the rectification list with the extras of its "待整改" entry and checks the
 * V3Tj.CompletedBills.RectifyList requests it sends. The status label goes to the server as a
 * number. A search text or a filter choice requests again from page "1". Tapping a row opens
 * CompletionAcceptanceDetailsActivity by rectification id. box() finds the filter dialog's
 * checkboxes by label.
 */
package com.example.tjhd.project_details.completion_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class AcceptanceRectificationListActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private AcceptanceRectificationListActivity open() {
        // As CompleteRectificationFragment's 待整改 row puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptanceRectificationListActivity.class);
        intent.putExtra("status", "待整改");
        intent.putExtra("global_id", "G-1");
        intent.putExtra("duty", "[\"施工员\"]");
        intent.putExtra("project_name", "徐汇店");
        // The three sub-menus from CompletionAcceptanceActivityTest are reused, so both tests work
        // with the same menu.
        intent.putExtra("children", CompletionAcceptanceActivityTest.CHILDREN);
        AcceptanceRectificationListActivity act = Robolectric.buildActivity(AcceptanceRectificationListActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void listsTheRectificationsOfTheStatusAndOpensOne() {
        AcceptanceRectificationListActivity act = open();

        // The label "待整改" from the intent is sent as status "2", together with the global_id
        // extra.
        assertEquals("2", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("status"));
        assertEquals("G-1", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("global_project_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("徐汇店"));
        assertTrue(texts.toString(), texts.contains("墙面开裂"));
        assertTrue(texts.toString(), texts.contains("待整改"));

        androidx.recyclerview.widget.RecyclerView list = act.findViewById(R.id.activity_acceptance_rectification_list_recycler);
        // Position 0 is already bound, so its itemView can be clicked directly, and "R-11" is the
        // id of the first rectification the stub lists.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CompletionAcceptanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R-11", next.getStringExtra("id"));
    }

    @Test
    public void searchTextIsSentWithTheStatus() {
        AcceptanceRectificationListActivity act = open();
        // The search field starts hidden, and tapping its area shows it.
        act.findViewById(R.id.activity_acceptance_rectification_list_search_relative).performClick();
        android.widget.EditText search = act.findViewById(R.id.activity_acceptance_rectification_list_search);
        assertEquals(android.view.View.VISIBLE, search.getVisibility());
        // No submit is pressed: changing the text alone sends a new request with the search text,
        // status still "2" and page back at "1".
        search.setText("墙面");
        MallServer.settle();
        assertEquals("墙面", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("search"));
        assertEquals("2", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("status"));
        assertEquals("1", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("page"));
    }

    @Test
    public void theFilterSendsTheChosenStatusAndType() {
        AcceptanceRectificationListActivity act = open();
        act.findViewById(R.id.activity_acceptance_rectification_list_filter_Linear).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.CheckBox rectify = box(dialog, "待整改");
        // The dialog opens with the screen's current status already checked.
        assertTrue(rectify.isChecked());
        box(dialog, "验收合格").performClick();
        // Checking another status unchecks the first, so one status is sent at a time.
        assertTrue(!rectify.isChecked());
        box(dialog, "竣工验收").performClick();
        dialog.findViewById(R.id.dialog_screening_confirm).performClick();
        MallServer.settle();
        // "验收合格" is sent as status "4" and "竣工验收" as type "2".
        assertEquals("4", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("status"));
        assertEquals("2", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("type"));
        assertEquals("1", MallServer.last("V3Tj.CompletedBills.RectifyList").form.get("page"));
    }

    /**
     * Only direct children of the dialog's content group are searched, and the whole label must
     * match; otherwise it throws an AssertionError naming the label.
     */
    private static android.widget.CheckBox box(android.app.Dialog dialog, String label) {
        android.view.ViewGroup content = dialog.findViewById(R.id.dialog_screening_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.widget.CheckBox
                    && label.equals(((android.widget.CheckBox) content.getChildAt(i)).getText().toString())) {
                return (android.widget.CheckBox) content.getChildAt(i);
            }
        }
        throw new AssertionError("no " + label);
    }
}
