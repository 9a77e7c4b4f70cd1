/*
 * Drives the new material order screen opened with eid, project_id, address and global_id. Picking
 * a product in an alert dialog asks for that product's suppliers, a supplier is chosen from the
 * list, and quantity and date are filled in before the order is posted. The full flow checks each
 * field of the SetOrder form, including the products JSON array. The second test checks that an
 * incomplete form is refused with a toast and that no request is sent.
 */
package com.example.tjhd.material_plan.new_material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class new_material_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As Material_plan_fragment's new-plan button opens it. */
    private new_material_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), new_material_Activity.class);
        intent.putExtra("eid", "e-2001");
        intent.putExtra("project_id", "p-77");
        intent.putExtra("address", "上海浦东");
        intent.putExtra("global_id", "g1");
        new_material_Activity act = Robolectric.buildActivity(new_material_Activity.class, intent).setup().get();
        // Settles once the screen is built, so every caller starts from a loaded screen.
        MallServer.settle();
        return act;
    }

    @Test
    public void choosesMaterialAndSupplierAndPostsTheOrder() throws Exception {
        new_material_Activity act = open();
        act.findViewById(R.id.activity_new_material_product).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the product dialog is the product shown as 静音门锁 黑色. The main looper is idled
        // before settle so that work posted by the item click runs first.
        shadowOfDialog(pick).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        MallServer.settle();
        assertEquals("静音门锁 黑色", ((TextView) act.findViewById(R.id.activity_new_material_product)).getText().toString());
        // The supplier request carries the chosen product's id uu-1 and its spec 黑色 as separate
        // fields.
        Map<String, String> asked = MallServer.last("V3Tj.Product.GetSkuSupplierList").form;
        assertEquals("uu-1", asked.get("product_id"));
        assertEquals("黑色", asked.get("spec"));
        RecyclerView suppliers = act.findViewById(R.id.activity_new_material_recycler);
        // the form above fills Robolectric's small screen: lay the list out on its own
        lay(suppliers);
        List<String> texts = MallServer.texts(suppliers);
        assertTrue(texts.toString(), texts.contains("坚朗五金") && texts.contains("王力门业"));
        // Position 1 is the second supplier, whose id sup-2 must end up in the order; the list is
        // laid out again after the click.
        suppliers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adapter_choose_supplier_name_image).performClick();
        lay(suppliers);
        ((EditText) act.findViewById(R.id.activity_new_material_quantity)).setText("6");
        ((TextView) act.findViewById(R.id.activity_new_material_date)).setText("2027-01-10");
        // Quantity and date are set directly on the views. The posted form must carry them
        // unchanged, with products as a JSON array whose first entry holds uu_code, supplier_eid
        // and number.
        act.findViewById(R.id.activity_new_material_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Purchase.SetOrder").form;
        assertEquals("e-2001", form.get("eid"));
        assertEquals("2027-01-10", form.get("arrive_time"));
        assertEquals("上海浦东", form.get("address"));
        JSONObject product = new JSONArray(form.get("products")).getJSONObject(0);
        assertEquals("uu-1", product.getString("uu_code"));
        assertEquals("sup-2", product.getString("supplier_eid"));
        assertEquals("6", product.getString("number"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusesAnIncompleteOrder() {
        new_material_Activity act = open();
        // Counts SetOrder requests before the click so the test can show that none was added. Only
        // quantity is filled, so material, supplier and date are missing.
        int before = MallServer.requests("V3En.Purchase.SetOrder").size();
        ((EditText) act.findViewById(R.id.activity_new_material_quantity)).setText("6");
        act.findViewById(R.id.activity_new_material_button).performClick();
        assertEquals("请选择材料、供应商，填写数量和到货日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.Purchase.SetOrder").size());
    }

    private static void lay(RecyclerView list) {
        // Exact specs make the list 1080 by 1920 whatever its parent allows, so
        // findViewHolderForAdapterPosition has bound rows to return.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOfDialog(AlertDialog dialog) {
        // Named wrapper around Shadows.shadowOf, fully qualified because this class has no static
        // import of shadowOf.
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
