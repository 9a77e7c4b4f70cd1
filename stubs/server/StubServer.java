package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in (not part of the app): a plain HTTP server in place of the app's two back ends, the
 * platform's (ApiManager) and the mall's (BaseUrl), which can't be had. Plain JDK only.
 *
 * Each request is answered from DATA/&lt;service&gt;.json (application/json; charset=utf-8, HTTP 200;
 * "{server}" in it stands for this server's url(), e.g. an upload host),
 * where the service is the form field "service" (url-encoded or multipart body), else the query
 * parameter "s", else the query parameter "service", else the path's last segment. A service with
 * no file gets {"ret":404,"msg":"&lt;service&gt; has no data","data":null}. A path ending in .png/.jpg
 * is answered with DATA/&lt;that file name&gt; if it exists, else with the 404 JSON (HTTP 404).
 * Every request is recorded (see requests()) and printed as one line.
 *
 * Command line: java -cp target/classes server.StubServer PORT DATA_DIR   (PORT 0 = any free port)
 *           or: java stubs/server/StubServer.java PORT DATA_DIR
 */
public class StubServer {

    /** One recorded request. Header names are looked up case-insensitively. */
    public static final class Request {
        public final String method, path, service;
        public final Map<String, String> query, form, headers;

        Request(String method, String path, String service, Map<String, String> query,
                Map<String, String> form, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.service = service;
            this.query = Collections.unmodifiableMap(query);
            this.form = Collections.unmodifiableMap(form);
            this.headers = Collections.unmodifiableMap(headers);
        }

        @Override
        public String toString() {
            return method + " " + path + " service=" + service + " query=" + query + " form=" + form;
        }
    }

    private final File dataDir;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    /** Read by handlers without the lock, so a request in flight cannot block stop(). */
    private volatile int port;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A copy of the requests recorded so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clear() {
        requests.clear();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(", ", v)));
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = headers.getOrDefault("Content-Type", "");
            Map<String, String> form = type.startsWith("multipart/form-data") ? parseMultipart(body, type)
                    : type.startsWith("application/x-www-form-urlencoded")
                    ? parseUrlEncoded(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();

            String trimmed = path.replaceAll("/+$", "");
            String last = trimmed.isEmpty() ? "/" : trimmed.substring(trimmed.lastIndexOf('/') + 1);
            String service = form.containsKey("service") ? form.get("service")
                    : query.containsKey("s") ? query.get("s")
                    : query.containsKey("service") ? query.get("service") : last;
            requests.add(new Request(ex.getRequestMethod(), path, service, query, form, headers));

            String lower = last.toLowerCase();
            boolean image = lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
            String name = image ? last : service + ".json";
            File file = new File(dataDir, name);
            boolean found = !name.startsWith(".") && !name.contains("/") && !name.contains("\\") && file.isFile();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " service=" + service
                    + (form.isEmpty() ? "" : " form=" + form) + " -> " + (found ? file.getName() : "404"));

            if (found) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                send(ex, 200, image ? (lower.endsWith(".png") ? "image/png" : "image/jpeg")
                        : "application/json; charset=utf-8", image ? bytes
                        : new String(bytes, StandardCharsets.UTF_8).replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = "{\"ret\":404,\"msg\":\"" + jsonEscape(service) + " has no data\",\"data\":null}";
                send(ex, image ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a=1&b=2 into an ordered map (a repeated name keeps its last value). */
    private static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The fields of a multipart/form-data body; a file part is recorded as its file name. */
    private static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> map = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return map;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so text parts can be turned back into UTF-8 below.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = attribute(head, "name");
            if (name == null) continue;
            String filename = attribute(head, "filename");
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            map.put(name, filename != null ? filename
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java server.StubServer PORT DATA_DIR   (PORT 0 = any free port)");
            System.exit(2);
        }
        StubServer stub = new StubServer(new File(args[1]));
        stub.start(Integer.parseInt(args[0]));
        System.out.println("StubServer on " + stub.url() + " answering from " + new File(args[1]).getAbsolutePath());
    }
}
