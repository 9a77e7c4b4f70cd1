/*
 * Runs in Robolectric against the real Application. setUp starts each case logged in, with an
 * automatic login stored and the activity list empty. Each test posts a TjShowEvent on the default
 * EventBus. It then checks the session state, the next activity started from the Application,
 * socket events and stored preferences, or, in the last test, the Authorization header the stub
 * server saw.
 */
package com.example.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.Session;
import com.example.tjhd.socket.socketEvent;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Application's routing of the mall's TjShowEvent back into the platform. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    static {
        // Obtains the shared MallServer at class load, before any test method runs.
        MallServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every case starts from a live session and a saved phone and password, so each clearing
        // event has something to remove.
        Session.login(app);
        Utils_Sp.add_Automatic(app, "13800000000", "abc12345");
        // An empty list means no screen counts as open, so a return from the mall starts
        // MainActivity.
        ActivityCollectorUtil.activities.clear();
    }

    /**
     * Records each socketEvent posted while registered; the class and method are public so
     * EventBus can call them.
     */
    public static class SocketEvents {
        final List<socketEvent> events = new ArrayList<>();

        @Subscribe
        public void on(socketEvent event) {
            events.add(event);
        }
    }

    private Intent started() {
        // Each call takes the next started intent off Robolectric's queue, or null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void signOutEventsClearTheSessionAndOpenTheLogin() {
        EventBus.getDefault().post(new TjShowEvent("2", "", "", null));
        assertTrue(Session.cleared(app));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The start comes from the Application, not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // "2" keeps the phone for the automatic login.
        assertEquals("13800000000", app.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE).getString("phone", ""));
    }

    @Test
    public void aCancelledAccountAlsoClosesTheSocketAndForgetsTheAutomaticLogin() {
        SocketEvents listener = new SocketEvents();
        List<socketEvent> socket = listener.events;
        EventBus.getDefault().register(listener);
        try {
            EventBus.getDefault().post(new TjShowEvent("5", "", "", null));
        } finally {
            // Unregistering in finally stops the collector from catching events of later tests,
            // even when posting throws.
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(Session.cleared(app));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Every Application of the test run is still registered with EventBus: each closes the socket.
        assertFalse(socket.isEmpty());
        for (socketEvent event : socket) {
            assertFalse(event.ismBoolean());
        }
        // Unlike "2", code "5" also empties the saved phone.
        assertEquals("", app.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE).getString("phone", ""));
    }

    @Test
    public void aReturnFromTheMallOpensTheMainScreenOnlyWhenNoneIsOpenAndStoresTheProfile() {
        EventBus.getDefault().post(new TjShowEvent("1", "", "", null));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // One recorded activity makes a screen count as open, so "3" starts nothing.
        ActivityCollectorUtil.activities.add(new android.app.Activity());
        EventBus.getDefault().post(new TjShowEvent("3", "user/9.png", "李工", null));
        assertNull(started());
        assertEquals("user/9.png", Utils_Sp.get_avatar(app));
        assertEquals("李工", Utils_Sp.get_username(app));
        // Storing the avatar and name leaves the session in place.
        assertTrue(!Session.cleared(app));
    }

    @Test
    public void imagesAreLoadedWithTheSessionsAuthorization() {
        // The nanoTime query makes each URL new, so the image loader's caches cannot answer
        // without a request; the recorded path excludes the query.
        String url = MallServer.get().url() + "site-photo.png?load=" + System.nanoTime();
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url) != null);
        server.StubServer.Request request = null;
        // The last matching request wins; with none, request stays null and the header check
        // throws.
        for (server.StubServer.Request r : MallServer.get().requests()) {
            if (r.path.endsWith("site-photo.png")) {
                request = r;
            }
        }
        assertEquals(Session.TOKEN, request.headers.get("Authorization"));
    }
}
