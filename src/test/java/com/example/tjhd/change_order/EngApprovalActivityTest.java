/*
 * Exercises the change-order approval screen, opened with the extras ChangeDetailsActivity passes.
 * The main test walks the full path: the default approver from Flow.Change.DefaultUser, a
 * replacement picked in choose_person_single_Activity, and a copy recipient picked in
 * orders_choose_person_Activity. Each picker's result is fed back with receiveResult, then the
 * Task.Change.Audit form is checked. Other tests cover an order whose change_other list is
 * emptied, and the rules that save needs a result and, for a refusal, an opinion. After save,
 * tests poll with idleUntil until the audit request appears instead of settling once.
 */
package com.example.tjhd.change_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.material_plan.orders_person.orders_choose_person_Activity;
import com.fenlenor.shop.MallServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EngApprovalActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        // Every test needs a stored session before the screen is built.
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As ChangeDetailsActivity's approve button opens it. */
    private EngApprovalActivity open() {
        // Mirrors the extras the details screen sends; settling lets the default-approver request
        // be answered before tests read the approver field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngApprovalActivity.class);
        intent.putExtra("code", "BG-2026-007");
        intent.putExtra("flow_code", "F-1");
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("xm_id", "p-77");
        // ratio is passed as an int, matching the value ChangeDetailsActivityTest asserts on the
        // approval intent.
        intent.putExtra("ratio", 1);
        intent.putExtra("mglobal_id", "g1");
        EngApprovalActivity act = Robolectric.buildActivity(EngApprovalActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void approvesWithAChosenApproverAndCopy() throws Exception {
        EngApprovalActivity act = open();
        // The default-approver request uses the flow code from the extras.
        assertEquals("F-1", MallServer.last("Flow.Change.DefaultUser").form.get("code"));
        TextView person = act.findViewById(R.id.activity_examine_approve_change_person);
        assertEquals("赵经理", person.getText().toString());
        // Approval is chosen first; the status "1" in the final form comes from this choice.
        act.findViewById(R.id.ima_engapproval_change_results_yes).performClick();

        // another approver, through choose_person_single_Activity
        act.findViewById(R.id.activity_examine_approve_change_person_sp).performClick();
        MallServer.settle();
        // Clicking the approver row must start the single-person picker, built here from that
        // exact intent.
        Intent toSingle = shadowOf(act).getNextStartedActivity();
        assertEquals(choose_person_single_Activity.class.getName(), toSingle.getComponent().getClassName());
        choose_person_single_Activity single = Robolectric.buildActivity(choose_person_single_Activity.class, toSingle).setup().get();
        RecyclerView frames = single.findViewById(R.id.activity_choose_person_single_recycler);
        assertTrue(MallServer.texts(frames).toString(), MallServer.texts(frames).toString().contains("工程部"));
        // Tapping the first group's expand area reveals its people; idling the main looper lets
        // the list rebind before it is read.
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_add_person_linear).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(MallServer.texts(frames).contains("李工"));
        // Clicking row 0 picks a person and finishes with result code 1, with the choice in the
        // result intent.
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, shadowOf(single).getResultCode());
        // Robolectric does not carry results between activities, so the picker's result is
        // delivered to the approval screen by hand.
        shadowOf(act).receiveResult(toSingle, 1, shadowOf(single).getResultIntent());
        assertEquals("李工", person.getText().toString());

        // copy to others, through orders_choose_person_Activity (Validate_person checks there is someone)
        act.findViewById(R.id.activity_examine_approve_change_csr_linear).performClick();
        MallServer.settle();
        Intent toOrders = shadowOf(act).getNextStartedActivity();
        assertEquals(orders_choose_person_Activity.class.getName(), toOrders.getComponent().getClassName());
        orders_choose_person_Activity orders = Robolectric.buildActivity(orders_choose_person_Activity.class, toOrders).setup().get();
        RecyclerView list = orders.findViewById(R.id.activity_choose_person_single_recycler);
        // Expands the first group, selects row 1, and confirms with the button, which returns 101
        // and the chosen people as a JSON array in the json extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_add_person_linear).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        orders.findViewById(R.id.activity_choose_person_single_button).performClick();
        assertEquals(101, shadowOf(orders).getResultCode());
        // The first chosen entry's uid_long is what the audit later sends as copy_uid.
        assertEquals("u-2003", new JSONArray(shadowOf(orders).getResultIntent().getStringExtra("json")).getJSONObject(0).getString("uid_long"));
        shadowOf(act).receiveResult(toOrders, 101, shadowOf(orders).getResultIntent());
        assertTrue(MallServer.texts(act).contains("王工"));

        act.findViewById(R.id.but_engapproval_change_save).performClick();
        // Waits until the audit request is recorded instead of settling a fixed amount.
        MallServer.idleUntil(() -> MallServer.last("Task.Change.Audit") != null);
        Map<String, String> form = MallServer.last("Task.Change.Audit").form;
        assertEquals("BG-2026-007", form.get("code"));
        assertEquals("1", form.get("status"));
        // next_uid is the replacement approver picked above, not the default one.
        assertEquals("u-2002", form.get("next_uid"));
        assertEquals("u-2003", form.get("copy_uid"));
    }

    @Test
    public void approvesAChangeWithoutItems() throws Exception {
        // The lazy regex removes everything from the start of change_other to the first occurrence
        // of a closing pattern ending in a comma, leaving an empty array. It depends on that
        // pattern first appearing at the end of the array.
        String item = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/Task.Change.Item.json")), "UTF-8")
                .replaceFirst("\"change_other\":\\[.*?\\}\\]\\}\\}\\],", "\"change_other\":[],");
        try (AutoCloseable a = MallServer.answer("Task.Change.Item", item)) {
            EngApprovalActivity act = open();
            // Counted first, so the wait below detects this test's own audit request rather than
            // an earlier one.
            int sent = MallServer.requests("Task.Change.Audit").size();
            act.findViewById(R.id.ima_engapproval_change_results_yes).performClick();
            act.findViewById(R.id.but_engapproval_change_save).performClick();
            // The wait ends once a new audit request is recorded, even though the order has no
            // other items.
            MallServer.idleUntil(() -> MallServer.requests("Task.Change.Audit").size() > sent);
            assertEquals("1", MallServer.last("Task.Change.Audit").form.get("status"));
        }
    }

    @Test
    public void refusesWithoutResultOrOpinion() {
        EngApprovalActivity act = open();
        act.findViewById(R.id.but_engapproval_change_save).performClick();
        // With no result picked, save only shows a toast.
        assertEquals("请选择审批结果", ShadowToast.getTextOfLatestToast());
        // Choosing refusal makes an opinion required before save will post.
        act.findViewById(R.id.ima_engapproval_change_results_no).performClick();
        act.findViewById(R.id.but_engapproval_change_save).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.edi_engapproval_change_opinion)).setText("金额偏高");
        act.findViewById(R.id.but_engapproval_change_save).performClick();
        // The wait condition is the check here: an audit request whose status is 2, the refusal,
        // must be recorded.
        MallServer.idleUntil(() -> MallServer.last("Task.Change.Audit") != null && "2".equals(MallServer.last("Task.Change.Audit").form.get("status")));
    }
}
