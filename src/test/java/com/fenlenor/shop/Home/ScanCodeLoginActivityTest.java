/*
 * Drives the scan-login screen under Robolectric and checks the requests that MallServer records.
 * Each test stores a session in the "tjhdshop" preferences, opens the activity with a "qrcode"
 * extra, acts on it, and then reads the last recorded request for a given endpoint. Confirm,
 * cancel and back each post the code without its "#TJ#" mark. A code with nothing before the mark
 * closes the screen and sends nothing.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Scan login, opened by the home page with the scanned text ending in "#TJ#" as "qrcode". */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeLoginActivityTest {
    private Application app;

    @Before
    public void setUp() {
        MallServer.get();
        // clear() drops requests left from earlier tests, so last() and the assertNull checks see
        // only this test's calls.
        MallServer.get().clear();
        app = RuntimeEnvironment.getApplication();
        // This token and uid are what the confirm request must carry back, as the Authorization
        // header and the "uid" form field.
        app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-3c7d").putString("uid", "88").commit();
    }

    private ScanCodeLoginActivity open(String qrcode) {
        return Robolectric.buildActivity(ScanCodeLoginActivity.class,
                new Intent(app, ScanCodeLoginActivity.class).putExtra("qrcode", qrcode)).setup().get();
    }

    @Test
    public void confirmPostsTheCodeAndCloses() {
        // "a81f3c90d2#TJ#" must reach the server as "a81f3c90d2", because the trailing mark is
        // stripped before posting.
        ScanCodeLoginActivity act = open("a81f3c90d2#TJ#");
        act.findViewById(R.id.lin_scan_login_confirm).performClick();
        // The activity finishing is taken as the point after which the confirm request must
        // already be recorded.
        MallServer.idleUntil(act::isFinishing);

        StubServer.Request sent = MallServer.last("Enterprise.User.Confirm");
        assertEquals("POST", sent.method);
        assertEquals("a81f3c90d2", sent.form.get("qrcode"));
        assertEquals("88", sent.form.get("uid"));
        assertEquals("tok-3c7d", sent.headers.get("Authorization"));
        assertNull(MallServer.last("Enterprise.User.Cancel"));
    }

    @Test
    public void cancelOrBackPostsTheCancelAndCloses() {
        ScanCodeLoginActivity act = open("a81f3c90d2#TJ#");
        act.findViewById(R.id.tx_scan_login_cancel).performClick();
        MallServer.idleUntil(act::isFinishing);
        assertEquals("a81f3c90d2", MallServer.last("Enterprise.User.Cancel").form.get("qrcode"));

        // Clearing between the two openings keeps the back-press check from seeing the first
        // cancel, and lets the assertNull on Confirm cover both paths.
        MallServer.get().clear();
        ScanCodeLoginActivity back = open("e0e0#TJ#");
        back.onBackPressed();
        MallServer.idleUntil(back::isFinishing);
        assertEquals("e0e0", MallServer.last("Enterprise.User.Cancel").form.get("qrcode"));
        assertNull(MallServer.last("Enterprise.User.Confirm"));
    }

    @Test
    public void aCodeWithNothingBeforeTheMarkCloses() {
        // With an empty code the activity must finish during setup, so isFinishing is checked at
        // once. settle() then lets any pending work run before the test shows that no request at
        // all was recorded.
        ScanCodeLoginActivity act = open("#TJ#");
        assertTrue(act.isFinishing());
        MallServer.settle();
        assertTrue(MallServer.get().requests().isEmpty());
    }
}
