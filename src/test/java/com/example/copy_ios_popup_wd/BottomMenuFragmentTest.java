/*
 * Drives the map screen with a map app package installed, opens its bottom menu from the
 * navigation button and checks the menu's rows and actions. Each test installs the package through
 * the shadow package manager and starts Baidu_map_Activity with longitude, latitude and name
 * extras. It then clicks the button and idles the main looper before it looks up the menu by its
 * tag. One test taps the single app row and expects a route intent; the other taps cancel and
 * expects nothing to be started.
 */
package com.example.copy_ios_popup_wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.multiple_projects.map.Baidu_map_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The iOS-style bottom menu as the map screen offers the installed navigation apps in it. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuFragmentTest {
    static {
        // Calls MallServer.get() once when the class loads, so whatever it sets up exists before
        // any test here builds an activity.
        MallServer.get();
    }

    @Test
    public void theMenuListsTheInstalledMapAppAndATapOpensItsRoute() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.baidumap";
        // Registers the package with Robolectric's package manager, so the map screen's lookup of
        // installed apps finds it when the menu is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        // As project_information_adapter opens the map: longitude, latitude and the name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Baidu_map_Activity.class)
                .putExtra("mLongitude", "121.5").putExtra("mLatitude", "31.2").putExtra("mName", "滨江花园");
        Baidu_map_Activity map = Robolectric.buildActivity(Baidu_map_Activity.class, intent).setup().get();
        map.findViewById(R.id.activity_baidu_map_button).performClick();
        // The menu is added through a fragment transaction posted to the main looper; idling runs
        // it so findFragmentByTag below returns the fragment instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuFragment menu = (BottomMenuFragment) map.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        assertTrue(menu.isVisible());
        ViewGroup items = menu.getView().findViewById(R.id.bottom_menu_fragment_items);
        TextView row = null;
        // Walks the menu's children and requires exactly one TextView among them: the
        // assertEquals(null, row) fails as soon as a second one turns up, so one installed package
        // gives one row.
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof TextView) {
                assertEquals(null, row);
                row = (TextView) child;
            }
        }
        assertEquals("百度地图", row.getText().toString());
        row.performClick();
        // Idling again lets the dismissal that the row click posts take effect before isVisible is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isVisible());
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route URI gives latitude first (31.2,121.5), the reverse of the extras' order, and
        // uses the name extra as the destination name.
        assertEquals("baidumap://map/direction?destination=name:滨江花园|latlng:31.2,121.5&coord_type=bd09ll&mode=driving&src=com.example.tjhd",
                route.getDataString());
    }

    @Test
    public void theCancelRowClosesTheMenuWithoutOpeningAnything() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.baidumap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Baidu_map_Activity.class)
                .putExtra("mLongitude", "121.5").putExtra("mLatitude", "31.2").putExtra("mName", "滨江花园");
        Baidu_map_Activity map = Robolectric.buildActivity(Baidu_map_Activity.class, intent).setup().get();
        map.findViewById(R.id.activity_baidu_map_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuFragment menu = (BottomMenuFragment) map.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        menu.getView().findViewById(R.id.bottom_menu_fragment_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isVisible());
        // Cancel must close the menu without starting anything, so the next started activity is
        // null.
        assertEquals(null, shadowOf(map).getNextStartedActivity());
    }
}
