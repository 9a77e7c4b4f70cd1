/*
 * Starts LaunchActivity from its launcher intent under Robolectric and checks where it goes next,
 * with and without a token stored in the tjhdshop preferences. launch first asserts that the
 * package manager resolves the launcher intent, so a lost manifest entry fails with a clear
 * message, and then runs the activity through setup. Without a token the splash should record
 * versionNum 1 and start MainActivity at once while staying open. With a token it should wait one
 * second on the main looper, then start MainActivity and finish.
 */
package com.fenlenor.shop.Base;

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

import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The mall's splash, started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    static {
        MallServer.get();
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is the file the splash reads the token from and writes versionNum to.
        prefs = app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
    }

    private LaunchActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchActivity.class.getName());
        assertNotNull("the mall keeps its own launcher entry", app.getPackageManager().resolveActivity(launcher, 0));
        return Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
    }

    @Test
    public void withoutTokenOpensMainAtOnceAndStays() {
        LaunchActivity splash = launch();

        assertEquals(1, prefs.getInt("versionNum", -1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withStoredTokenWaitsASecondThenOpensMainAndFinishes() {
        // The token is stored before launch, so the splash finds it when it starts.
        prefs.edit().putString("token", "tok-7f3a").commit();
        LaunchActivity splash = launch();

        // At 800 ms the one-second delay has not yet run out, so nothing has been started and the
        // splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 200 ms brings the total to a full second, so the delayed start and the finish
        // have both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
