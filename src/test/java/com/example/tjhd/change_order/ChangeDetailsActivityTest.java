/*
 * Covers the change-order details screen opened with the extras a change-order to-do passes. It
 * checks the two requests sent on opening, the buttons shown and the screens they start, and the
 * cost-row adapter when one holder is reused. It also covers recall through its dialog, the
 * history revealed by dragging up, and an order with its impact section removed. Two failure
 * replies are tested: ret 10101 clears the session and starts LoginActivity, and another ret
 * toasts its message. Edited replies are built by string replacement on the seed Task.Change.Item
 * file and installed for one block at a time.
 */
package com.example.tjhd.change_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.change_order.adapter.ChangeDetailsEffectAdapter;
import com.example.tjhd.change_order.constructor.HistoryCostBean;
import com.fenlenor.shop.MallServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailsActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        // Every test needs a stored session before the screen is built.
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As todo_fragment_Adapter opens a change-order to-do (case 4). */
    private ChangeDetailsActivity open() {
        // Every test opens through here; settling at the end means both startup requests are
        // answered before any view is read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDetailsActivity.class);
        intent.putExtra("code", "BG-2026-007");
        intent.putExtra("xm_id", "p-77");
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("mglobal_id", "g1");
        ChangeDetailsActivity act = Robolectric.buildActivity(ChangeDetailsActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheOrderAndOpensEditAndApproval() {
        ChangeDetailsActivity act = open();
        // The form key for the global id is not pinned down. The expression yields "g1" when any
        // form value equals it and null otherwise, so a missing id fails the equality.
        assertEquals("g1", MallServer.last("Task.Settlement.ChangeSwitch").form.values().contains("g1") ? "g1" : null);
        assertEquals("BG-2026-007", MallServer.last("Task.Change.Item").form.get("code"));
        List<String> texts = MallServer.texts(act);
        // The section title and the order code are both expected in the visible text after
        // loading.
        assertTrue(texts.toString(), texts.contains("变更(洽商)单信息") && texts.contains("BG-2026-007"));
        // With the seed data the edit button is shown and the confirm button is hidden.
        assertEquals(View.VISIBLE, act.findViewById(R.id.but_change_details_EDIT).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.but_change_details_CONFIRM).getVisibility());

        act.findViewById(R.id.but_change_details_EDIT).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(NewChangeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
        // flow_code F-1 is not among the extras this test passed, so it reaches the edit intent
        // from the loaded order.
        assertEquals("F-1", edit.getStringExtra("flow_code"));

        act.findViewById(R.id.but_change_details_AUDIT).performClick();
        Intent audit = shadowOf(act).getNextStartedActivity();
        assertEquals(EngApprovalActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("BG-2026-007", audit.getStringExtra("code"));
        // ratio is an int extra here, and EngApprovalActivityTest opens its screen with the same
        // value 1.
        assertEquals(1, audit.getIntExtra("ratio", 0));
    }

    /** A cost row's holder reused for a row with a second price shows party A's labels again. */
    @Test
    public void aReusedCostRowWithASecondPriceShowsPartyALabels() {
        ChangeDetailsActivity act = open();
        // The adapter is driven directly, outside the screen's own list, to control exactly which
        // row each holder is bound to.
        ChangeDetailsEffectAdapter adapter = new ChangeDetailsEffectAdapter(act);
        Gson gson = new Gson();
        ArrayList<HistoryCostBean> rows = new ArrayList<>();
        // The first row has no second price; the second adds price2, total2 and ratio.
        rows.add(gson.fromJson("{\"name\":\"铝板\",\"price\":\"120\",\"total\":\"12000\"}", HistoryCostBean.class));
        rows.add(gson.fromJson("{\"name\":\"龙骨\",\"price\":\"80\",\"total\":\"8000\",\"price2\":\"60\",\"total2\":\"6000\",\"ratio\":\"75\"}",
                HistoryCostBean.class));
        adapter.updataList(rows);
        ChangeDetailsEffectAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(act), 0);
        // Binding row 0 and then row 1 into the same holder imitates recycling; the labels after
        // the second bind must be party A's, not whatever row 0 left behind.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("甲方单价：", ((TextView) holder.itemView.findViewById(R.id.tx_change_details_effect_jia_price_name)).getText().toString());
        assertEquals("甲方合价：", ((TextView) holder.itemView.findViewById(R.id.tx_change_details_effect_jia_price_all_name)).getText().toString());
    }

    @Test
    public void recallPostsTheStatus() {
        ChangeDetailsActivity act = open();
        act.findViewById(R.id.but_change_details_RECALL).performClick();
        // Recall asks for confirmation first; in this dialog the negative button is the one that
        // goes ahead and sends the request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MallServer.settle();
        // Recalling posts status 1 together with the order code.
        assertEquals("1", MallServer.last("Task.Change.ChangeStatus").form.get("status"));
        assertEquals("BG-2026-007", MallServer.last("Task.Change.ChangeStatus").form.get("code"));
    }

    @Test
    public void draggingUpShowsTheAdjustmentHistory() throws Exception {
        // The empty history array in the seed file is replaced by one entry. If the quoted text
        // stops matching, nothing is replaced and the last assertion fails.
        String item = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/Task.Change.Item.json")), "UTF-8")
                .replace("\"history\":[]", "\"history\":[{\"created_at\":\"2026-12-02 10:00:00\",\"created_user\":\"张三\",\"updated_user\":\"李四\","
                        + "\"total\":{\"before\":\"12000\",\"after\":\"9000\"},\"record\":[],\"impact\":{}}]");
        try (AutoCloseable a = MallServer.answer("Task.Change.Item", item)) {
            ChangeDetailsActivity act = open();
            // Before the drag, the history line must not be visible.
            assertTrue(!MallServer.texts(act).contains("李四调整了张三的洽商内容"));
            View drag = act.findViewById(R.id.dra_change_details);
            // scrolled to the end of the page first
            ((android.widget.ScrollView) act.findViewById(R.id.cust_change_details)).fullScroll(View.FOCUS_DOWN);
            // Runs the work the scroll posted before the gesture begins.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            long t = android.os.SystemClock.uptimeMillis();
            // Pressing at y 2000 and moving to y 10 is an upward drag of 1990 pixels, all stamped
            // from the same start time t.
            drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 2000, 0));
            drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 10, 0));
            drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, 10, 0));
            // Runs the work the gesture posted, so the history rows are in the list before it is
            // laid out.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            androidx.recyclerview.widget.RecyclerView list = act.findViewById(R.id.recy_change_details);
            // lay every row out, as the scroll view around the list would
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            // The 20000-pixel height keeps the history row inside the laid-out area, so
            // MallServer.texts can find its bound text.
            list.layout(0, 0, 1080, 20000);
            // The history line names the updating user before the user who created the content.
            assertTrue(MallServer.texts(list).toString(), MallServer.texts(list).contains("李四调整了张三的洽商内容"));
        }
    }

    @Test
    public void anOrderWithoutItsImpactStillShows() throws Exception {
        // The replaced text includes the trailing comma, so removing the change_affect object
        // leaves well-formed JSON without the impact section.
        String item = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/Task.Change.Item.json")), "UTF-8")
                .replace("\"change_affect\":{\"after\":{\"status\":\"3\",\"days\":\"3\",\"content\":\"工期顺延\"}},", "");
        try (AutoCloseable a = MallServer.answer("Task.Change.Item", item)) {
            List<String> texts = MallServer.texts(open());
            // The screen must still render its main fields when the impact section is absent.
            assertTrue(texts.toString(), texts.contains("变更(洽商)单信息") && texts.contains("BG-2026-007"));
        }
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // Failing only the first startup request is enough to send the screen to the login.
        try (AutoCloseable a = MallServer.answer("Task.Settlement.ChangeSwitch", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            ChangeDetailsActivity act = open();
            assertTrue(Session.cleared(act));
            // Here LoginActivity must be the very next activity started, with nothing before it.
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverMessageShown() throws Exception {
        // ret 404 carries a msg, which the screen must toast unchanged.
        try (AutoCloseable a = MallServer.answer("Task.Change.Item", "{\"ret\":404,\"msg\":\"变更单不存在\",\"data\":null}")) {
            open();
            assertEquals("变更单不存在", ShadowToast.getTextOfLatestToast());
        }
    }
}
