/*
 * Stand-in for the app's remote servers (news and config API, comments, sign-in REST, Piano,
 * newsletters, recommendations, text-to-speech, Mantis, sponsorship image), which can't be had here.
 * One small HTTP server on loopback: GET requests without a route are answered from the data files
 * in stubs/data (the request path, with or without ".json"); the parts register routes that do real
 * work with what they are sent. The start command and the tests start it; the app's server URLs are
 * settings pointed at http://127.0.0.1:PORT (system property standin.port, default 8089).
 */
package standin.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One request as a route sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    /** What a route answers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Route {
        /** The answer, or null when this route does not take the request. */
        Response handle(Request request) throws IOException;
    }

    /** A part's routes: registered when the server is made. */
    public interface Routes {
        void register(StandInServer server);
    }

    /** The parts' route classes; each part adds its own. */
    private static final String[] ROUTES = {
            "standin.server.ConfigRoutes",
            "standin.server.NewsRoutes",
            "standin.server.AuthRoutes",
            "standin.server.AdsAnalyticsRoutes",
            "standin.server.FelizRoutes",
            "standin.server.CommentCountRoutes",
            "standin.server.CommentsRoutes",
            "standin.server.PianoRoutes",
            "standin.server.MainRoutes",
            "standin.server.MediaRoutes",
            "standin.server.TopicsRoutes",
            "standin.server.RevenueCatRoutes",
            "standin.server.ArticleRoutes",
    };

    private static StandInServer running;

    private final List<String[]> keys = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<Runnable> stopping = new ArrayList<>();
    /** What the routes keep between requests (posted comments, accounts, grants…), by name. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final File data;
    private HttpServer http;

    private StandInServer(File data) {
        this.data = data;
        for (String name : ROUTES) {
            try {
                ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }

    public static int port() {
        return Integer.getInteger("standin.port", 8089);
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Starts the server on loopback if it is not running; returns it. */
    public static synchronized StandInServer start() {
        if (running == null) running = new StandInServer(new File(System.getProperty("standin.data", "stubs/data")));
        if (running.http == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
                http.createContext("/", running::serve);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                running.http = http;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on port " + port(), e);
            }
        }
        return running;
    }

    /** Stops listening; what the routes keep stays for the next start (and goes to their kept files: AuthRoutes' with -k). */
    public static synchronized void stop() {
        if (running != null && running.http != null) {
            running.http.stop(0);
            running.http = null;
        }
        if (running != null) running.stopping.forEach(Runnable::run);
    }

    /** Runs the action each time the server stops (a part writes what it keeps to a file). */
    public void onStop(Runnable action) {
        stopping.add(action);
    }

    /** Adds a route for a method ("*" for any) and a path prefix. */
    public void route(String method, String pathPrefix, Route route) {
        keys.add(new String[]{method, pathPrefix});
        routes.add(route);
    }

    /** A data file's text as served: "{{base}}" stands for this server's base URL, so data can link to it on any port. */
    public String expand(String text) {
        return text.replace("{{base}}", baseUrl());
    }

    public File dataFile(String path) {
        return new File(data, path.startsWith("/") ? path.substring(1) : path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawQuery();
            Map<String, String> query = new LinkedHashMap<>();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                    exchange.getRequestHeaders(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Response response = null;
            for (int i = 0; i < routes.size() && response == null; i++) {
                String[] key = keys.get(i);
                if ((key[0].equals("*") || key[0].equalsIgnoreCase(request.method)) && request.path.startsWith(key[1])) {
                    response = routes.get(i).handle(request);
                }
            }
            if (response == null) response = fromData(request);
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                for (String value : h.getValue().split("\n")) addHeader(exchange.getResponseHeaders(), h.getKey(), value); // one line a value
            }
            exchange.getResponseHeaders().add("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (RuntimeException | IOException e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * HttpServer writes header names as "X-amz-meta-…"; servers such as S3 send them in lower case and
     * clients may match them exactly, so the name is kept as given where the module is open to us
     * (java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED, as bin/start and the tests run).
     */
    @SuppressWarnings("unchecked")
    private static void addHeader(Headers headers, String name, String value) {
        headers.add(name, value);
        String canonical = Character.toUpperCase(name.charAt(0)) + name.substring(1).toLowerCase(Locale.ROOT);
        if (canonical.equals(name)) return;
        try {
            Field field = Headers.class.getDeclaredField("map");
            field.setAccessible(true);
            Map<String, List<String>> map = (Map<String, List<String>>) field.get(headers);
            List<String> moved = map.remove(canonical);
            if (map.containsKey(name)) map.get(name).addAll(moved); else map.put(name, moved);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not open to us: the name goes out as HttpServer writes it
        }
    }

    private Response fromData(Request request) throws IOException {
        if (request.method.equals("GET")) {
            for (File f : new File[]{dataFile(request.path), dataFile(request.path + ".json")}) {
                if (f.isFile()) {
                    String type = f.getName().endsWith(".json") ? "application/json; charset=utf-8"
                            : f.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
                    byte[] body = Files.readAllBytes(f.toPath());
                    if (type.startsWith("application/json")) body = expand(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    return new Response(200, type, body);
                }
            }
        }
        return Response.json(404, "{\"error\":\"not found\",\"path\":\"" + request.path + "\"}");
    }
}
