/*
 * Covers the project goods list opened as module 95. The tests load the project's goods for one
 * enterprise and project, choose one item and post an order, refuse an order with nothing chosen,
 * and show a server error message. open() builds the activity with the four extras the details
 * fragment passes and settles its requests before returning. The order test decodes the products
 * JSON array posted in the SetOrder form.
 */
package com.example.tjhd.project_details.procurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Commodity_list_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the list with global_id g1, auth RW, enterprise e-2001 and project p-77, so the goods
     * request and the order can be checked against these values.
     */
    private Commodity_list_Activity open() {
        // as fragment_project_details opens module 95
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Commodity_list_Activity.class);
        intent.putExtra("global_id", "g1");
        intent.putExtra("auth", "RW");
        intent.putExtra("enterprise_eid", "e-2001");
        intent.putExtra("project_id", "p-77");
        Commodity_list_Activity act = Robolectric.buildActivity(Commodity_list_Activity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void listsTheProjectsGoodsAndOrdersTheChosen() throws Exception {
        Commodity_list_Activity act = open();
        Map<String, String> asked = MallServer.last("Enterprise.ProjectSumResource.GetPrjProductsList").form;
        assertEquals("e-2001", asked.get("eid"));
        assertEquals("p-77", asked.get("project_id"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("项目信息") && texts.contains("一号楼精装") && texts.contains("上海浦东"));
        RecyclerView list = act.findViewById(R.id.activity_commodity_list_recycler);
        // Row 3 may be off screen; scrolling to it and idling the main looper lets the
        // RecyclerView lay it out, so findViewHolderForAdapterPosition returns a holder.
        list.scrollToPosition(3);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        texts = MallServer.texts(list.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(texts.toString(), texts.contains("坚朗五金") && texts.contains("静音门锁") && texts.contains("黑色"));
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.commodity_list_adapter_item_choose).performClick();
        // Ticking the choose box on row 3 raises the counter to 已选1件.
        assertEquals("已选1件", ((TextView) act.findViewById(R.id.activity_commodity_list_choose)).getText().toString());
        act.findViewById(R.id.activity_commodity_list_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Purchase.SetOrder").form;
        assertEquals("g1", form.get("global_project_id"));
        // products is a JSON array string; the one chosen item comes first, with uu code uu-1, SKU
        // code sku-uu-1 and number 2 taken from the canned goods data.
        JSONObject product = new JSONArray(form.get("products")).getJSONObject(0);
        assertEquals("uu-1", product.getString("uu_code"));
        assertEquals("sku-uu-1", product.getString("sku_uu_code"));
        assertEquals("2", product.getString("number"));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnOrderWithNothingChosen() {
        Commodity_list_Activity act = open();
        // With nothing chosen the button only toasts 请选择商品, and the SetOrder count stays as it
        // was.
        int before = MallServer.requests("V3En.Purchase.SetOrder").size();
        act.findViewById(R.id.activity_commodity_list_button).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.Purchase.SetOrder").size());
    }

    @Test
    public void serverMessageShown() throws Exception {
        // An answer with ret 500, a message and null data makes the screen toast that message
        // instead of listing goods.
        try (AutoCloseable a = MallServer.answer("Enterprise.ProjectSumResource.GetPrjProductsList", "{\"ret\":500,\"msg\":\"项目未开通采购\",\"data\":null}")) {
            open();
            assertEquals("项目未开通采购", ShadowToast.getTextOfLatestToast());
        }
    }
}
