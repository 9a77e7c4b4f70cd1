/*
 * Robolectric tests that drive the address-list screen against the fake MallServer. Each test logs
 * in, builds the activity from an Intent, waits until the RecyclerView has its adapter, then
 * clicks inside rows and checks three things: the requests MallServer recorded, the row views, and
 * the result the activity finishes with. Two tests open it in the "order_change" mode used when
 * picking an address for an order, where choosing or editing a row finishes the screen with
 * RESULT_OK. The other test opens it from the settings row, where deleting needs a popup
 * confirmation.
 */
package com.fenlenor.shop.Mine;

import static com.fenlenor.shop.Mine.AccountSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdressMangerActivityTest {

    @Before
    public void setUp() {
        // Every test starts from a logged-in session, and the list request takes its token from
        // that session.
        AccountSession.logIn();
    }

    /**
     * Builds the activity with the given Intent and blocks until the RecyclerView has an adapter,
     * because the rows arrive only after the server reply is handled; reading rows earlier would
     * find no adapter.
     */
    private static AdressMangerActivity open(Intent intent) {
        AdressMangerActivity activity = Robolectric.buildActivity(AdressMangerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_adress);
        MallServer.idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Casts the child to TextView, so an id that names any other view type throws
     * ClassCastException instead of failing an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** As OrderActivity.DefaultAdress opens it: the order's address comes first and a tap returns it. */
    @Test
    public void listsAddressesAndChoosesOneForTheOrder() {
        // The "defa" extra carries the order's current address as JSON; its r_address must equal a
        // listed row's address for that row to be marked.
        OrderBean.DefaultBean current = new OrderBean.DefaultBean();
        current.setR_address("上海市 上海市 浦东新区 世纪大道100号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdressMangerActivity.class)
                .putExtra("type", "order_change").putExtra("defa", new Gson().toJson(current));
        AdressMangerActivity activity = open(intent);
        RecyclerView list = activity.findViewById(R.id.recy_adress);

        // The list request must carry the session's token as a query parameter.
        assertEquals("tk-7", MallServer.last("App.Address.GetList").query.get("token"));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("李娜", text(first, R.id.tx_user_name));
        assertEquals("13900139000", text(first, R.id.tx_phone));
        // Only the row whose address matches "defa" shows the default mark, and in order mode it
        // is moved to the top.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ima_default_adress).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ima_default_adress).getVisibility());

        // In order mode a tap on the row body finishes at once, putting that row's name and full
        // address into the result Intent.
        first.findViewById(R.id.rela_adress_manger).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chosen = shadowOf(activity).getResultIntent();
        assertEquals("李娜", chosen.getStringExtra("name"));
        assertEquals("上海市 上海市 浦东新区 世纪大道100号", chosen.getStringExtra("adressinfo"));
    }

    /** As SettingActivity's "收货地址" row opens it. */
    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        SettingActivity settings = SettingActivityTest.open();
        settings.findViewById(R.id.rela_adress).performClick();
        // Opened from settings there is no "type" or "defa" extra, so no row carries the mark and
        // the rows keep the server's order.
        AdressMangerActivity activity = open(shadowOf(settings).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recy_adress);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ima_default_adress).getVisibility());

        // Delete only opens a popup; the destroy request is sent after its OK button, and the
        // count drops from 2 to 1 once the reply is handled.
        row(list, 1).findViewById(R.id.tx_adress_delete).performClick();
        MallServer.popup().getContentView().findViewById(R.id.lin_adress_ok).performClick();
        MallServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // Without the reordering, the second row is the record with id 32.
        assertEquals("32", MallServer.last("App.Address.Destroy").query.get("id"));
        // What remains is the row that order mode showed second, which confirms the reordering
        // seen in the first test.
        assertEquals("张伟", text(row(list, 0), R.id.tx_user_name));
        assertEquals("删除成功", AccountSession.toast());
    }

    /** In the order's picker an edited address goes back to the order as it was saved. */
    @Test
    public void anAddressEditedWhileChoosingGoesToTheOrder() {
        // Order mode with no "defa" extra, so the rows keep server order and the first row is the
        // record with id 31.
        AdressMangerActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AdressMangerActivity.class)
                .putExtra("type", "order_change"));
        // The edit link starts the add screen for a result with change_type "1", which marks an
        // edit of an existing record rather than a new one.
        row(activity.findViewById(R.id.recy_adress), 0).findViewById(R.id.tx_adress_manger).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("1", edit.getStringExtra("change_type"));

        AdressAddActivity add = Robolectric.buildActivity(AdressAddActivity.class, edit).setup().get();
        // Lets the add screen's own startup requests finish before saving, so the save uses the
        // prefilled record.
        MallServer.settle();
        add.findViewById(R.id.lin_adress_preservation).performClick();
        MallServer.idleUntil(add::isFinishing);
        assertEquals("31", MallServer.last("App.Address.Manage").query.get("id"));

        // Robolectric does not route results between activities, so the add screen's code and
        // Intent are handed to the list by hand; in order mode the list then finishes, passing the
        // saved address on.
        shadowOf(activity).receiveResult(edit, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The expected text runs the region parts together, unlike the spaced address in the first
        // test, so it is the text from the save and not the list row.
        assertEquals("北京市北京市朝阳区 建国路88号",
                shadowOf(activity).getResultIntent().getStringExtra("adressinfo"));
    }
}
