// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 (com.sun.net.httpserver, JSON via Gson).
// Api paths live under /api/ (each area registers its routes in routes() with one line), files under /files/ are
// served from <data dir>/files. Data dir: system property "backend.data", else "stubs/resources/backend" relative
// to the working directory. Run: java standin.backend.BackendServer [port] (default: property backend.port, else 8080). Codes it sends are printed
// to System.out. Tests: BackendServer s = BackendServer.start(0); s.getPort(); s.state() ...; s.stop().
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {

    /** One Api path handler. Returns an object sent as JSON, a byte[] sent as is, a Reply, or null for 404. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** A request: path below /api/, merged query + urlencoded form parameters, headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final HttpExchange exchange;

        Request(String path, Map<String, String> params, HttpExchange exchange) {
            this.path = path;
            this.params = params;
            this.exchange = exchange;
        }

        /** Parameter value, "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An answer with an HTTP status other than 200 (e.g. 404 with a JSON body). */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The {code, result, token} answer that the app reads as DefultRresult. */
    public static Map<String, Object> result(int code, Object result, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("result", result);
        m.put("token", token);
        return m;
    }

    /** One account. Field names match the app's UserBean; the password is transient, so it is never sent. */
    public static class Account {
        public String id;
        public String token;
        public String name;
        public String phone = "";    // area code + number, e.g. "+8613800138000"
        public String email = "";
        public String btmac = "";
        public String vip_value = "N";
        public int cutcount;
        public String jxs;
        public transient String password;
    }

    /** Shared state kept from the requests. Routes and tests reach it by server.state(). */
    public static class State {
        public final List<Account> accounts = new ArrayList<>();
        /** "type:target" -> last code sent. */
        public final Map<String, String> codes = new HashMap<>();
        /** "type:target" entries whose code was verified. */
        public final List<String> verified = new ArrayList<>();
        /** "device number:model id" for each consumed cut. */
        public final List<String> cuts = new ArrayList<>();
        /** accounts.json: countryCodes, distributors. */
        public JsonElement accountData;
        private final Random random = new Random();
        private int nextId = 1000;

        public Account account(String name) {
            for (Account a : accounts) if (a.name.equals(name)) return a;
            return null;
        }

        public Account accountById(String id) {
            for (Account a : accounts) if (a.id.equals(id)) return a;
            return null;
        }

        public Account accountByPhone(String phone) {
            for (Account a : accounts) if (!a.phone.isEmpty() && a.phone.equals(phone)) return a;
            return null;
        }

        public Account accountByEmail(String email) {
            for (Account a : accounts) if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) return a;
            return null;
        }

        /** New accounts start with 0 cuts and not VIP. */
        public Account addAccount(String name, String password) {
            Account a = new Account();
            a.id = String.valueOf(nextId++);
            a.name = name;
            a.password = password;
            accounts.add(a);
            return a;
        }

        public String newCode() {
            return String.valueOf(100000 + random.nextInt(900000));
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final File dataDir;

    private BackendServer(int port) throws IOException {
        dataDir = new File(System.getProperty("backend.data", "stubs/resources/backend"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::files);
        routes();
    }

    /** Each area registers its routes here with one line. */
    private void routes() throws IOException {
        AccountRoutes.register(this);
        CatalogueRoutes.register(this);
        UpdateRoutes.register(this);
        CutRoutes.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        log("backend on http://127.0.0.1:" + s.getPort() + "/api/ data " + s.dataDir.getAbsolutePath());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public State state() {
        return state;
    }

    /** Registers a path below /api/ (e.g. "login"); a path ending in "/" matches everything below it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Reads a JSON data file from the data dir. */
    public JsonElement readData(String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonElement.class);
        }
    }

    public File dataDir() {
        return dataDir;
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Query string + urlencoded form body, merged (the body wins). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        Route route = routes.get(path);
        for (String key : routes.keySet()) {
            if (route == null && key.endsWith("/") && path.startsWith(key)) route = routes.get(key);
        }
        Object out;
        try {
            Map<String, String> p = params(ex);
            log(ex.getRequestMethod() + " /api/" + path + " " + p.keySet());
            synchronized (state) {
                out = route == null ? null : route.handle(new Request(path, p, ex));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Reply(500, result(1, null, String.valueOf(e)));
        }
        if (out == null) out = new Reply(404, result(1, null, "not found"));
        int status = 200;
        if (out instanceof Reply) {
            status = ((Reply) out).status;
            out = ((Reply) out).body;
        }
        if (out instanceof byte[]) {
            send(ex, status, (byte[]) out, "application/octet-stream");
        } else {
            send(ex, status, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private void files(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        send(ex, 200, Files.readAllBytes(f.toPath()), name.endsWith(".png") ? "image/png" : "application/octet-stream");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
