package com.fenlenor.shop.Mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.StubServer;

/** What the order tests share: the session, the tap and toast clocks, taps by label, other answers. */
final class Orders {
    private Orders() {
    }

    /** The server stand-in up and a session stored where the mall reads it. */
    static void login() {
        MallServer.get().clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE)
                .edit().putString("token", "tok-1").putString("uid", "7").commit();
        // The double-tap guard and the toast throttle run on the wall clock across tests.
        setStatic(IsClickUtils.class, "lastToastTime", 0L);
        setStatic(ToastUtil.class, "lastToastTime", 0L);
    }

    /** Lets the next tap through the double-tap guard and the next toast through the throttle. */
    static void nextTap() {
        setStatic(IsClickUtils.class, "lastToastTime", 0L);
        setStatic(ToastUtil.class, "lastToastTime", 0L);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the nearest clickable view around the first shown text equal to label under root. */
    static void tap(View root, String label) {
        TextView text = find(root, label);
        if (text == null) {
            throw new AssertionError("no \"" + label + "\" under " + root);
        }
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        nextTap();
        view.performClick();
    }

    static TextView find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The values of one query parameter over all requests of a service, in order. */
    static List<String> sent(StubServer server, String service, String parameter) {
        List<String> values = new java.util.ArrayList<>();
        for (StubServer.Request request : server.requests()) {
            if (service.equals(request.service)) {
                values.add(request.query.get(parameter));
            }
        }
        return values;
    }

    /**
     * A second server stand-in on a copy of the tests' data in which some services answer
     * otherwise; the mall's BaseURL points at it until close().
     */
    static final class Answers implements AutoCloseable {
        final StubServer server;
        private final File dir;
        private final String saved = BaseUrl.BaseURL;

        Answers(String... serviceThenJson) throws IOException {
            dir = Files.createTempDirectory("orders").toFile();
            for (File file : new File("src/test/resources/data").listFiles()) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            }
            for (int i = 0; i < serviceThenJson.length; i += 2) {
                set(serviceThenJson[i], serviceThenJson[i + 1]);
            }
            server = new StubServer(dir);
            server.start(0);
            BaseUrl.BaseURL = server.url() + "mall/";
        }

        /** From now on the service answers json. */
        void set(String service, String json) throws IOException {
            Files.write(new File(dir, service + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        }

        StubServer.Request last(String service) {
            List<StubServer.Request> all = server.requests();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (service.equals(all.get(i).service)) {
                    return all.get(i);
                }
            }
            return null;
        }

        @Override
        public void close() {
            BaseUrl.BaseURL = saved;
            server.stop();
        }
    }
}
