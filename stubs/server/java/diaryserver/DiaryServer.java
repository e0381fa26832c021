/*
 * Stand-in for the app's backend, which can't be had here. A small in-process HTTP server on
 * 127.0.0.1 and a free port, started by the tests and by the start command. It speaks the app's
 * protocol as the code shows it (form posts and query parameters of the older services, JSON
 * bodies {"data": "<json>"} of the newer ones, plain-JSON answers) and computes every answer from
 * the request and from what earlier calls stored; catalog content comes from catalog.json.
 */
package diaryserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiaryServer {

    /** One endpoint: computes the answer object (serialised with gson) from the call. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A request: its path without the leading slash, and every parameter it carries. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;

        Call(String path) {
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The calling user: the uid the newer services send, else the userid query parameter. */
        public String user() {
            String uid = get("uid");
            return uid.isEmpty() ? get("userid") : uid;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    public final JsonObject catalog;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    private java.net.ServerSocket front;

    public DiaryServer() {
        InputStream in = DiaryServer.class.getResourceAsStream("catalog.json");
        catalog = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        AccountRoutes.register(this);
        AccountMoreRoutes.register(this);
        StartRoutes.register(this);
        ImageRoutes.register(this);
        HomeRoutes.register(this);
        ShopRoutes.register(this);
        MarketRoutes.register(this);
        ArtistRoutes.register(this);
        DiscoverRoutes.register(this);
        TopicRoutes.register(this);
        UserCenterRoutes.register(this);
        SocialRoutes.register(this);
        EshopRoutes.register(this);
        DiaryDetailRoutes.register(this);
        FollowRoutes.register(this);
        SearchRoutes.register(this);
        MessageRoutes.register(this);
        ChatRoutes.register(this);
        MedalRoutes.register(this);
        NoteRoutes.register(this);
        DiaryBookRoutes.register(this);
        ShareBookRoutes.register(this);
        MediaRoutes.register(this);
        EditorRoutes.register(this);
        WebRoutes.register(this);
        CampaignRoutes.register(this);
        FontRoutes.register(this);
        StickerRoutes.register(this);
        MaterialRoutes.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(strip(path), handler);
    }

    /**
     * Starts on 127.0.0.1 and a free port, behind HeaderFront; returns the base URL the app's
     * setting takes.
     */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        front = HeaderFront.start(http.getAddress().getPort());
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            try {
                front.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Paths of the calls served so far, in order (for tests and the start command's report). */
    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = strip(ex.getRequestURI().getPath());
        // The newer services are rooted at diary/ on the same host; the routes carry no prefix.
        Handler handler = routes.get(path);
        if (handler == null && path.startsWith("diary/")) {
            handler = routes.get(path.substring("diary/".length()));
        }
        // A route ending in "/" serves every path below it (e.g. the generated images).
        for (int cut = path.lastIndexOf('/'); handler == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            handler = routes.get(path.substring(0, cut + 1));
        }
        synchronized (this) {
            log.add(path);
        }
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (handler == null) {
                status = 404;
                out = ("{\"reCode\":\"404\",\"reMsg\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Call call = new Call(path);
                parseQuery(ex.getRequestURI().getRawQuery(), call.params);
                call.body = readAll(ex.getRequestBody());
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), call);
                // The newer services send the app's language as a header, the older ones as a parameter.
                String lang = ex.getRequestHeaders().getFirst("lang");
                if (lang != null) {
                    call.params.putIfAbsent("lang", lang);
                }
                Object answer = handler.handle(call);
                if (answer instanceof byte[]) {
                    type = "image/png";
                    out = (byte[]) answer;
                } else {
                    out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"reCode\":\"500\",\"reMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException ignored) {
                into.put(k, v);
            }
        }
    }

    /** Form posts add their fields; a JSON body {"data": "<json>"} adds the fields of that JSON. */
    private void parseBody(String type, Call call) {
        String text = new String(call.body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(text, call.params);
            return;
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith("{")) {
            return;
        }
        try {
            JsonObject obj = new JsonParser().parse(trimmed).getAsJsonObject();
            if (obj.has("data") && obj.get("data").isJsonPrimitive()) {
                String data = obj.get("data").getAsString().trim();
                if (data.startsWith("{")) {
                    obj = new JsonParser().parse(data).getAsJsonObject();
                }
            }
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                JsonElement v = e.getValue();
                call.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not JSON: the handler reads call.body itself
        }
    }

    /** A copy of a catalog entry, its "{base}" placeholders turned into this server's base URL. */
    public JsonElement cat(String key) {
        JsonElement e = catalog.get(key);
        return e == null ? new JsonArray() : new JsonParser().parse(e.toString().replace("{base}", http == null ? "/" : baseUrl()));
    }

    /** A catalog list as its objects, ready to filter and page. */
    public List<JsonObject> catList(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cat(key).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The URL of a generated placeholder image (see ImageRoutes). */
    public String img(String name) {
        return (http == null ? "/" : baseUrl()) + "img/" + name + ".png";
    }

    /** One page of a list, by the call's page and count (or pageSize) parameters. */
    public static <T> List<T> page(List<T> all, Call c) {
        int count = c.getInt("count", c.getInt("pageSize", 20));
        return page(all, c.getInt("page", 1), count);
    }

    // ---- answer shapes the app's entities read ----

    /** The older services: {"reCode":"0","reMsg":...} plus the fields given. */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reCode", "0");
        m.put("reMsg", "ok");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A refusal the app shows: reCode other than "0" with its message. */
    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reCode", code);
        m.put("reMsg", msg);
        return m;
    }

    /** The newer services: reCode "0" for a served call, busCode "0" or the business refusal. */
    public static Map<String, Object> bus(String busCode, String busMsg, Object... kv) {
        Map<String, Object> m = ok(kv);
        m.put("busCode", busCode);
        m.put("busMsg", busMsg);
        return m;
    }

    /** One page of a list: page numbers start at 1 (0 is taken as 1). */
    public static <T> List<T> page(List<T> all, int page, int count) {
        if (count <= 0) {
            count = 20;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * count);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }
}
