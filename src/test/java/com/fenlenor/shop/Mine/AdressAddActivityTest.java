/*
 * Exercises AdressAddActivity in its three modes: adding, editing an address handed over by
 * AdressMangerActivity, and "order_add", which hands the typed address straight back. Each test
 * starts from AccountSession.logIn, opens the screen and waits until the form and the
 * App.Address.Config request are in. pick then walks the province, city and area lists of the
 * popup sheet. Saves are checked through the App.Address.Manage query, the toast and the result
 * code. The manager is checked too: feeding it the result makes it fetch its list again.
 */
package com.fenlenor.shop.Mine;

import static com.fenlenor.shop.Mine.AccountSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdressAddActivityTest {

    @Before
    public void setUp() {
        // Each test needs a stored token and uid, and a reset toast throttle, before any screen
        // opens.
        AccountSession.logIn();
    }

    private static AdressAddActivity open(Intent intent) {
        AdressAddActivity activity = Robolectric.buildActivity(AdressAddActivity.class, intent).setup().get();
        // The form counts as ready only once lin_add_adress is visible and the region config has
        // been requested. The settle that follows lets that config answer arrive before the picker
        // is used.
        MallServer.idleUntil(() -> activity.findViewById(R.id.lin_add_adress).getVisibility() == View.VISIBLE
                && MallServer.last("App.Address.Config") != null);
        MallServer.settle();
        return activity;
    }

    private static void type(AdressAddActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(AdressAddActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the picker and taps province, city and area rows. */
    private static void pick(AdressAddActivity activity, int province, int city, int area) {
        // The position row opens the region sheet as a popup; row() lays each list out at
        // 1080x4000, so the view holder at the asked position exists before it is tapped.
        activity.findViewById(R.id.rela_adress_position).performClick();
        View sheet = MallServer.popup().getContentView();
        row(sheet.findViewById(R.id.recy_adress_province), province).findViewById(R.id.lin_adress_select).performClick();
        row(sheet.findViewById(R.id.recy_adress_city), city).findViewById(R.id.lin_adress_select).performClick();
        row(sheet.findViewById(R.id.recy_adress_area), area).findViewById(R.id.lin_adress_select).performClick();
    }

    @Test
    public void addsAnAddressPickedFromProvinceCityAndArea() {
        AdressMangerActivity manager = Robolectric.buildActivity(AdressMangerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdressMangerActivity.class)).setup().get();
        MallServer.settle();
        manager.findViewById(R.id.lin_adress_add).performClick();
        // The manager starts the add screen for a result, so the same intent is later matched in
        // receiveResult.
        Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
        AdressAddActivity activity = open(intent);
        assertEquals("新增收货地址", text(activity, R.id.tx_adress_title));

        // Rows 0, 0 and 2 give Beijing, Beijing and Haidian, whose ids from the data are 110000,
        // 110100 and 110108.
        pick(activity, 0, 0, 2);
        PopupWindow sheet = MallServer.popup();
        // Picking an area closes the sheet.
        assertFalse(sheet.isShowing());
        assertEquals("北京市 北京市 海淀区", text(activity, R.id.edi_adress_position));
        // The surrounding spaces are trimmed before sending, as the "王芳" check on the name below
        // shows.
        type(activity, R.id.edi_adress_name, " 王芳 ");
        type(activity, R.id.edi_adress_phone, "13712345678");
        type(activity, R.id.edi_adress_detailed, "中关村大街1号");
        activity.findViewById(R.id.lin_adress_preservation).performClick();
        // The save answers asynchronously, so the test waits for the screen to finish rather than
        // settling once.
        MallServer.idleUntil(activity::isFinishing);

        Map<String, String> sent = MallServer.last("App.Address.Manage").query;
        // A new address is sent with id "0"; an edit sends the existing id, such as 32.
        assertEquals("0", sent.get("id"));
        assertEquals("110000", sent.get("province_id"));
        assertEquals("110100", sent.get("city_id"));
        assertEquals("110108", sent.get("area_id"));
        assertEquals("王芳", sent.get("name"));
        assertEquals("中关村大街1号", sent.get("address"));
        assertEquals("成功新建地址", AccountSession.toast());

        int lists = MallServer.requests("App.Address.GetList").size();
        // Handing the add screen's result code to the manager makes it request App.Address.GetList
        // exactly once more.
        shadowOf(manager).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        MallServer.settle();
        assertEquals(lists + 1, MallServer.requests("App.Address.GetList").size());
    }

    @Test
    public void editsTheAddressTheListHandsOver() {
        AdressMangerActivity manager = Robolectric.buildActivity(AdressMangerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdressMangerActivity.class)).setup().get();
        RecyclerView list = manager.findViewById(R.id.recy_adress);
        MallServer.idleUntil(() -> list.getAdapter() != null);
        // Row 1's edit link opens the add screen filled in from that row's address.
        row(list, 1).findViewById(R.id.tx_adress_manger).performClick();
        AdressAddActivity activity = open(shadowOf(manager).getNextStartedActivityForResult().intent);

        assertEquals("编辑收货地址", text(activity, R.id.tx_adress_title));
        assertEquals("李娜", text(activity, R.id.edi_adress_name));
        // In edit mode the position is joined without spaces, while a picked position is joined
        // with single spaces.
        assertEquals("上海市上海市浦东新区", text(activity, R.id.edi_adress_position));
        type(activity, R.id.edi_adress_detailed, "世纪大道200号");
        activity.findViewById(R.id.lin_adress_preservation).performClick();
        MallServer.idleUntil(activity::isFinishing);

        Map<String, String> sent = MallServer.last("App.Address.Manage").query;
        assertEquals("32", sent.get("id"));
        assertEquals("310115", sent.get("area_id"));
        assertEquals("世纪大道200号", sent.get("address"));
        assertEquals("修改成功", AccountSession.toast());
        // A successful edit finishes with result code 10001.
        assertEquals(10001, shadowOf(activity).getResultCode());
    }

    /** The first area row stands for "no area": the position then names province and city only. */
    @Test
    public void firstAreaRowMeansNoArea() {
        AdressAddActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AdressAddActivity.class)
                .putExtra("type", "add"));
        // Row 0 of the area list stands for no area, so only province and city are named and sent.
        pick(activity, 1, 0, 0);
        assertEquals("上海市 上海市", text(activity, R.id.edi_adress_position));
        type(activity, R.id.edi_adress_name, "李娜");
        type(activity, R.id.edi_adress_phone, "13900139000");
        type(activity, R.id.edi_adress_detailed, "世纪大道100号");
        activity.findViewById(R.id.lin_adress_preservation).performClick();
        MallServer.idleUntil(activity::isFinishing);
        assertEquals("", MallServer.last("App.Address.Manage").query.get("area_id"));
        assertEquals("310100", MallServer.last("App.Address.Manage").query.get("city_id"));
    }

    /** OrderActivity.AddAdress: the typed address goes straight back to the order, nothing is saved. */
    @Test
    public void orderAddressIsHandedBackWithoutSaving() {
        MallServer.settle();
        // Settling first lets earlier requests finish, so none of them lands in the log after it
        // is cleared.
        MallServer.get().clear();
        AdressAddActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AdressAddActivity.class)
                .putExtra("type", "order_add").putExtra("r_name", "张伟").putExtra("r_tel", "13800138000")
                .putExtra("city", "北京市 北京市 朝阳区").putExtra("address", "建国路88号"));
        // In order mode the save button reads "保存并使用", and the fields come from the intent extras.
        assertEquals("保存并使用", text(activity, R.id.tx_preservation));
        type(activity, R.id.edi_adress_detailed, "建国路99号");
        activity.findViewById(R.id.lin_adress_preservation).performClick();

        // There is no settle here: order mode finishes at once without sending a request.
        assertTrue(activity.isFinishing());
        // Result code 10002 carries the position and the edited detail back in the result intent.
        assertEquals(10002, shadowOf(activity).getResultCode());
        Intent back = shadowOf(activity).getResultIntent();
        assertEquals("北京市 北京市 朝阳区", back.getStringExtra("orderAdressPosition"));
        assertEquals("建国路99号", back.getStringExtra("orderAdressDetailed"));
        assertNull(MallServer.last("App.Address.Manage"));
    }

    @Test
    public void saveChecksEachFieldInTurn() {
        MallServer.settle();
        MallServer.get().clear();
        AdressAddActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AdressAddActivity.class)
                .putExtra("type", "add"));
        // Each row holds the name, the phone, the detail and the toast expected. Checks run in
        // order: a missing name, a missing phone, a phone of ten digits, a phone starting with 2,
        // and then the unpicked region.
        String[][] steps = {
                {"", "", "", "请输入收货人姓名"},
                {"王芳", "", "", "请输入手机号码"},
                {"王芳", "1371234567", "", "请输入正确的手机号码"},
                {"王芳", "23712345678", "", "请输入正确的手机号码"},
                {"王芳", "13712345678", "", "请选择省市区"},
        };
        for (String[] step : steps) {
            type(activity, R.id.edi_adress_name, step[0]);
            type(activity, R.id.edi_adress_phone, step[1]);
            // The throttle is reset on every pass, since the toasts come faster than 1.5 s apart.
            MallServer.nextToast();
            activity.findViewById(R.id.lin_adress_preservation).performClick();
            assertEquals(step[3], AccountSession.toast());
        }
        pick(activity, 0, 0, 1);
        MallServer.nextToast();
        activity.findViewById(R.id.lin_adress_preservation).performClick();
        // With the name, phone and region now valid, only the empty detail address remains to be
        // refused.
        assertEquals("请输入详细地址", AccountSession.toast());
        MallServer.settle();
        assertFalse(activity.isFinishing());
        // No step of the checks reached the server, and the screen stays open.
        assertNull(MallServer.last("App.Address.Manage"));
    }
}
