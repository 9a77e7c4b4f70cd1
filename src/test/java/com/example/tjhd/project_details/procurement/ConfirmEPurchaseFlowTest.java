/*
 * Walks the confirm-e-purchase flow one activity at a time, building each screen from the intent
 * the previous one started, because Robolectric records started intents rather than launching
 * them. login() installs the GetMallData answer read from GOODS before each test and restore()
 * closes it afterwards; some tests replace it inside try blocks. The main test picks a second SKU
 * whose unit differs from the plan's and fills in the conversion ratio. It then returns the choice
 * to the same confirm screen through newIntent, which posts SetSku with the code, the SKU and the
 * ratio. Other tests cover a good without a subtitle, confirming with no good, the extra-spec
 * dialog when adding a made-to-measure SKU, and an expired session.
 */
package com.example.tjhd.project_details.procurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.material_control.ConfirmEPurchaseActivity;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * 确认e购: ConfirmEPurchaseActivity → other_commodity_list_Activity → Commodity_details_Activity (spec
 * dialog, unit conversion dialog) → back to ConfirmEPurchaseActivity, which posts the chosen SKU.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmEPurchaseFlowTest {
    static { MallServer.get(); }

    /** The mall's goods search and details (the shared data file holds the mall switch's answer). */
    static final String GOODS = "src/test/resources/materials/MallTj.Product.GetMallData.json";
    /**
     * Holds the answer installed in login(), so restore() can close it after each test.
     */
    private AutoCloseable goods;

    @Before
    public void login() throws Exception {
        Session.login(RuntimeEnvironment.getApplication());
        // Paths.get resolves the relative GOODS path against the working directory, so the tests
        // must run from the module root; the bytes are decoded as UTF-8.
        goods = MallServer.answer("MallTj.Product.GetMallData",
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(GOODS)), java.nio.charset.StandardCharsets.UTF_8));
    }

    @After
    public void restore() throws Exception {
        goods.close();
    }

    /** As material_control_details_Activity's 确认e购 button opens it. */
    private ActivityController<ConfirmEPurchaseActivity> confirm() {
        // The extras describe a plan line of 12 樘 with code M-001; the quantity and unit feed the
        // conversion prompt later, and the code becomes the SetSku code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmEPurchaseActivity.class);
        intent.putExtra("global_id", "g1");
        intent.putExtra("unit", "樘");
        intent.putExtra("isConfirm", "0");
        intent.putExtra("quantity", "12");
        intent.putExtra("code", "M-001");
        intent.putExtra("mtype", "定制品");
        intent.putExtra("titleName", "确认e购");
        // Returns the controller rather than the activity, so the test can later deliver a new
        // intent to this same instance.
        return Robolectric.buildActivity(ConfirmEPurchaseActivity.class, intent).setup();
    }

    @Test
    public void chooseAGoodWithAnotherUnitAndConfirmIt() {
        ActivityController<ConfirmEPurchaseActivity> controller = confirm();
        ConfirmEPurchaseActivity act = controller.get();
        assertTrue(MallServer.texts(act).contains("确认e购"));
        // The specify button starts the goods list tagged 确认e购 instead of picking a good on this
        // screen.
        act.findViewById(R.id.activity_confirm_e_purchase_specify).performClick();
        Intent toList = shadowOf(act).getNextStartedActivity();
        assertEquals(other_commodity_list_Activity.class.getName(), toList.getComponent().getClassName());
        assertEquals("确认e购", toList.getStringExtra("tag"));

        other_commodity_list_Activity list = Robolectric.buildActivity(other_commodity_list_Activity.class, toList).setup().get();
        MallServer.settle();
        // The list search and the details request both go through MallTj.Product.GetMallData;
        // mall_service tells them apart, App.Category.Search here and App.Mall.GetInfo below.
        assertEquals("App.Category.Search", MallServer.last("MallTj.Product.GetMallData").form.get("mall_service"));
        List<String> texts = MallServer.texts(list);
        assertTrue(texts.toString(), texts.contains("静音门锁") && texts.contains("坚朗五金") && texts.contains("销量35"));
        ((RecyclerView) list.findViewById(R.id.activity_other_commodity_list_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        assertEquals(Commodity_details_Activity.class.getName(), toDetails.getComponent().getClassName());
        // Tapping the first good passes its sku_id s-11 to the details screen.
        assertEquals("s-11", toDetails.getStringExtra("sku_id"));

        Commodity_details_Activity details = Robolectric.buildActivity(Commodity_details_Activity.class, toDetails).setup().get();
        MallServer.settle();
        Map<String, String> asked = MallServer.last("MallTj.Product.GetMallData").form;
        assertEquals("App.Mall.GetInfo", asked.get("mall_service"));
        assertEquals("p-1", asked.get("id"));
        texts = MallServer.texts(details);
        assertTrue(texts.toString(), texts.contains("静音门锁") && texts.contains("单位    樘") && texts.contains("坚朗五金") && texts.contains("黑色"));
        // With the 确认e购 tag the add button reads 确定; with 其他资源 it reads 加入采购清单, as a later test
        // shows.
        assertEquals("确定", ((TextView) details.findViewById(R.id.activity_commodity_details_button_addCommodity)).getText().toString());
        // the product's pictures: one Commodity_ImageDetailFragment a picture
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.activity_commodity_details_pager);
        assertEquals(1, pager.getAdapter().getCount());
        boolean picture = false;
        // Scans every fragment for a picture fragment whose view is built and holds the image
        // view.
        for (androidx.fragment.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            picture |= f instanceof com.example.tjhd.project_details.procurement.details.Commodity_ImageDetailFragment
                    && f.getView() != null && f.getView().findViewById(R.id.image) != null;
        }
        assertTrue(picture);

        // the spec dialog: pick the other SKU (unit 套)
        details.findViewById(R.id.activity_commodity_details_spec_linear).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        LinearLayout specs = spec.findViewById(R.id.commodity_choose_spec_dialog_linear);
        // The spec dialog lists two SKUs; the one at index 1, 定制, has unit 套.
        assertEquals(2, specs.getChildCount());
        assertEquals("定制", ((TextView) specs.getChildAt(1)).getText().toString());
        specs.getChildAt(1).performClick();
        assertTrue(MallServer.texts(details).contains("单位    套"));
        // a type 3 SKU opens the fill-in dialog for its extra specs
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(R.id.commodity_fill_morespec_dialog_close).performClick();

        // 套 differs from the plan's 樘: the unit conversion dialog asks for the ratio
        details.findViewById(R.id.activity_commodity_details_button_addCommodity).performClick();
        Dialog conversion = ShadowDialog.getLatestDialog();
        // The prompt combines the plan's quantity and unit, 12樘, with the good's unit 套.
        assertEquals("材料计划量 12樘，商品单位为套，请填写换算关系",
                ((TextView) conversion.findViewById(R.id.unit_conversion_dialog_content)).getText().toString());
        conversion.findViewById(R.id.unit_conversion_dialog_ok).performClick();
        // OK with empty ratio fields only toasts; filling in 1 and 2 lets the next OK go through.
        assertEquals("请填写换算关系", ShadowToast.getTextOfLatestToast());
        ((EditText) conversion.findViewById(R.id.unit_conversion_dialog_lparam)).setText("1");
        ((EditText) conversion.findViewById(R.id.unit_conversion_dialog_rparam)).setText("2");
        conversion.findViewById(R.id.unit_conversion_dialog_ok).performClick();
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmEPurchaseActivity.class.getName(), back.getComponent().getClassName());
        // With lparam 1 and rparam 2, the 12 planned units come back as quantity 24, together with
        // the chosen SKU s-12.
        assertEquals("24", back.getStringExtra("quantity"));
        assertEquals("s-12", back.getStringExtra("sku_id"));

        // singleTask: the confirm screen gets the choice as a new intent
        controller.newIntent(back);
        texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("静音门锁定制") && texts.contains("单位：套") && texts.contains("x 24") && texts.contains("坚朗五金"));
        act.findViewById(R.id.activity_confirm_e_purchase_button).performClick();
        MallServer.settle();
        // SetSku carries the plan code M-001, the chosen SKU s-12 and both ratio values as typed.
        Map<String, String> form = MallServer.last("Task.Material.SetSku").form;
        assertEquals("M-001", form.get("code"));
        assertEquals("s-12", form.get("sku_code"));
        assertEquals("1", form.get("convert_lparam"));
        assertEquals("2", form.get("convert_rparam"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aGoodWithoutASubtitleStillShowsAndOpens() throws Exception {
        // The canned list item has no subtitle field; the row must still show its shop and sales
        // and open its details.
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", "{\"ret\":200,\"msg\":\"\",\"data\":{\"list\":[{\"img\":\"p1.png\","
                + "\"name\":\"静音门锁\",\"type\":\"1\",\"sale_price\":\"120\",\"batch_price\":\"99\",\"sale_num\":\"35\","
                + "\"sname\":\"坚朗五金\",\"sku_id\":\"s-11\",\"id\":\"p-1\"}]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), other_commodity_list_Activity.class);
            // name is empty here, and the list still searches and shows the canned item.
            intent.putExtra("name", "");
            intent.putExtra("global_id", "g1");
            intent.putExtra("code", "M-001");
            intent.putExtra("tag", "确认e购");
            other_commodity_list_Activity list = Robolectric.buildActivity(other_commodity_list_Activity.class, intent).setup().get();
            MallServer.settle();
            List<String> texts = MallServer.texts(list);
            assertTrue(texts.toString(), texts.contains("坚朗五金") && texts.contains("销量35"));
            ((RecyclerView) list.findViewById(R.id.activity_other_commodity_list_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("s-11", shadowOf(list).getNextStartedActivity().getStringExtra("sku_id"));
        }
    }

    @Test
    public void refusesToConfirmWithoutAGood() {
        ConfirmEPurchaseActivity act = confirm().get();
        int before = MallServer.requests("Task.Material.SetSku").size();
        // Without a chosen good, confirm only toasts 请选择商品 and posts no SetSku.
        act.findViewById(R.id.activity_confirm_e_purchase_button).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("Task.Material.SetSku").size());
    }

    @Test
    public void addingAMadeToMeasureGoodAsksForItsSpecs() {
        // Opened with the 其他资源 tag, the details screen posts SetSku itself and finishes, with no
        // confirm screen to return to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Commodity_details_Activity.class);
        intent.putExtra("id", "p-1");
        intent.putExtra("sku_id", "s-11");
        intent.putExtra("tag", "其他资源");
        intent.putExtra("global_id", "g1");
        intent.putExtra("code", "M-001");
        Commodity_details_Activity details = Robolectric.buildActivity(Commodity_details_Activity.class, intent).setup().get();
        MallServer.settle();
        assertEquals("加入采购清单", ((TextView) details.findViewById(R.id.activity_commodity_details_button_addCommodity)).getText().toString());
        details.findViewById(R.id.activity_commodity_details_spec_linear).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.commodity_choose_spec_dialog_linear)).getChildAt(1).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // OK with the first spec line empty only toasts 请填写规格.
        more.findViewById(R.id.commodity_fill_morespec_dialog_ok).performClick();
        assertEquals("请填写规格", ShadowToast.getTextOfLatestToast());
        LinearLayout lines = more.findViewById(R.id.commodity_fill_morespec_dialog_linear);
        ((EditText) lines.getChildAt(0)).setText("宽900");
        // The add button appends a second input to the lines layout, at index 1.
        more.findViewById(R.id.commodity_fill_morespec_dialog_add).performClick();
        ((EditText) lines.getChildAt(1)).setText("高2100");
        more.findViewById(R.id.commodity_fill_morespec_dialog_ok).performClick();
        details.findViewById(R.id.activity_commodity_details_button_addCommodity).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Task.Material.SetSku").form;
        assertEquals("s-12", form.get("sku_code"));
        // The filled spec lines are joined with semicolons into sku_remarks, so 宽900 and 高2100
        // become 宽900;高2100.
        assertEquals("宽900;高2100", form.get("sku_remarks"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void expiredSessionOnTheGoodGoesToLogin() throws Exception {
        // ret 10101 on the details request makes the screen clear the session and start
        // LoginActivity.
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Commodity_details_Activity.class);
            intent.putExtra("id", "p-1");
            intent.putExtra("sku_id", "s-11");
            intent.putExtra("tag", "");
            Commodity_details_Activity details = Robolectric.buildActivity(Commodity_details_Activity.class, intent).setup().get();
            MallServer.settle();
            assertTrue(Session.cleared(details));
            assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
