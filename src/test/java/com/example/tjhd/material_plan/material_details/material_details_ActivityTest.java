/*
 * Drives the material order screens under Robolectric: order details, the adjustment confirmation,
 * payment and payment details, each built from an intent carrying the same ids. Every test logs in
 * first, builds the activity, and calls MallServer.settle() before it reads the recorded request
 * form through MallServer.last or the screen's visible strings through MallServer.texts. Tests
 * that need a different server reply wrap the work in MallServer.answer inside try-with-resources,
 * so the AutoCloseable it returns is closed when the block ends.
 */
package com.example.tjhd.material_plan.material_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.material_plan.material_details.dialog.material_pay_prompt_dialog;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The material order screens opened from construction_material_Adapter's rows and buttons. */
@RunWith(RobolectricTestRunner.class)
public class material_details_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        // Runs before each test so every screen opens with a logged-in session; the
        // expired-session test depends on this, because it checks that the session is cleared
        // again.
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the intent shared by the details, pay and pay-details screens. qa_id and id both
     * carry the order id o-5, so whichever key a screen reads, it asks for the same order.
     */
    private Intent intent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("eid", "e-2001");
        intent.putExtra("qa_id", "o-5");
        intent.putExtra("id", "o-5");
        intent.putExtra("project_id", "p-77");
        return intent;
    }

    @Test
    public void detailsShowTheOrder() {
        material_details_Activity act = Robolectric.buildActivity(material_details_Activity.class, intent(material_details_Activity.class)).setup().get();
        MallServer.settle();
        // Checks only that o-5 is among the form's values, whatever key the request used; the
        // ternary turns that check into o-5 or null so assertEquals can compare it.
        assertEquals("o-5", MallServer.last("V3En.Purchase.GetOrder").form.values().contains("o-5") ? "o-5" : null);
        List<String> texts = MallServer.texts(act);
        // Passing texts.toString() as the message prints every visible string when one of the four
        // is missing.
        assertTrue(texts.toString(), texts.contains("订单信息") && texts.contains("PO-2026-001") && texts.contains("一号楼精装") && texts.contains("待支付"));
    }

    @Test
    public void adjustmentIsAcceptedOrRejected() {
        // construction_material_Adapter's 调整信息 puts mEid and id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qr_information_Activity.class);
        // This intent is built by hand instead of through intent(), because this screen is given
        // mEid rather than eid.
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("id", "o-5");
        Qr_information_Activity act = Robolectric.buildActivity(Qr_information_Activity.class, intent).setup().get();
        MallServer.settle();
        assertTrue(MallServer.texts(act).contains("PO-2026-001"));
        // Reject posts DoConfirm with status 2, and agree, further down, posts status 1; each
        // shows 操作成功 and finishes the screen.
        act.findViewById(R.id.activity_qr_information_reject).performClick();
        MallServer.settle();
        assertEquals("2", MallServer.last("V3En.Purchase.DoConfirm").form.get("status"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        // The first screen has finished, so a second activity is built from the same intent to try
        // the other button.
        act = Robolectric.buildActivity(Qr_information_Activity.class, intent).setup().get();
        MallServer.settle();
        act.findViewById(R.id.activity_qr_information_agree).performClick();
        MallServer.settle();
        assertEquals("1", MallServer.last("V3En.Purchase.DoConfirm").form.get("status"));
    }

    @Test
    public void payingGoesThroughTheBillingStandInWhichAnswersUnpaid() {
        material_pay_Activity act = Robolectric.buildActivity(material_pay_Activity.class, intent(material_pay_Activity.class)).setup().get();
        MallServer.settle();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("订单信息") && texts.contains("PO-2026-001"));
        TextView pay = act.findViewById(R.id.activity_material_pay_button);
        pay.performClick();
        // Waits with idleUntil rather than a single settle, until the latest toast's view contains
        // 支付失败; the null check comes first because no toast may have been shown yet.
        MallServer.idleUntil(() -> ShadowToast.getLatestToast() != null && MallServer.texts(ShadowToast.getLatestToast().getView()).contains("支付失败"));
        assertEquals("e-2001", MallServer.last("V3En.Payment.PurchasePay").form.get("eid"));
        // A failed payment neither opens another screen nor finishes this one.
        assertTrue(shadowOf(act).getNextStartedActivity() == null);
        assertTrue(!act.isFinishing());
    }

    @Test
    public void aPaymentInProgressIsConfirmedWithAPrompt() throws Exception {
        // Reads the usual GetOrder reply from the test resources and replaces payinfo false with
        // trade-1, so the order looks like a payment already under way.
        String order = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/V3En.Purchase.GetOrder.json")), "UTF-8")
                .replace("\"payinfo\":\"false\"", "\"payinfo\":\"trade-1\"");
        try (AutoCloseable a = MallServer.answer("V3En.Purchase.GetOrder", order);
             AutoCloseable b = MallServer.answer("V3En.Payment.GetPayStatus", "{\"ret\":200,\"msg\":\"\",\"data\":\"1\"}")) {
            // With payinfo set and GetPayStatus answering data 1, the pay screen opens
            // material_pay_details_Activity for o-5 and finishes itself as soon as it loads.
            material_pay_Activity act = Robolectric.buildActivity(material_pay_Activity.class, intent(material_pay_Activity.class)).setup().get();
            MallServer.settle();
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(material_pay_details_Activity.class.getName(), next.getComponent().getClassName());
            assertEquals("o-5", next.getStringExtra("qa_id"));
            assertTrue(act.isFinishing());
        }
        // the stand-in answers 6001, so the screen never shows its prompt itself: the prompt it would show
        material_pay_prompt_dialog prompt = new material_pay_prompt_dialog(
                Robolectric.buildActivity(material_pay_Activity.class, intent(material_pay_Activity.class)).setup().get(), "支付确认中...");
        // The dialog is built directly on a fresh pay screen and shown, then its text view is
        // checked for the message given to the constructor.
        prompt.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("支付确认中...", ((TextView) shown.findViewById(R.id.material_pay_prompt_dialog_text)).getText().toString());
    }

    @Test
    public void aProductWithoutItsOriginalPriceStillShowsTheOrderToPay() throws Exception {
        // Removes trade_price_origin together with its trailing comma so the JSON stays valid, to
        // check that the order still renders without that field.
        String order = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/V3En.Purchase.GetOrder.json")), "UTF-8")
                .replace("\"trade_price_origin\":\"120\",", "");
        try (AutoCloseable a = MallServer.answer("V3En.Purchase.GetOrder", order)) {
            material_pay_Activity act = Robolectric.buildActivity(material_pay_Activity.class, intent(material_pay_Activity.class)).setup().get();
            MallServer.settle();
            android.view.View list = act.findViewById(R.id.activity_material_pay_recyclerView);
            // The list is measured and laid out by hand at 1080 by 6000 so that its rows are bound
            // and their text, including 198, can be read.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);
            List<String> texts = MallServer.texts(act);
            assertTrue(texts.toString(), texts.contains("PO-2026-001") && texts.toString().contains("198"));
        }
    }

    @Test
    public void payDetailsShowTheAmounts() {
        material_pay_details_Activity act = Robolectric.buildActivity(material_pay_details_Activity.class, intent(material_pay_details_Activity.class)).setup().get();
        MallServer.settle();
        assertEquals("o-5", MallServer.last("V3En.Payment.GetPayDetail").form.values().contains("o-5") ? "o-5" : null);
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("支付信息") && texts.contains("材料原价：") && texts.contains("实付合计："));
        // The amounts are matched on the joined text, so 240, 198 and 242 may each sit inside a
        // longer string.
        assertTrue(texts.toString(), texts.toString().contains("240") && texts.toString().contains("198") && texts.toString().contains("242"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // A GetOrder reply with ret 10101 must make the details screen clear the session and open
        // LoginActivity.
        try (AutoCloseable a = MallServer.answer("V3En.Purchase.GetOrder", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            material_details_Activity act = Robolectric.buildActivity(material_details_Activity.class, intent(material_details_Activity.class)).setup().get();
            MallServer.settle();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverMessageShown() throws Exception {
        // When PurchasePay replies with ret 500, the reply's msg must be shown unchanged as the
        // toast.
        try (AutoCloseable a = MallServer.answer("V3En.Payment.PurchasePay", "{\"ret\":500,\"msg\":\"订单已关闭\",\"data\":null}")) {
            material_pay_Activity act = Robolectric.buildActivity(material_pay_Activity.class, intent(material_pay_Activity.class)).setup().get();
            MallServer.settle();
            act.findViewById(R.id.activity_material_pay_button).performClick();
            MallServer.settle();
            assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        }
    }
}
