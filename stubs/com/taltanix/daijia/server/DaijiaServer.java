// Stands in for the company's HTTP server (driver API, order APIs, uploads), which can't be had:
// a small working replacement on the JDK's com.sun.net.httpserver with Gson. State lives in memory,
// loaded from seed.json; every answer is computed from that state and the request.
package com.taltanix.daijia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DaijiaServer {

    /** One endpoint: answers a request with a JSON-able object, a byte[] (raw file) or a String (HTML). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A request: path, method, query + form + multipart text params, uploaded files. */
    public static class Req {
        public String method, path, host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        /** A text param; a "null" sent for a missing value counts as missing. */
        public String s(String name) {
            String v = params.get(name);
            return "null".equals(v) ? null : v;
        }

        public long l(String name) {
            return (long) d(name);
        }

        public double d(String name) {
            String v = s(name);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** The last path segment, for routes like viewNotice/{id}. */
        public String tail() { return path.substring(path.lastIndexOf('/') + 1); }

        public String base() { return "http://" + host; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    // state
    public JsonObject settings;
    public JsonObject appVersion;
    public final List<JsonObject> drivers = new ArrayList<>();
    public final List<JsonObject> passengers = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> notices = new ArrayList<>();
    public final List<JsonObject> announcements = new ArrayList<>();
    public final List<JsonObject> records = new ArrayList<>();
    public final List<JsonObject> enchashments = new ArrayList<>();
    public final List<JsonObject> applications = new ArrayList<>();
    public final List<JsonObject> recharges = new ArrayList<>();
    public final List<JsonObject> pickups = new ArrayList<>();
    public JsonObject pages, area;
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** employToken -> {driverId, expires, replaced} */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    long nextId = 100000;

    private DaijiaServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        AuthRoutes.register(this);
        OrderRoutes.register(this);
        MoneyRoutes.register(this);
        NoticeRoutes.register(this);
        LegacyRoutes.register(this);
        PickupRoutes.register(this);
        G1Routes.register(this);
        HostRoutes.register(this);
        MoreRoutes.register(this);
        WeatherRoutes.register(this);
        route("/upload/driver/*", r -> uploads.get(r.tail()));
        http.start();
    }

    public static DaijiaServer start(int port) {
        try {
            return new DaijiaServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        DaijiaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Daijia server stand-in at " + s.url());
    }

    /** Registers an endpoint; a path ending in "/*" matches every path under it. */
    public void route(String path, Handler h) {
        if (!path.startsWith("/")) path = "/" + path;
        if (path.endsWith("/*")) prefixRoutes.put(path.substring(0, path.length() - 1), h);
        else routes.put(path, h);
    }

    // ---------------------------------------------------------------- envelope and helpers

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "成功");
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** Thrown by helpers to answer with an error envelope. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public long newId() {
        return nextId++;
    }

    public static JsonObject find(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) if (o.has(key) && o.get(key).getAsLong() == id) return o;
        return null;
    }

    public static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public JsonObject driver(long id) {
        return find(drivers, "id", id);
    }

    /**
     * The driver an employToken belongs to: unknown -> -2, expired -> -3; a token replaced by a later login or of
     * a disabled driver -> -5 when loggedOut5 (getEmploy), else -2.
     */
    public JsonObject auth(String token, boolean loggedOut5) {
        JsonObject t = token == null ? null : tokens.get(token);
        if (t == null) throw new Fail(-2, "登录凭证无效");
        JsonObject d = driver(t.get("driverId").getAsLong());
        if (bool(t, "replaced") || d == null || bool(d, "disabled"))
            throw loggedOut5 ? new Fail(-5, "账号已在别处登录或已停用") : new Fail(-2, "登录凭证无效");
        if (t.get("expires").getAsLong() < System.currentTimeMillis()) throw new Fail(-3, "登录凭证已过期");
        return d;
    }

    /** Driver from the employToken param. */
    public JsonObject auth(Req r) {
        return auth(r.s("employToken"), false);
    }

    /** A page of a list, Spring-Data style (page is 0-based). */
    public static JsonObject page(List<? extends JsonElement> all, Req r) {
        int limit = r.s("limit") == null ? 10 : (int) r.l("limit");
        int page = (int) r.l("page");
        JsonArray content = new JsonArray();
        for (int i = page * limit; i < Math.min(all.size(), (page + 1) * limit); i++) content.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("totalElements", all.size());
        p.addProperty("totalPages", (all.size() + limit - 1) / limit);
        p.addProperty("number", page);
        p.addProperty("size", limit);
        p.addProperty("numberOfElements", content.size());
        p.addProperty("first", page == 0);
        p.addProperty("last", (page + 1) * limit >= all.size());
        return p;
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = DaijiaServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(new File("stubs/com/taltanix/daijia/server/seed.json").toPath());
        JsonObject seed;
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(rd).getAsJsonObject();
        }
        settings = seed.getAsJsonObject("settings");
        appVersion = seed.getAsJsonObject("appVersion");
        pages = seed.getAsJsonObject("pages");
        area = seed.getAsJsonObject("area");
        addAll(drivers, seed, "drivers");
        addAll(passengers, seed, "passengers");
        addAll(orders, seed, "orders");
        addAll(notices, seed, "notices");
        addAll(announcements, seed, "announcements");
        addAll(records, seed, "payments");
        addAll(enchashments, seed, "enchashments");
        addAll(pickups, seed, "pickups");
        addAll(applications, seed, "applications");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("uploads").entrySet())
            uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        long now = System.currentTimeMillis();
        // times in the seed are minutes before the start
        for (List<JsonObject> l : List.of(orders, notices, announcements, records, enchashments, pickups, applications))
            for (JsonObject o : l)
                for (String k : new String[]{"time", "created", "happend", "finishTime", "requestCarTime"})
                    if (o.has(k)) o.addProperty(k, now - o.get(k).getAsLong() * 60000L);
    }

    private static void addAll(List<JsonObject> to, JsonObject seed, String key) {
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) to.add(e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req r;
        try {
            r = parse(ex);
            Handler h = routes.get(r.path);
            if (h == null)
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet())
                    if (r.path.startsWith(e.getKey())) h = e.getValue();
            synchronized (this) {
                try {
                    out = h == null ? null : h.handle(r);
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        byte[] body;
        String type;
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        } else if (out instanceof byte[]) {
            body = (byte[]) out;
            type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("//+", "/");
        r.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static void form(String s, Map<String, String> to) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            to.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name != null) {
                if (file != null) r.files.put(name, content);
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A fresh employToken for a driver; earlier tokens of the driver stop working (-5). */
    public String issueToken(JsonObject d) {
        long id = d.get("id").getAsLong();
        for (JsonObject t : tokens.values()) if (t.get("driverId").getAsLong() == id) t.addProperty("replaced", true);
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("driverId", id);
        t.addProperty("expires", System.currentTimeMillis() + settings.get("refreshTokenTime").getAsLong() * 1000L);
        tokens.put(token, t);
        return token;
    }
}
