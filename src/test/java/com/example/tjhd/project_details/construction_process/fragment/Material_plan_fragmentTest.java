/*
 * Tests the material plan tab, module type 97, and the three forms its order rows open. Each test
 * installs the shared task answer, which also carries the material orders, and logs in; open()
 * builds the module page and settles. tap() finds a row button by label anywhere in the list and
 * returns the Intent it started. The test builds that Intent into the form, settles so the order
 * loads, checks it with showsTheOrder, then submits invalid and valid input and checks the toasts
 * and posted forms. The last tests cover a project without orders and an expired session.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.module.module_project_Activity;
import com.example.tjhd.project_quality_new.Add_material_acceptance_Activity;
import com.example.tjhd.project_quality_new.Confirm_the_change_Activity;
import com.example.tjhd.project_quality_new.material_delivery_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The material plan tab (module 97) as the project's module grid opens it, and its row actions. */
// A tall screen, so that every row of the short lists is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class Material_plan_fragmentTest {
    static { MallServer.get(); }

    /**
     * Page from the latest open().
     */
    private Activity activity;

    /**
     * Shared task answer installed in login() and closed in closeTasks().
     */
    private AutoCloseable tasks;

    @Before
    public void login() throws Exception {
        tasks = ConstructionTaskFragmentTest.projectTasks();
        Session.login(RuntimeEnvironment.getApplication());
    }

    private void open() {
        activity = Robolectric.buildActivity(module_project_Activity.class, ConstructionTaskFragmentTest.module("97")).setup().get();
        MallServer.settle();
    }

    /**
     * Depth-first search that returns the first Button in view order whose text equals the label,
     * or null; searching from the list reaches buttons inside any row.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent tap(String action) {
        View list = activity.findViewById(R.id.fragment_construction_material_recyclerView);
        // A label missing from the list makes button() return null, so this click throws and fails
        // the test.
        button(list, action).performClick();
        // The recorded Intent is returned for the test to build the form from.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The order is shown as material_details_Activity shows it: by label, no raw keys. */
    private static void showsTheOrder(Activity form) {
        List<String> texts = MallServer.texts(form);
        // Labels and values are separate texts: each label ends with a full-width colon and its
        // value sits in its own view.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("订单编号：", "PO-2026-001", "材料名称：", "静音门锁")));
        // A brace, or a Latin key before a full-width colon, means a raw field reached the form.
        for (String t : texts) assertFalse(t, t.contains("{") || t.matches("(?s).*[A-Za-z_]+：.*"));
    }

    /** Lists the orders (not the withdrawn ones) with their state and the user's actions. */
    @After
    public void closeTasks() throws Exception {
        tasks.close();
    }

    @Test
    public void showsOrdersWithActions() {
        open();
        // The material tab asks for the project with status 3, not the 0 the task page sends by
        // default.
        assertEquals("3", MallServer.last("V3En.Polymerized.Project").form.get("status"));
        List<String> texts = MallServer.texts(activity.findViewById(R.id.fragment_construction_material_recyclerView));
        assertTrue(texts.toString(), texts.contains("钢筋 HRB400 20吨"));
        assertTrue(texts.toString(), texts.contains("待供应商确认"));
        assertTrue(texts.toString(), texts.contains("确认信息"));
        assertTrue(texts.toString(), texts.contains("发货"));
        assertTrue(texts.toString(), texts.contains("收货"));
        // Orders the answer marks as withdrawn must be left out of the list.
        assertFalse(texts.toString(), texts.contains("已撤回的单"));
    }

    /** 确认信息: the supplier's confirmation refuses a rejection without a reason, posts an approval. */
    @Test
    public void confirmIsPosted() {
        open();
        Intent intent = tap("确认信息");
        assertEquals(Confirm_the_change_Activity.class.getName(), intent.getComponent().getClassName());
        Confirm_the_change_Activity form = Robolectric.buildActivity(Confirm_the_change_Activity.class, intent).setup().get();
        MallServer.settle();
        // The form loads the order by its qa_id, qa-1 for the row whose button is 确认信息.
        assertEquals("qa-1", MallServer.last("V3En.Purchase.GetOrder").form.get("qa_id"));
        showsTheOrder(form);
        // Radio two rejects; with no reason typed, submitting is refused with a toast.
        form.findViewById(R.id.activity_confirm_the_change_radio_two).performClick();
        form.findViewById(R.id.activity_confirm_the_change_button).performClick();
        // No settle comes before this check, so the refusal has to be decided on the click itself.
        assertEquals("请填写驳回说明", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.activity_confirm_the_change_radio_one).performClick();
        form.findViewById(R.id.activity_confirm_the_change_button).performClick();
        MallServer.settle();
        // Radio one approves, and the post carries status 1 for the same order.
        assertEquals("1", MallServer.last("V3En.Purchase.DoConfirm").form.get("status"));
        assertEquals("qa-1", MallServer.last("V3En.Purchase.DoConfirm").form.get("qa_id"));
    }

    /** 发货: the delivery form needs date, contact and phone, then posts them. */
    @Test
    public void deliveryIsPosted() {
        open();
        Intent intent = tap("发货");
        assertEquals(material_delivery_Activity.class.getName(), intent.getComponent().getClassName());
        material_delivery_Activity form = Robolectric.buildActivity(material_delivery_Activity.class, intent).setup().get();
        MallServer.settle();
        showsTheOrder(form);
        // Submitting with all three fields empty is refused first.
        form.findViewById(R.id.activity_material_delivery_button).performClick();
        assertEquals("请填写到货日期、联系人和联系电话", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.activity_material_delivery_arrive_time)).setText("2026-03-10");
        ((android.widget.EditText) form.findViewById(R.id.activity_material_delivery_contactor)).setText("赵六");
        ((android.widget.EditText) form.findViewById(R.id.activity_material_delivery_phone)).setText("13900000000");
        form.findViewById(R.id.activity_material_delivery_button).performClick();
        MallServer.settle();
        // Each action belongs to a different order in the answer: delivery is qa-2, acceptance
        // qa-3.
        assertEquals("qa-2", MallServer.last("V3En.Purchase.DoDeliver").form.get("qa_id"));
        assertEquals("赵六", MallServer.last("V3En.Purchase.DoDeliver").form.get("contactor"));
        assertEquals("2026-03-10", MallServer.last("V3En.Purchase.DoDeliver").form.get("arrive_time"));
    }

    /** 收货: the acceptance form needs the arrival date, then posts it with the order's products. */
    @Test
    public void acceptanceIsPosted() {
        open();
        Intent intent = tap("收货");
        assertEquals(Add_material_acceptance_Activity.class.getName(), intent.getComponent().getClassName());
        Add_material_acceptance_Activity form = Robolectric.buildActivity(Add_material_acceptance_Activity.class, intent).setup().get();
        MallServer.settle();
        showsTheOrder(form);
        // Submitting without an arrival date is refused with a toast.
        form.findViewById(R.id.activity_add_material_acceptance_button).performClick();
        assertEquals("请填写到货日期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.activity_add_material_acceptance_arrive_time)).setText("2026-03-11");
        form.findViewById(R.id.activity_add_material_acceptance_button).performClick();
        MallServer.settle();
        assertEquals("qa-3", MallServer.last("V3En.Purchase.DoCheck").form.get("qa_id"));
        assertEquals("2026-03-11", MallServer.last("V3En.Purchase.DoCheck").form.get("arrive_time"));
        // products is posted as one string built from the order's products; only the material name
        // is checked.
        assertTrue(MallServer.last("V3En.Purchase.DoCheck").form.get("products").contains("钢筋"));
        assertEquals("收货成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A project answered without material orders shows the no-data view (and keeps running). */
    @Test
    public void noOrdersShowsNoData() throws Exception {
        // Only the first load needs this answer, so the override closes after open().
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", "{\"ret\":200,\"msg\":\"\",\"data\":{\"project\":{\"address\":\"江南大道1号\"}}}")) {
            open();
        }
        // The material list's own no-data view, not the task page's, must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_construction_material_nodata).getVisibility());
    }

    /** ret 10101 on the list ends the session and opens the login screen. */
    @Test
    public void expiredSession() throws Exception {
        // The 10101 answer stays installed while the session and the login Intent are checked.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
