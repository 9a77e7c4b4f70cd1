/*
 * Reaches the platform/mall picker through the real login route with the default stub replies,
 * then presses its buttons. Choosing the mall with "remember" set stores 2 and opens the mall home
 * with the session token. Choosing the platform without "remember" stores 0, sets enterprise
 * e-2002 and opens the platform home.
 */
package com.example.tjhd.egou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform/mall picker, as the route after the login opens it (mall switch on, nothing remembered). */
@RunWith(RobolectricTestRunner.class)
public class tj_eGou_selectActivityTest {
    static {
        MallServer.get();
    }

    private tj_eGou_selectActivity picker;

    @Before
    public void setUp() {
        ActivityCollectorUtil.activities.clear();
        // Reaching the picker through loginAndRoute() means it starts from the intent and session
        // the route builds, not from a hand-made intent.
        Intent intent = OpenEgorTjTest.loginAndRoute();
        assertEquals(tj_eGou_selectActivity.class.getName(), intent.getComponent().getClassName());
        picker = Robolectric.buildActivity(tj_eGou_selectActivity.class, intent).setup().get();
    }

    private Intent next() {
        // Waits out the requests that follow a choice before taking the started activity.
        MallServer.idleUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void rememberedMall_storesChoiceAndOpensMall() {
        picker.findViewById(R.id.activity_tj_egou_select_button).performClick();
        // Pressing confirm before choosing either option starts nothing.
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Sets the remember toggle before the mall is chosen, so the choice is saved as 2.
        picker.findViewById(R.id.activity_tj_egou_select_memory).performClick();
        picker.findViewById(R.id.activity_tj_egou_select_egou_relative).performClick();
        picker.findViewById(R.id.activity_tj_egou_select_button).performClick();

        Intent next = next();
        assertEquals(com.fenlenor.shop.Home.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mall-token-5f2a9c", next.getStringExtra("token"));
        assertEquals(2, OpenEgorTj.getRemember(picker));
    }

    @Test
    public void platform_goesThroughEnterpriseToMain() {
        picker.findViewById(R.id.activity_tj_egou_select_tj_relative).performClick();
        picker.findViewById(R.id.activity_tj_egou_select_button).performClick();

        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e-2002", MallServer.last("V3En.User.ChangeEnterprise").form.get("target_eid"));
        // Remember was not set, so 0 is stored and the next login will show the picker again.
        assertEquals(0, OpenEgorTj.getRemember(picker));
    }
}
