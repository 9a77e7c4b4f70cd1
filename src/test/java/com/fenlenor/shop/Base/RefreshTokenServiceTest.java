/*
 * Runs RefreshTokenService the way the app starts it. startFromMain opens MainActivity with the
 * session extras, takes the service intent that the activity started, tears the activity down and
 * sends that intent to the service by hand. The main looper is then advanced in whole seconds, and
 * MallServer's record of ResetToken requests shows when each renewal went out and what it carried.
 * A renewal is expected about every 3000 seconds. It should send device_source mall, the uid and
 * the token, with the token also sent as Authorization, and then store the returned token so the
 * next round uses it. A failed answer should leave the stored token alone, and the next round
 * tries again; without a session nothing is sent.
 */
package com.fenlenor.shop.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.StubServer;

/** The session refresh that the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenServiceTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        MallServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
    }

    /** Opens the main screen as the caller does and runs the service it starts. */
    private void startFromMain(Intent main) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Lets the requests MainActivity made on opening finish before the service intent it
        // started is read.
        MallServer.settle();
        Intent service = shadowOf(controller.get()).getNextStartedService();
        assertEquals(RefreshTokenService.class.getName(), service.getComponent().getClassName());
        // Destroying the activity first means that any later ResetToken request can only come from
        // the service.
        controller.pause().stop().destroy();
        // Robolectric does not run started services on its own, so the service is created here and
        // given one start command with startId 1.
        Robolectric.buildService(RefreshTokenService.class, service).create().startCommand(0, 1);
        // Clears the requests recorded so far, so the checks below only see what is sent after
        // this point.
        MallServer.get().clear();
    }

    private static void idleSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Advancing the looper fires any timers that have come due; settle then lets the requests
        // they sent complete.
        MallServer.settle();
    }

    @Test
    public void everyFiftyMinutesTheTokenIsRenewedAndStored() {
        startFromMain(new Intent(app, MainActivity.class).putExtra("token", "tok-5d2e").putExtra("uid", "88"));

        // 2990 s is just under the 3000 s period, so no renewal is expected yet; 11 more seconds
        // takes the clock past it.
        idleSeconds(2990);
        assertNull(MallServer.last("Enterprise.User.ResetToken"));
        idleSeconds(11);
        StubServer.Request reset = MallServer.last("Enterprise.User.ResetToken");
        assertNotNull(reset);
        assertEquals("mall", reset.query.get("device_source"));
        assertEquals("88", reset.query.get("uid"));
        assertEquals("tok-5d2e", reset.query.get("token"));
        assertEquals("tok-5d2e", reset.headers.get("Authorization"));
        assertEquals("tok-refreshed-8c21", prefs.getString("token", ""));

        // The next round sends the renewed token.
        MallServer.get().clear();
        // After the clear, another 3001 s brings the second round, which must carry the token
        // stored by the first round.
        idleSeconds(3001);
        assertEquals("tok-refreshed-8c21", MallServer.last("Enterprise.User.ResetToken").query.get("token"));
    }

    @Test
    public void aFailedRenewalIsTriedAgainNextRound() throws Exception {
        startFromMain(new Intent(app, MainActivity.class).putExtra("token", "tok-5d2e").putExtra("uid", "88"));
        // The ret 500 answer applies only inside this block, so the first round fails and the
        // later round gets the normal answer.
        try (AutoCloseable failing = MallServer.answer("Enterprise.User.ResetToken", "{\"ret\":500,\"msg\":\"服务繁忙\",\"data\":null}")) {
            idleSeconds(3001);
        }
        assertNotNull(MallServer.last("Enterprise.User.ResetToken"));
        // After the failed renewal, the stored token is still the one from the intent.
        assertEquals("tok-5d2e", prefs.getString("token", ""));

        MallServer.get().clear();
        idleSeconds(3001);
        assertNotNull(MallServer.last("Enterprise.User.ResetToken"));
        assertEquals("tok-refreshed-8c21", prefs.getString("token", ""));
    }

    @Test
    public void withoutASessionNothingIsSent() {
        startFromMain(new Intent(app, MainActivity.class));
        // 6010 s covers two full periods, yet no request is expected when the intent has no token
        // and no uid.
        idleSeconds(6010);
        assertNull(MallServer.last("Enterprise.User.ResetToken"));
    }
}
