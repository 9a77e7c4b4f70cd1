/*
 * Checks MainActivity under Robolectric in four areas: which tab fragment is shown, the login
 * prompt for a visitor, the session a caller passes in, and the version check. open builds the
 * activity through setup and settles MallServer so the startup requests have been answered. shown
 * then finds the one visible fragment in the rl container. For a logged-in caller, the session
 * extras should be written to the tjhdshop preferences and sent with GetInfo, in the query and as
 * Authorization, and RefreshTokenService should be started. The version test changes this build's
 * versionCode through the package manager shadow between opens. It then uses popupAfterItsDelay to
 * see whether a new update popup appeared.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlenor.shop.Base.RefreshTokenService;
import com.fenlenor.shop.Home.fragment.CategoryFragment;
import com.fenlenor.shop.Home.fragment.HomePageFragment;
import com.fenlenor.shop.Home.fragment.MineFragment;
import com.fenlenor.shop.Home.fragment.ShoppingFragment;
import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import server.StubServer;

/** The mall's main screen: tabs, version check, login prompt and the logged-in GetInfo. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        MallServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
    }

    private MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MallServer.settle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the rl container that are not hidden count, so any other fragments
            // the activity holds are ignored.
            if (f.getId() == R.id.rl && !f.isHidden()) {
                // Two visible tabs fail the test.
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchBetweenHomeCategoryCartAndMine() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        assertTrue(shown(main) instanceof HomePageFragment);

        main.findViewById(R.id.am_category).performClick();
        MallServer.settle();
        assertTrue(shown(main) instanceof CategoryFragment);
        main.findViewById(R.id.am_shopping).performClick();
        MallServer.settle();
        assertTrue(shown(main) instanceof ShoppingFragment);
        main.findViewById(R.id.am_mine).performClick();
        MallServer.settle();
        assertTrue(shown(main) instanceof MineFragment);
        main.findViewById(R.id.am_home_page).performClick();
        MallServer.settle();
        assertTrue(shown(main) instanceof HomePageFragment);

        // A caller may open a given tab: selcetIndex 1 is the category tab.
        MainActivity onCategory = open(new Intent(app, MainActivity.class).putExtra("selcetIndex", 1));
        assertTrue(shown(onCategory) instanceof CategoryFragment);
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndSendsNoGetInfo() {
        // Clears the recorded requests so that the null check below only sees requests from this
        // open.
        MallServer.get().clear();
        MainActivity main = open(new Intent(app, MainActivity.class));

        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_no_login).getVisibility());
        assertNull(MallServer.last("App.UC.GetInfo"));
        // The login button in the prompt starts LoginActivity.
        main.findViewById(R.id.home_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInFromThePlatformStoresTheSessionAndSendsGetInfo() {
        // The extras that the platform's OpenEgorTj.startAct(2, …) puts.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("token", "tok-5d2e").putExtra("uid", "88").putExtra("phone", "13800000000")
                .putExtra("firsthead", "1").putExtra("avatar", "avatar/88.png").putExtra("username", "王工");
        MainActivity main = open(intent);

        assertEquals("tok-5d2e", prefs.getString("token", ""));
        assertEquals("88", prefs.getString("uid", ""));
        assertEquals("王工", prefs.getString("nickname", ""));
        // The head is stored as a longer path ending in the avatar value, and only that ending is
        // checked.
        assertTrue(prefs.getString("head", "").endsWith("/avatar/88.png"));
        assertEquals(View.GONE, main.findViewById(R.id.lin_no_login).getVisibility());

        StubServer.Request info = MallServer.last("App.UC.GetInfo");
        assertNotNull(info);
        assertEquals("88", info.query.get("uid"));
        assertEquals("tok-5d2e", info.query.get("token"));
        // The token is sent both in the query and in the Authorization header.
        assertEquals("tok-5d2e", info.headers.get("Authorization"));
        assertEquals(RefreshTokenService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyToAnotherVersion() {
        String pkg = app.getPackageName();
        // The answer names version 1, which is this build: nothing is offered.
        MainActivity current = open(new Intent(app, MainActivity.class));
        // The version check is sent with device_source app.
        assertEquals("app", MallServer.last("App.Home.CheckVersion").query.get("device_source"));
        assertNull(popupAfterItsDelay());

        // An older build (0) is at or below "force" (0): the update is forced, with no way to close it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 0;
        // Each case opens a new MainActivity, so its version check runs against the versionCode
        // just set.
        open(new Intent(app, MainActivity.class));
        PopupWindow forced = popupAfterItsDelay();
        assertNotNull(forced);
        View view = forced.getContentView();
        // Forced update: the close button is hidden, and the update row is shown with the answer's
        // notes in its text.
        assertEquals(View.GONE, view.findViewById(R.id.ima_update_close).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lin_update).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.tx_update_info)).getText().toString().contains("新增扫码登录"));

        // A build above "force" may put the update off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
        open(new Intent(app, MainActivity.class));
        PopupWindow optional = popupAfterItsDelay();
        assertNotNull(optional);
        assertEquals(View.VISIBLE, optional.getContentView().findViewById(R.id.ima_update_close).getVisibility());
        // The optional popup shows lin_select_update, and its close button is visible.
        assertEquals(View.VISIBLE, optional.getContentView().findViewById(R.id.lin_select_update).getVisibility());
        optional.getContentView().findViewById(R.id.ima_update_close).performClick();
        // Tapping close dismisses the popup.
        assertFalse(optional.isShowing());
    }

    /**
     * Compares the latest popup before and after 1300 ms on the main looper. A different popup
     * means one was opened in that time; the same popup, or none, returns null.
     */
    private PopupWindow popupAfterItsDelay() {
        ShadowApplication shadowApp = shadowOf(app);
        PopupWindow before = shadowApp.getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        PopupWindow after = shadowApp.getLatestPopupWindow();
        return after == before ? null : after;
    }
}
