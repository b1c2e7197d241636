// Stand-in for the app's content servers (the Xhn, Xhn cloud, push, ... hosts that the app's
// Retrofit interfaces call). A small HTTP server on the JDK's com.sun.net.httpserver; the app's
// Network layer, given -Dxhn.server=http://127.0.0.1:PORT, sends a request for
// https://HOST/some/path?x=1 here as /HOST/some/path?x=1. Answers are computed from the JSON files
// of a data folder (see Store) and from what earlier requests sent.
//
//   java -cp <classes>:gson-2.8.9.jar server.ContentServer PORT DATA_DIR
//
// Routes are registered by the modules (one per kind of record) with a root name: "xhn"
// (wxhnpush.php, bbsapi), "api" (the Xhn REST api: comment, news, huati, upload), "cloud" (the cloud
// api and its backup host), "special", "push", "ts" (api.php), "code" (share codes), "update"
// (the version file) and "img" (pictures). The optional hosts.json of the data folder maps each root to the base URLs the app
// uses for it; a request whose host is listed there is matched only against that host's roots,
// with the base URL's path in front of the route's path. A request from an unlisted host is
// matched by the route's path against the end of its path, which is enough while no two roots
// share a path.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The modules answering the app's requests; a new kind of record adds its module here. */
    private static Module[] modules() {
        return new Module[]{
                new StartModule(),
                new ChannelModule(),
                new NewsModule(),
                new PushModule(),
                new MessageModule(),
                new UserModule(),
                new AccountModule(),
                new CommentModule(),
                new NewsDetailModule(),
                new SearchModule(),
                new TopicModule(),
                new ZhengWuModule(),
                new MediaModule(),
                new SpecialTopicModule(),
                new XhnhModule(),
                new LeaderModule(),
                new XiangYingModule(),
                new RiverChiefModule(),
                new GovModule(),
                new XhnCodeModule(),
                new UpdateModule(),
                new XiangWenModule(),
                new ImageModule(),
        };
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    /** host (lower case) to the roots served there, each with the base URL's path segments. */
    private final List<String[]> hostRoots = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private boolean log = true;

    private ContentServer(File dataDir) {
        this.store = new Store(dataDir);
        readHosts();
        for (Module m : modules()) {
            m.register(this, store);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: server.ContentServer PORT DATA_DIR");
            System.exit(2);
        }
        ContentServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("content server on http://127.0.0.1:" + server.getPort() + " serving " + args[1]);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port (see getPort()). */
    public static ContentServer start(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("no data folder: " + dataDir);
        }
        ContentServer s = new ContentServer(dataDir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        final ContentServer self = s;
        s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                self.serve(exchange);
            }
        });
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to put into the app's xhn.server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    public void setLogging(boolean log) {
        this.log = log;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a route: root name, HTTP method, path below the base URL ("{name}" matches one segment), and the "action" parameter it needs (or null). */
    public void route(String root, String method, String path, String action, Handler handler) {
        routes.add(new Route(root, method, segments(path), action, handler));
    }

    // ---- routing ----

    private static final class Route {
        final String root;
        final String method;
        final String[] pattern;
        final String action;
        final Handler handler;

        Route(String root, String method, String[] pattern, String action, Handler handler) {
            this.root = root;
            this.method = method;
            this.pattern = pattern;
            this.action = action;
            this.handler = handler;
        }

        /** Matches the pattern against segs[from..]; fills vars on success. */
        boolean matches(String[] segs, int from, Map<String, String> vars) {
            if (segs.length - from != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                String s = segs[from + i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    if (vars != null) {
                        vars.put(p.substring(1, p.length() - 1), s);
                    }
                } else if (!p.equals(s)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private void readHosts() {
        JsonElement hosts = store.file("hosts");
        if (hosts == null || !hosts.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : hosts.getAsJsonObject().entrySet()) {
            List<JsonElement> urls = new ArrayList<>();
            if (e.getValue().isJsonArray()) {
                for (JsonElement u : e.getValue().getAsJsonArray()) {
                    urls.add(u);
                }
            } else {
                urls.add(e.getValue());
            }
            for (JsonElement u : urls) {
                URI uri = URI.create(u.getAsString());
                String prefix = uri.getPath() == null ? "" : uri.getPath();
                hostRoots.add(new String[]{uri.getHost().toLowerCase(), e.getKey(), prefix});
            }
        }
    }

    private Route find(Request req, String[] segs) {
        String host = req.host.toLowerCase();
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String action = req.param("action");
        boolean mapped = false;
        List<Route> found = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        for (String[] hr : hostRoots) {
            if (!hr[0].equals(host)) {
                continue;
            }
            mapped = true;
            String[] prefix = segments(hr[2]);
            if (segs.length < prefix.length || !Arrays.equals(Arrays.copyOf(segs, prefix.length), prefix)) {
                continue;
            }
            for (Route r : routes) {
                if (r.root.equals(hr[1]) && accepts(r, req, action) && r.matches(segs, prefix.length, null)) {
                    found.add(r);
                    starts.add(prefix.length);
                }
            }
        }
        if (!mapped) {
            for (Route r : routes) {
                int from = segs.length - r.pattern.length;
                if (from >= 0 && accepts(r, req, action) && r.matches(segs, from, null)) {
                    found.add(r);
                    starts.add(from);
                }
            }
        }
        // See score(): a longer path, then more literal segments, then a named action wins.
        Route best = null;
        int bestStart = 0;
        boolean tie = false;
        for (int i = 0; i < found.size(); i++) {
            Route r = found.get(i);
            if (best == null || score(r) > score(best)) {
                best = r;
                bestStart = starts.get(i);
                tie = false;
            } else if (score(r) == score(best) && r != best) {
                tie = true;
            }
        }
        if (tie) {
            System.out.println("server: " + req.method + " " + req.host + "/" + req.path
                    + " fits routes of several roots; list its host in hosts.json");
        }
        if (best == null || tie) {
            return null;
        }
        best.matches(segs, bestStart, req.pathVars);
        req.base = String.join("/", Arrays.copyOf(segs, bestStart));
        return best;
    }

    /** A longer path wins, then more literal segments (comment/my over comment/{id}), then a named action. */
    private static int score(Route r) {
        int literals = 0;
        for (String p : r.pattern) {
            if (!p.startsWith("{")) {
                literals++;
            }
        }
        return r.pattern.length * 100 + literals * 2 + (r.action != null ? 1 : 0);
    }

    private static boolean accepts(Route r, Request req, String action) {
        String method = req.method.equals("HEAD") ? "GET" : req.method;
        return r.method.equals(method) && (r.action == null || r.action.equals(action));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        Request req = null;
        try {
            URI uri = exchange.getRequestURI();
            String[] all = segments(uri.getRawPath() == null ? "" : uri.getPath());
            String host = all.length > 0 ? all[0] : "";
            String[] segs = all.length > 0 ? Arrays.copyOfRange(all, 1, all.length) : all;
            String path = String.join("/", segs);
            req = new Request(exchange.getRequestMethod().toUpperCase(), host, path, uri.getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Route route = find(req, segs);
            if (route == null) {
                status = 404;
                answer = Reply.fail(404, "no route for " + req.method + " " + host + "/" + path
                        + (req.param("action").isEmpty() ? "" : " action=" + req.param("action")));
            } else {
                synchronized (store) {
                    answer = route.handler.handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Reply.fail(500, "server error: " + e);
            e.printStackTrace();
        }
        if (answer == null) {
            answer = new JsonObject();
        }
        boolean raw = status == 200 && req != null && req.rawBody != null;
        byte[] out = raw ? req.rawBody : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        if (log) {
            System.out.println("server: " + (req == null ? exchange.getRequestURI() : req) + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", raw ? req.rawType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
