/*
 * Robolectric tests for the project address map screen, run against a location fixed through four
 * baidu.location.* system properties and a logged-in session. setUp installs the properties,
 * tearDown removes them, and open() starts the screen, then waits until the located city is shown.
 * One test picks a nearby address and checks the result handed back to the caller. The other opens
 * the city index, jumps to a letter by touching the side bar, picks a city and checks that the
 * keyword search stays within it.
 */
package com.example.tjhd.project_details.project_reconnaissance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.ScreenUtil;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.SideIndexBar;
import com.fenlenor.shop.MallServer;

import org.json.JSONObject;

import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProjectAdressMapActivityTest {
    static {
        // Runs once when the class loads, before any @Before method or activity creation, so
        // MallServer is ready before the first screen starts.
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        // The screen reports this position, and later asserts compare against these exact strings:
        // the latitude 31.2304 comes back in the result's info JSON, and the city is what open()
        // waits for.
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        System.setProperty("baidu.location.city", "上海");
        System.setProperty("baidu.location.describe", "人民广场");
    }

    @After
    public void tearDown() {
        // Clearing the same four keys after each test keeps the fixed location from leaking into
        // other tests that run in the same JVM.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.describe");
    }

    private ProjectAdressMapActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectAdressMapActivity.class);
        // "id" comes back as the "itemid" extra and "position" comes back unchanged (2).
        // "two_position" is passed but never checked.
        intent.putExtra("id", "A-3");
        intent.putExtra("position", 2);
        intent.putExtra("two_position", 1);
        ProjectAdressMapActivity act = Robolectric.buildActivity(ProjectAdressMapActivity.class, intent).setup().get();
        // The city label only reads the fixture city once the location has been applied, so
        // waiting on it keeps tests from reading an empty nearby list or city panel.
        MallServer.idleUntil(() -> "上海".equals(((TextView) act.findViewById(R.id.tx_project_adress_city)).getText().toString()));
        return act;
    }

    @Test
    public void locatesAndHandsBackTheNearbyAddressPicked() throws Exception {
        ProjectAdressMapActivity act = open();
        RecyclerView nearby = act.findViewById(R.id.recy_map_search);
        // The nearby list fills asynchronously, so the test idles until it holds exactly one row
        // before reading its text.
        MallServer.idleUntil(() -> nearby.getAdapter().getItemCount() == 1);
        assertTrue(MallServer.texts(nearby).toString(), MallServer.texts(nearby).contains("人民广场"));

        // Clicking the only nearby row sets the activity result and finishes the screen, which the
        // asserts below inspect through the shadow.
        nearby.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity shadow = shadowOf(act);
        // The caller tells this result apart by this exact code, so a change on either side must
        // match.
        assertEquals(446688, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("A-3", result.getStringExtra("itemid"));
        assertEquals(2, result.getIntExtra("position", 0));
        // "info" is a JSON string rather than separate extras. City and latitude inside it must
        // equal the system-property values set in setUp.
        JSONObject info = new JSONObject(result.getStringExtra("info"));
        assertEquals("上海", info.getString("city"));
        assertEquals("31.2304", info.getString("latitude"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aCityPickedFromTheIndexLimitsTheSearch() {
        ProjectAdressMapActivity act = open();
        // Tapping the city bar shows the rela_project_map city panel. The 100 ms idle lets the
        // posted show and layout work run before visibility and rows are read.
        act.findViewById(R.id.lin_map_city).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rela_project_map).getVisibility());
        RecyclerView cities = act.findViewById(R.id.cp_city_recyclerview);
        // Row 0 of the city list is the located city, so it reads the same value as the city
        // label.
        assertEquals("上海", ((TextView) cities.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.adapter_city_list_item_name)).getText().toString());

        // touch the index bar on "H" (the ninth of its 23 letters)
        SideIndexBar bar = act.findViewById(R.id.cp_side_index_bar);
        // The bar must be laid out. With a height of 0 the computed y would be at or below the
        // first letter, and the touch would not land on "H".
        assertTrue(bar.getHeight() > 0);
        // Index 8 is the ninth slot, and 8.5 puts the touch in its middle. With 23 equal slots
        // over the height less the navigation bar, a 1150 px bar with no navigation bar gives y =
        // 1150 × 8.5 / 23 = 425.
        float y = (bar.getHeight() - ScreenUtil.getNavigationBarHeight(act)) * 8.5f / 23;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point with the same timestamp make a plain tap. The x value
        // at half the width keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        androidx.recyclerview.widget.LinearLayoutManager manager = (androidx.recyclerview.widget.LinearLayoutManager) cities.getLayoutManager();
        // After the jump, the first visible row should be the first city under "H". That proves
        // the list scrolled to that section and did not just touch some row.
        View first = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
        assertEquals("哈尔滨", ((TextView) first.findViewById(R.id.adapter_city_list_item_name)).getText().toString());

        // Picking a city writes it into the city label and hides the panel again.
        first.performClick();
        assertEquals("哈尔滨", ((TextView) act.findViewById(R.id.tx_project_adress_city)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.rela_project_map).getVisibility());

        ((EditText) act.findViewById(R.id.edi_map_search)).setText("中央大街");
        RecyclerView search = act.findViewById(R.id.recy_adress_search);
        MallServer.idleUntil(() -> search.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rela_adress_seach).getVisibility());
        assertTrue(MallServer.texts(search).toString(), MallServer.texts(search).contains("中央大街"));
        assertTrue(MallServer.texts(search).toString(), MallServer.texts(search).contains("哈尔滨"));
    }
}
