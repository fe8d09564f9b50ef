/*
 * Stand-in for the app's backend server (not available): a small working replacement on the JDK
 * HTTP server and Gson, with an in-memory store seeded from stubs/backend/backend/seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The server: routes a path to a handler and wraps every answer as HTTP 200 with
 * {"code":..,"msg":..,"data":..}. GET/DELETE parameters come from the query string, POST/PUT
 * from a form body; both are merged, so a handler serves any method. The signed-in member is
 * found by the "token" header (or a "token" parameter).
 */
public class Backend {

    /** Answers one request: returns the whole reply (see ok) or throws Api for an error. */
    public interface Handler {
        JsonObject handle(Req req);
    }

    /** Answers one request with an HTML page (e.g. a detail_url a web view loads). */
    public interface PageHandler {
        String page(Req req);
    }

    /** An error reply: HTTP 200 with this code and msg. */
    public static class Api extends RuntimeException {
        public final int code;

        public Api(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Error codes used by the endpoints. */
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;

    /** Page size when a request sends no "num". */
    public static final int DEFAULT_NUM = 10;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    /** Files uploaded since start (a temporary directory, removed by stop), served under /upload/. */
    private final Path uploads;
    /** The pictures the seed names, shipped as files under stubs/backend/upload (working directory). */
    private static final Path SEEDED = Paths.get("stubs/backend/upload").toAbsolutePath();

    private Backend(HttpServer server, Store store) throws IOException {
        this.server = server;
        this.store = store;
        this.uploads = Files.createTempDirectory("backend-upload");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with a freshly seeded store. */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server, Store.seeded());
        MemberApi.register(backend);
        InfoApi.register(backend);
        HomepageApi.register(backend);
        OperateApi.register(backend);
        LessonApi.register(backend);
        ActivityApi.register(backend);
        ForumApi.register(backend);
        MineApi.register(backend);
        InterviewApi.register(backend);
        server.createContext("/", backend::serve);
        server.start();
        return backend;
    }

    /** Base URL without a trailing slash, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            // a temporary directory left behind
        }
    }

    /** Keeps an uploaded file as upload/dir/name and returns that path, as the app loads it. */
    public String saveUpload(String dir, String name, byte[] bytes) {
        String path = "upload/" + dir + "/" + name;
        Path file = uploads.resolve(path);
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }

    /** Keeps a Base64 picture as saveUpload does; one that is not Base64 is an error reply 400. */
    public String savePicture(String dir, String name, String base64) {
        try {
            return saveUpload(dir, name, Base64.getDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new Api(BAD_REQUEST, "图片格式错误");
        }
    }

    public Store store() {
        return store;
    }

    /** Adds a route; the path is matched exactly, whatever the method. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Usage: Backend [port]; the port may also come from -Dbackend.port. Default 0 (free). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("backend.port", 0);
        Backend backend = start(port);
        System.out.println(backend.url());
    }

    /** Adds an HTML page route; the path is matched exactly. */
    public void htmlRoute(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    // ---- replies ----

    public static JsonObject ok(Object data) {
        return ok(data, "success");
    }

    public static JsonObject ok(Object data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    // ---- helpers for handlers ----

    /** The member of the request's token, or null when there is none or it is unknown/expired. */
    public JsonObject member(Req req) {
        return req.token == null ? null : store.memberByToken(req.token);
    }

    /** Like member, but a missing member is an error reply 401. */
    public JsonObject requireMember(Req req) {
        JsonObject member = member(req);
        if (member == null) {
            throw new Api(UNAUTHORIZED, "请先登录");
        }
        return member;
    }

    /** One page of list: "page" counts from 1, "num" items a page. */
    public static <T> List<T> page(List<T> list, Req req) {
        int page = Math.max(1, req.intParam("page", 1));
        int num = Math.max(1, req.intParam("num", DEFAULT_NUM));
        int from = (page - 1) * num;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                // files uploaded since start, else the seeded pictures
                Path file = uploads.resolve(path.substring(1)).normalize();
                if (!Files.isRegularFile(file)) {
                    file = SEEDED.resolve(path.substring("/upload/".length())).normalize();
                }
                if (!file.startsWith(uploads) && !file.startsWith(SEEDED) || !Files.isRegularFile(file)) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = params.get("token");
            }
            Req req = new Req(ex.getRequestMethod(), path, params,
                    token == null || token.isEmpty() ? null : token);

            PageHandler pageHandler = pages.get(path);
            if (pageHandler != null) {
                byte[] body = pageHandler.page(req).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            JsonObject reply;
            Handler handler = routes.get(path);
            if (handler == null) {
                reply = error(NOT_FOUND, "not found");
            } else {
                try {
                    reply = handler.handle(req);
                } catch (Api e) {
                    reply = error(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = error(500, "server error: " + e);
                }
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Parses "a=1&b=x%20y" (UTF-8) into params; later values win. */
    static void parseForm(String raw, Map<String, String> params) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** One request: method, path, merged parameters and the token (null when absent). */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String token;

        public Req(String method, String path, Map<String, String> params, String token) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.token = token;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        /** A parameter that must be present and not blank, else an error reply 400. */
        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Api(BAD_REQUEST, "缺少参数 " + name);
            }
            return value.trim();
        }

        public int intParam(String name, int fallback) {
            return (int) longParam(name, fallback);
        }

        public long longParam(String name, long fallback) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return fallback;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new Api(BAD_REQUEST, "参数 " + name + " 不是数字");
            }
        }
    }
}
