/*
 * Stand-in for the app's back end (its server can't be had here) and for the outside hosts the
 * app names (the weather API, the update check). A plain JDK HTTP server holding its state in
 * memory, loaded at start from seed.json beside this file. Every answer is computed from that
 * state and the request; writes change the state, so the next read shows them.
 *
 * Replies escape non-ASCII as \\uXXXX (the app's DecodeUtils.decode undoes it). Replies whose
 * callers trim them with substring(1, len-2) are wrapped as "(" + json + ");" in wrap().
 *
 *   java ... backend.BackendServer [port]     (default 8090; seed path: -Dyezhu.seed=...)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** The app's paths start with this (UrlConst.Config). */
    static final String CONFIG = "/jslowner/index.php/PhoneApp";
    /** Outside hosts are reached under this prefix (MyUrlUtils' "yezhu.outside" setting). */
    static final String OUTSIDE = "/outside";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final File seedDir;
    final JsonObject db;
    /** Uploaded files by the path they are served under. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    private BackendServer(int port, File seed) throws IOException {
        seedDir = seed.getAbsoluteFile().getParentFile();
        db = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port) with the seed named by "yezhu.seed". */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, new File(System.getProperty("yezhu.seed", "stubs/backend/seed.json")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/") || path.startsWith("/apk/")) {
                File f = new File(seedDir, path.substring(1));
                if (uploads.containsKey(path)) {
                    send(exchange, 200, "application/octet-stream", uploads.get(path));
                } else if (!f.isFile() || path.contains("..")) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                            Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Map<String, String> p = params(exchange);
            String reply;
            synchronized (this) {
                reply = route(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", escape(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one request; null for an unknown path. */
    private String route(String path, Map<String, String> p, String host) {
        if (path.startsWith(OUTSIDE + "/")) {
            return Outside.route(this, path.substring(OUTSIDE.length()), p, host);
        }
        if (!path.startsWith(CONFIG)) {
            return null;
        }
        String sub = path.substring(CONFIG.length());
        String reply = Owners.route(this, sub, p, host);
        // each part of the app has its own class of paths; each answers null for a path not its own
        if (reply == null) { reply = Account.route(this, sub, p, host); }
        if (reply == null) { reply = Notices.route(this, sub, p, host); }
        if (reply == null) { reply = Doors.route(this, sub, p, host); }
        if (reply == null) { reply = Parking.route(this, sub, p, host); }
        if (reply == null) { reply = Members.route(this, sub, p, host); }
        if (reply == null) { reply = Repairs.route(this, sub, p, host); }
        if (reply == null) { reply = Devices.route(this, sub, p, host); }
        if (reply == null) { reply = Fees.route(this, sub, p, host); }
        return reply;
    }

    // ---- state helpers ------------------------------------------------------------------

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose key equals value, or null. */
    JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(key) && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the table whose key equals value. */
    JsonArray where(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(key) && value.equals(str(row, key))) {
                out.add(row);
            }
        }
        return out;
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy of the row with only the named keys, in that order (missing ones as ""). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = row.get(k);
            out.add(k, e == null ? new com.google.gson.JsonPrimitive("") : e.deepCopy());
        }
        return out;
    }

    /** The time now in the pattern. */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A relative picture path in the data becomes an absolute URL on this server. */
    static String url(String host, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : host + path;
    }

    static JsonObject ret(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Ret", ret);
        o.addProperty("MsgInfo", msg);
        return o;
    }

    /** The one place that adds the wrapper the trimming callers strip. */
    static String wrap(JsonElement json) {
        return "(" + GSON.toJson(json) + ");";
    }

    static String whole(JsonElement json) {
        return GSON.toJson(json);
    }

    /** Escapes every non-ASCII character as \\uXXXX. */
    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    // ---- HTTP helpers -------------------------------------------------------------------

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            // a file part's value keeps its bytes as ISO-8859-1 chars; other parts are UTF-8 text
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    String value = part.substring(head + 4, part.length() - 2);
                    p.put(name.group(1), part.substring(0, head).contains("filename=") ? value
                            : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
