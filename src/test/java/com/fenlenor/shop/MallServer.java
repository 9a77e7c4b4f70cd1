package com.fenlenor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.StubSocket;

/**
 * Test helper: the server stand-in on a data folder, with every base URL of the mall (the settings
 * that BaseUrl reads) and of the platform (ApiManager's) pointed at it, the platform's message socket
 * stand-in, and waiting for the answers to reach the main thread.
 */
public final class MallServer {
    private static StubServer server;
    private static StubSocket socket;
    private static File dataDir;

    private MallServer() {
    }

    /** The stand-in on a copy of the tests' data (src/test/resources/data), started once. */
    public static StubServer get() {
        if (server != null) {
            return server;
        }
        try {
            File copy = Files.createTempDirectory("data").toFile();
            copy.deleteOnExit();
            for (File file : new File("src/test/resources/data").listFiles()) {
                Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
            }
            return start(copy);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform's message socket stand-in (tjhd.socket.base), started with the server. */
    public static StubSocket socket() {
        get();
        return socket;
    }

    public static synchronized StubServer start(File data) {
        if (server == null) {
            dataDir = data;
            server = new StubServer(data);
            socket = new StubSocket(data);
            try {
                server.start(0);
                socket.begin();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            String url = server.url();
            System.setProperty("tjhd.api.base", url);
            System.setProperty("tjhd.auth.base", url);
            System.setProperty("tjhd.oss.base", url);
            System.setProperty("tjhd.socket.base", socket.url());
            System.setProperty("tjhd.webgl.url", url + "main.html");
            System.setProperty("tjhd.9d.base", url);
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

    /**
     * Until close(), the service answers json on the running stand-in (for the platform, whose base
     * URLs are read once); close() puts the data file back as it was.
     */
    public static AutoCloseable answer(String service, String json) {
        get();
        File file = new File(dataDir, service + ".json");
        try {
            byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            return () -> {
                if (before == null) {
                    Files.delete(file.toPath());
                } else {
                    Files.write(file.toPath(), before);
                }
            };
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last request for a service, or null. */
    public static StubServer.Request last(String service) {
        return last(server, service);
    }

    /** The requests for a service so far, oldest first. */
    public static List<StubServer.Request> requests(String service) {
        return requests(server, service);
    }

    private static List<StubServer.Request> requests(StubServer on, String service) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : on.requests()) {
            if (service.equals(request.service)) {
                found.add(request);
            }
        }
        return found;
    }

    private static StubServer.Request last(StubServer on, String service) {
        List<StubServer.Request> found = requests(on, service);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The texts of the visible views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts (trimmed) of a view and its visible descendants, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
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

    /**
     * The nearest ancestor holding a view with id marker of the view with id textId showing text
     * under root (a list row found by its label).
     */
    public static View holder(View root, int textId, String text, int marker) {
        View view = find(root, textId, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" under " + root);
        }
        while (view.findViewById(marker) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, int id, String text) {
        if (view.getId() == id && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lets the next ToastUtil message through: it drops one within 1.5 s of the last, whichever test showed it. */
    public static void nextToast() {
        setStatic(ToastUtil.class, "lastToastTime", 0L);
        ToastUtil.reset();
    }

    /** Lets the next tap through IsClickUtils' double-tap guard (on the wall clock, across tests) and the next toast. */
    public static void nextTap() {
        setStatic(IsClickUtils.class, "lastClickTime", 0L);
        nextToast();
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

    /**
     * A second server stand-in that answers otherwise: on a copy of the tests' data in which some
     * services answer otherwise (new Answers(...)), or on no data but the services given
     * (Answers.only(...); none: every service answers 404). The mall's BaseURL and EGBaseURL point
     * at it until close().
     */
    public static final class Answers implements AutoCloseable {
        public final StubServer server;
        private final File dir;
        private final String mall;
        private final String eg;

        /** On a copy of the tests' data, with the services given (service, json, ...) answering otherwise. */
        public Answers(String... serviceThenJson) {
            this(true, serviceThenJson);
        }

        /** On no data but the services given (service, json, ...). */
        public static Answers only(String... serviceThenJson) {
            return new Answers(false, serviceThenJson);
        }

        private Answers(boolean data, String... serviceThenJson) {
            get();
            mall = BaseUrl.BaseURL;
            eg = BaseUrl.EGBaseURL;
            try {
                dir = Files.createTempDirectory("answers").toFile();
                if (data) {
                    for (File file : new File("src/test/resources/data").listFiles()) {
                        Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
                    }
                }
                for (int i = 0; i < serviceThenJson.length; i += 2) {
                    set(serviceThenJson[i], serviceThenJson[i + 1]);
                }
                server = new StubServer(dir);
                server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            BaseUrl.BaseURL = server.url() + "mall/";
            BaseUrl.EGBaseURL = server.url();
        }

        /** From now on the service answers json. */
        public void set(String service, String json) {
            try {
                Files.write(new File(dir, service + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The last request for a service to this stand-in, or null. */
        public StubServer.Request last(String service) {
            return MallServer.last(server, service);
        }

        @Override
        public void close() {
            BaseUrl.BaseURL = mall;
            BaseUrl.EGBaseURL = eg;
            server.stop();
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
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
