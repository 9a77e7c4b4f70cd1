package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in (not part of the app): the platform's message socket (ApiManager.SOCKET_HEAD, setting
 * tjhd.socket.base) on Java-WebSocket's own server. It speaks the app's JSON events: on open it sends
 * {"event_type":"ping"}, it records every text a client sends (see received()), and push(data) or
 * pushFile(name) sends {"event_type":"message","data":...} to every open client; pushFile takes the
 * data text from DATA/&lt;name&gt; (the data folder given at its start, as StubServer's).
 */
public class StubSocket extends WebSocketServer {
    private final File dataDir;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);

    public StubSocket(File dataDir) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.dataDir = dataDir;
        setReuseAddr(true);
    }

    public StubSocket(File dataDir, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.dataDir = dataDir;
        setReuseAddr(true);
    }

    /** Starts listening and waits (up to 5 s) until the port is bound; returns the port. */
    public int begin() throws InterruptedException {
        start();
        started.await(5, TimeUnit.SECONDS);
        return getPort();
    }

    /** The address to put into tjhd.socket.base. */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** A copy of the texts clients sent so far, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clear() {
        received.clear();
    }

    /** Sends a message event whose data is the given text to every open client. */
    public void push(String data) {
        broadcast("{\"event_type\":\"message\",\"data\":\"" + jsonEscape(data) + "\"}");
    }

    /** Sends a message event whose data is the text of DATA/name. */
    public void pushFile(String name) throws IOException {
        push(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8).trim());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send("{\"event_type\":\"ping\"}");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        System.out.println("socket " + message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String jsonEscape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    /** java -cp ... server.StubSocket PORT DATA_DIR */
    public static void main(String[] args) throws InterruptedException {
        StubSocket s = new StubSocket(new File(args.length > 1 ? args[1] : "stubs/server/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("socket on " + s.begin());
    }
}
