/*
 * Stand-in for the app's REST backend: the stand-in server itself.
 *
 * A small working replacement of the backend behind SurnameService, on the JDK's HTTP server
 * with Gson; data lives in memory (Store), seeded from seed.json. Every API answer is HTTP 200
 * with {"code":1,"msg":"...","time":"...","data":...}; a refusal has code 0 and a Chinese msg;
 * a path that needs a user and has no valid `token` header answers code 401 "请先登录";
 * an unknown path is HTTP 404. Parameters may come as a URL query, an urlencoded form, a JSON
 * body or multipart/form-data.
 *
 * Also served: GET img/<name>.png (a generated solid-colour placeholder, colour from the name),
 * upload/<name> (uploaded bytes) and page/... (HTML content pages computed from the data).
 *
 * The member records of api/family/family_member_list (the app's FamilyBean) have these JSON
 * names: memberId, memberName, fatherId, motherId, spouseId (member ids, "" when none),
 * sex (int 1 男 / 2 女), avatar, is_die (int 0/1), birthday, ranking (int), level (int).
 *
 * Seeded user: mobile 13800000000, password 123456, invite code 888888.
 * Run alone: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default 8080)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile boolean down;

    private StubServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        this.store = Store.load();
        this.api = new Api(store);
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer s = new StubServer(http, pool);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to mobile for event (a test hook; codes never go in a response). */
    public String smsCode(String mobile, String event) {
        synchronized (store) {
            return store.lastSmsCodes.get(mobile + "|" + event);
        }
    }

    /** The in-memory data; hold its monitor (synchronized (store())) while reading it. */
    public Store store() {
        return store;
    }

    /** While down, every API path answers HTTP 503 (a test hook: the backend is away for a while). */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stand-in server running at " + s.url());
        try {
            Thread.currentThread().join(); // serve until the process is killed
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("img/")) {
                serveImage(ex, path.substring(4));
            } else if (path.startsWith("upload/")) {
                serveUpload(ex, path.substring(7));
            } else if (path.startsWith("page/")) {
                String html;
                synchronized (store) {
                    html = api.page(path.substring(5));
                }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", bytes("Not Found"));
                else send(ex, 200, "text/html; charset=utf-8", bytes(html));
            } else if (down && api.routes.containsKey(path)) {
                send(ex, 503, "text/plain; charset=utf-8", bytes("服务暂不可用"));
            } else if (api.routes.containsKey(path)) {
                serveApi(ex, path);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", bytes("Not Found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", bytes("Internal Server Error"));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path) throws IOException {
        Api.Req r = new Api.Req();
        r.path = path;
        r.base = base(ex);
        r.token = ex.getRequestHeaders().getFirst("token");
        Http.parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = Http.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            Http.parseMultipart(body, type, r.params, r.files);
        } else if (lower.contains("json")) {
            Http.parseJson(body, r.params);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) Http.parseJson(body, r.params);
            else Http.parseUrlEncoded(text, r.params);
        }
        Map<String, Object> env = new LinkedHashMap<>();
        Object data = null;
        int code = 1;
        synchronized (store) {
            r.user = store.userByToken(r.token);
            if (r.user == null && api.needsUser.contains(path)) {
                code = 401;
                r.msg = "请先登录";
            } else {
                try {
                    data = api.routes.get(path).handle(r);
                } catch (Api.Refusal refusal) {
                    code = refusal.code;
                    r.msg = refusal.getMessage();
                    data = null;
                }
            }
        }
        env.put("code", code);
        env.put("msg", r.msg);
        env.put("time", String.valueOf(Store.now()));
        env.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", bytes(GSON.toJson(env)));
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_\\-]+\\.png")) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("Not Found"));
            return;
        }
        byte[] png = images.get(name);
        if (png == null) {
            png = Http.placeholderPng(name);
            images.put(name, png);
        }
        send(ex, 200, "image/png", png);
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(name);
        }
        if (up == null) send(ex, 404, "text/plain; charset=utf-8", bytes("Not Found"));
        else send(ex, 200, up.contentType, up.bytes);
    }

    /** "http://<Host header>/", so URLs in answers work from the caller's side. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) return url();
        return "http://" + host.trim() + "/";
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
