/*
 * Starts MainActivity with a signed-in session, clicks each cell of its tab grid and checks after
 * each click which fragment is visible. shown() returns the first visible fragment from the
 * support fragment manager, or null when there is none, so each instanceof check fails if no
 * fragment or the wrong one is shown. MallServer.settle() after each step lets the requests of the
 * newly shown fragment finish before the check.
 */
package com.example.tjhd;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.fragment.Data_two_Fragment;
import com.example.tjhd.multiple_projects.multiple_project_Fragment;
import com.example.tjhd.my_activity.fragment.MyFragment;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        ActivityCollectorUtil.activities.clear();
        // Logs a session in before each test, so MainActivity starts with a signed-in user.
        Session.login(RuntimeEnvironment.getApplication());
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void threeTabs_switchFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        assertTrue(shown(activity) instanceof multiple_project_Fragment);

        GridView tabs = activity.findViewById(R.id.grid);
        // performItemClick takes the cell view, its position and its id; position 1 is the second
        // tab.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        MallServer.settle();
        assertTrue(shown(activity) instanceof Data_two_Fragment);

        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        MallServer.settle();
        assertTrue(shown(activity) instanceof MyFragment);

        // Going back to tab 0 checks that the first fragment can be shown again after the
        // switches, not only when the activity starts.
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        MallServer.settle();
        assertTrue(shown(activity) instanceof multiple_project_Fragment);
    }
}
