/*
 * Checks the socket MainActivity opens, using MallServer's StubSocket to see what the app sends
 * and to push messages to it. Before each test, connections left by earlier tests are closed and
 * the socket's records are cleared, so received() holds only the current MainActivity's traffic.
 * After each test the activity is paused, stopped and destroyed. The tests check that the app
 * binds to the user's group and pings on a five-second period driven by idling the main looper,
 * and that a pushed message reloads the to-do counts. They also check that socketEvent false
 * closes the connection and socketEvent true opens it again.
 */
package com.example.tjhd.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.StubSocket;

/** The platform's message socket as MainActivity opens it on ApiManager.SOCKET_HEAD (the stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SocketTest {
    static {
        MallServer.get();
    }

    /**
     * The exact text the app sends to join its group, with gid set to the signed-in Session.UID.
     * contains() only finds it if the text matches exactly.
     */
    private static final String BIND = "{\"event_type\":\"bindToGroup\",\"gid\":\"" + Session.UID + "\"}";
    /**
     * The exact text of each periodic ping.
     */
    private static final String PING = "{\"event_type\":\"ping\"}";

    /**
     * Shared with the connections of earlier tests, which is why openMain closes them before
     * clearing.
     */
    private final StubSocket socket = MallServer.socket();
    private ActivityController<MainActivity> controller;

    @Before
    public void openMain() {
        Session.login(RuntimeEnvironment.getApplication());
        // Main screens of earlier tests may still hold sockets (and ping); only this test's may.
        socket.getConnections().forEach(c -> c.close());
        // Waits until every old connection is closed before clearing, so nothing from them arrives
        // after the records are emptied.
        MallServer.idleUntil(() -> socket.getConnections().isEmpty());
        socket.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MallServer.settle();
    }

    @After
    public void closeMain() {
        // Destroying the activity keeps this test's connection from pinging into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theSocketAnswersTheFirstPingWithTheUsersGroupAndPingsEveryFiveSeconds() {
        MallServer.idleUntil(() -> socket.received().contains(BIND));
        // Right after binding, no ping has been sent yet. The first ping comes only after five
        // seconds of looper time.
        assertFalse(socket.received().contains(PING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MallServer.idleUntil(() -> socket.received().contains(PING));
    }

    @Test
    public void aPushedMessageReloadsTheToDoTab() throws Exception {
        MallServer.idleUntil(() -> socket.received().contains(BIND));
        GridView grid = controller.get().findViewById(R.id.grid);
        // Selects grid item 1 to show the to-do tab, whose today count first reads 2 from the
        // default CountAll reply.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MallServer.settle();
        TextView today = controller.get().findViewById(R.id.fragment_data_two_today_count);
        assertEquals("2", today.getText().toString());
        int todos = MallServer.requests("V3En.ToDoList.GetPolymerizedTodoList").size();
        try (AutoCloseable a = MallServer.answer("V3Tj.Polymerized_Messages.CountAll",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"today_count\":3,\"tomorrow_count\":1,\"msg_count\":6}}")) {
            // Pushing any message makes the app reload. The overridden CountAll reply changes the
            // count to 3, and the to-do list is requested again.
            socket.push("{\"msg_title\":\"新的施工任务\"}");
            MallServer.idleUntil(() -> today.getText().toString().equals("3"));
        }
        assertTrue(MallServer.requests("V3En.ToDoList.GetPolymerizedTodoList").size() > todos);
    }

    @Test
    public void socketEventFalseClosesAndTrueReopens() {
        MallServer.idleUntil(() -> socket.received().contains(BIND));
        // Records how many connections are open so the wait below can see one close.
        int open = socket.getConnections().size();
        EventBus.getDefault().post(new socketEvent(false));
        MallServer.idleUntil(() -> socket.getConnections().size() < open);
        // Clearing after the close means received() only shows what arrives while closed. Six
        // seconds covers more than one ping period.
        socket.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("no ping once closed: " + socket.received(), socket.received().isEmpty());

        // socketEvent true reconnects, and the app binds again and resumes pinging.
        EventBus.getDefault().post(new socketEvent(true));
        MallServer.idleUntil(() -> socket.received().contains(BIND));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MallServer.idleUntil(() -> socket.received().contains(PING));
    }
}
