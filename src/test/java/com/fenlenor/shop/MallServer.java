package com.fenlenor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Test helper: the server stand-in on a data folder, with every base URL of the mall pointed at it
 * through the settings that BaseUrl reads, and waiting for the answers to reach the main thread.
 */
public final class MallServer {
    private static StubServer server;

    private MallServer() {
    }

    /** The stand-in on the tests' data (src/test/resources/data), started once. */
    public static StubServer get() {
        return start(new File("src/test/resources/data"));
    }

    public static synchronized StubServer start(File data) {
        if (server == null) {
            server = new StubServer(data);
            try {
                server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String url = server.url();
            System.setProperty("shop.bim.base", url + "bim/");
            System.setProperty("shop.agreement.base", url);
            System.setProperty("shop.mall.base", url + "mall/");
            System.setProperty("shop.login.base", url.substring(0, url.length() - 1));
            System.setProperty("shop.emapi.base", url);
            System.setProperty("shop.user.base", url + "user/");
            System.setProperty("shop.upload.base", url);
            System.setProperty("shop.picture.base", url);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (fails after five seconds). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; requests: " + server.requests());
            }
            sleep();
        }
    }

    /** Runs the main looper until no new request has come for a while and every answer is in. */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            sleep();
        }
    }

    /** The last request for a service, or null. */
    public static StubServer.Request last(String service) {
        List<StubServer.Request> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (service.equals(all.get(i).service)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The texts of the visible views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
