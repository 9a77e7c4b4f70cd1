/*
 * Tests the web-login confirmation screen reached by scanning a code tagged #TJ# from the project
 * list. The scanned helper posts the scanner's event against the main activity from ListRows.main,
 * finds the intent for Scan_code_Login_Activity and builds that screen from it. Each test then
 * taps one button and checks which request carried the code and that the screen closes.
 */
package com.example.tjhd.my_activity.my_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.multiple_projects.ListRows;
import com.fenlenor.shop.MallServer;
import com.yzq.zxinglibrary.bean.code_my_event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Scan_code_Login_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** A web login code scanned from the project list (the scanner hands its text back as an event). */
    private static Scan_code_Login_Activity scanned() {
        MainActivity main = ListRows.main();
        EventBus.getDefault().post(new code_my_event("qr-9f31#TJ#", "唐吉e装", main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main activity may start other screens first, so started intents are skipped until
        // the login screen's intent is found; if none matches, intent ends null and the next line
        // throws.
        while (intent != null && !Scan_code_Login_Activity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The #TJ# tag is stripped, so "qr-9f31#TJ#" arrives as the qrcode extra "qr-9f31".
        assertEquals("qr-9f31", intent.getStringExtra("qrcode"));
        return Robolectric.buildActivity(Scan_code_Login_Activity.class, intent).setup().get();
    }

    @Test
    public void confirmingPostsTheCodeAndCloses() {
        Scan_code_Login_Activity a = scanned();
        a.findViewById(R.id.lin_scan_login_confirm).performClick();
        MallServer.settle();
        assertEquals("qr-9f31", MallServer.last("Enterprise.User.Confirm").form.get("qrcode"));
        // The toast's text is read from the first text found in its view.
        assertEquals("登录成功", MallServer.texts(ShadowToast.getLatestToast().getView()).get(0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancellingPostsTheCode() {
        Scan_code_Login_Activity a = scanned();
        a.findViewById(R.id.tx_scan_login_cancel).performClick();
        MallServer.settle();
        assertEquals("qr-9f31", MallServer.last("Enterprise.User.Cancel").form.get("qrcode"));
        assertTrue(a.isFinishing());
    }
}
