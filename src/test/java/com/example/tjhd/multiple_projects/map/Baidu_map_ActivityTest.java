/*
 * Robolectric tests of the site map screen. Each test builds Baidu_map_Activity from an intent
 * that carries the site's longitude and latitude as strings and a display name, then settles the
 * stub server. setUp logs in and sets two system properties for the device location, and tearDown
 * clears them. The tests check the location data the activity hands to the MapView, the toast
 * shown when no map app is installed, the bottom menu that appears once the Baidu map package is
 * installed, and the route URI that the menu item starts, including for a name that contains an
 * ampersand.
 */
package com.example.tjhd.multiple_projects.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.example.copy_ios_popup_wd.BottomMenuFragment;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Baidu_map_ActivityTest {
    static {
        // A static initializer runs once, when the class loads, so MallServer.get() has already
        // been called before any setUp or test.
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        // These properties are a device location of 31.20 / 121.40, which differs from the site's
        // 31.2304 / 121.4737, so the map assertions can tell whether the site or the device
        // position was shown.
        System.setProperty("baidu.location.latitude", "31.20");
        System.setProperty("baidu.location.longitude", "121.40");
    }

    @After
    public void tearDown() {
        // Clearing both properties keeps them out of any other test class that runs later in the
        // same JVM.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    /** As the project information screens open it: the site's coordinates and its label. */
    private static Baidu_map_Activity open() {
        return open("静安门店");
    }

    private static Baidu_map_Activity open(String name) {
        // The extras are strings, not doubles, so the activity has to parse them before the map or
        // route can use them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Baidu_map_Activity.class);
        intent.putExtra("mLongitude", "121.4737");
        intent.putExtra("mLatitude", "31.2304");
        intent.putExtra("mName", name);
        // setup() takes the activity through create, start, resume and visible, and settle() then
        // runs before the caller reads any state.
        Baidu_map_Activity a = Robolectric.buildActivity(Baidu_map_Activity.class, intent).setup().get();
        MallServer.settle();
        return a;
    }

    @Test
    public void showsTheSiteOnTheMap() {
        Baidu_map_Activity a = open();
        // The location data on the MapView's map must carry the intent's coordinates; the 1e-6
        // tolerance allows for the string-to-double parse.
        MyLocationData shown = ((MapView) a.findViewById(R.id.activity_baidu_map_mapView)).getMap().getLocationData();
        assertEquals(31.2304, shown.latitude, 1e-6);
        assertEquals(121.4737, shown.longitude, 1e-6);
    }

    @Test
    public void theRouteButtonNeedsAMapAppAndOpensItsRoute() {
        Baidu_map_Activity a = open();
        // On the first click no map package is installed, so only the toast appears; its text is
        // read from the toast's custom view, not with getTextOfLatestToast.
        a.findViewById(R.id.activity_baidu_map_button).performClick();
        assertEquals("请先安装“百度地图”或“高德地图”", MallServer.texts(ShadowToast.getLatestToast().getView()).get(0));

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.baidumap";
        // The package is installed through the activity's package manager, so the next click sees
        // Baidu map as available.
        shadowOf(a.getPackageManager()).installPackage(baidu);
        a.findViewById(R.id.activity_baidu_map_button).performClick();
        // The menu fragment is committed as a pending transaction, so without
        // executePendingTransactions findFragmentByTag would return null.
        a.getFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) a.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        LinearLayout items = menu.getDialog().findViewById(R.id.bottom_menu_fragment_items);
        // Only one map app is installed, so the menu holds exactly one item.
        assertEquals(1, items.getChildCount());
        assertEquals("百度地图", MallServer.texts(items.getChildAt(0)).get(0));
        items.getChildAt(0).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The URI gives latitude before longitude (31.2304,121.4737), names the bd09ll coordinate
        // type and driving mode, and uses the app's package as src.
        assertEquals("baidumap://map/direction?destination=name:静安门店|latlng:31.2304,121.4737&coord_type=bd09ll&mode=driving&src=com.example.tjhd",
                route.getData().toString());
    }

    @Test
    public void aNameWithAnAmpersandReachesTheRouteWhole() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.baidumap";
        // This test installs the package on the application's package manager before the activity
        // exists, so the first click already opens the menu.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        Baidu_map_Activity a = open("静安门店&仓库");
        a.findViewById(R.id.activity_baidu_map_button).performClick();
        a.getFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) a.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        ((LinearLayout) menu.getDialog().findViewById(R.id.bottom_menu_fragment_items)).getChildAt(0).performClick();
        android.net.Uri route = shadowOf(a).getNextStartedActivity().getData();
        // getQueryParameter decodes the value, so the whole name "静安门店&仓库" comes back only if the
        // activity encoded the ampersand; an unencoded & would cut the destination at "静安门店".
        assertEquals("name:静安门店&仓库|latlng:31.2304,121.4737", route.getQueryParameter("destination"));
        assertEquals("bd09ll", route.getQueryParameter("coord_type"));
    }
}
