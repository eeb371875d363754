/** Stand-in for the app's backend: serves com.jaltarix.app.Api and the object uploads, for tests and runs only. */
package com.jaltarix.standin;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A small working replacement for the app's backend, on the JDK's HTTP server.
 * <ul>
 * <li>POST /app/... : the form posts of com.jaltarix.app.Api, answered {code, msg, data}, with the
 * data computed from the store (Store, loaded from standin-data.json) and the form.</li>
 * <li>PUT /&lt;bucket&gt;/&lt;key&gt; : object uploads (S3 path style, Aliyun OSS), stored as bytes.</li>
 * <li>GET /&lt;path&gt; : a stored upload, or a seed file of the data file's "files" table.</li>
 * </ul>
 * Every endpoint except log-in, sendCode and updatePwd needs the header "authorization: Bearer
 * &lt;token&gt;" with a token that log-in issued; otherwise the reply is code 401. The password
 * screen is reachable from the log-in screen, before any session: it names the user by userId
 * (the stored user) and proves it with the old password.
 */
public class BackendServer {

    /**
     * One endpoint: returns the reply's data, or throws Call.Refused.
     */
    interface Endpoint {
        Object handle(Call call);
    }

    /**
     * The endpoints that answer without a token.
     */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("app/user", "app/user/sendCode",
            "app/user/updatePwd"));

    private static BackendServer shared;

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    private BackendServer() {
        AccountApi.register(routes);
        ArticleApi.register(routes);
        OrgApi.register(routes);
        ServiceApi.register(routes);
        ExamApi.register(routes);
        seedFiles();
    }

    /**
     * Starts a server on 127.0.0.1 at a free port.
     */
    public static BackendServer start() {
        BackendServer server = new BackendServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::exchange);
        // Started from a daemon thread, so that the server's dispatcher thread is a daemon too
        // and never keeps the JVM alive after the tests.
        Thread starter = new Thread(server.http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    /**
     * One server per JVM (per class loader), started on first use; tests share it.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /**
     * The base URL, e.g. "http://127.0.0.1:41234/", ending with "/" as the app's host does.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /**
     * Back to the data file: the store is read again, uploads and tokens are dropped.
     */
    public synchronized void reset() {
        store.load();
        tokens.clear();
        objects.clear();
        calls.clear();
        seedFiles();
    }

    /**
     * The live store; hold the server's lock (synchronized on it) while reading it during requests.
     */
    public Store store() {
        return store;
    }

    /**
     * The user with this login name, as stored now.
     */
    public synchronized ObjectNode user(String loginName) {
        return store.user(loginName);
    }

    /**
     * Issues a token for the user, as a log-in does, for tests that start behind the log-in.
     */
    public synchronized String tokenFor(String loginName) {
        ObjectNode user = store.user(loginName);
        return user == null ? null : issueToken(user);
    }

    /**
     * The API paths called since the last reset, in order, e.g. "app/user".
     */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /**
     * A stored object by its path without the leading "/", e.g. "hbdjcloud/1700000000000.jpg".
     */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    /**
     * Every stored object (seed files and uploads), by path.
     */
    public synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(objects);
    }

    String issueToken(ObjectNode user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.path("userId").asInt());
        return token;
    }

    /**
     * A stored path as a full URL on this server; null and "" give "", full URLs stay.
     */
    String absolute(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return url() + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && path.startsWith("/app/")) {
                api(ex, path.substring(1), body);
            } else if ("PUT".equals(method)) {
                put(ex, path.substring(1), body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                get(ex, path.substring(1), "HEAD".equals(method));
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        Endpoint endpoint = routes.get(path);
        synchronized (this) {
            calls.add(path);
        }
        ObjectNode reply;
        if (endpoint == null) {
            reply = reply(404, "接口不存在: " + path, null);
        } else {
            synchronized (this) {
                ObjectNode caller = caller(ex.getRequestHeaders().getFirst("authorization"));
                if (caller == null && !OPEN.contains(path)) {
                    reply = reply(401, "请先登录", null);
                } else {
                    Call call = new Call(this, form, caller);
                    try {
                        Object data = endpoint.handle(call);
                        reply = reply(200, call.msg, data);
                    } catch (Call.Refused refused) {
                        reply = reply(refused.code, refused.getMessage(), null);
                    }
                }
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", Store.MAPPER.writeValueAsBytes(reply));
    }

    private ObjectNode caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Integer userId = tokens.get(authorization.substring("Bearer ".length()).trim());
        return userId == null ? null : store.userById(userId);
    }

    private static ObjectNode reply(int code, String msg, Object data) {
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.set("data", data == null ? null : Store.MAPPER.valueToTree(data));
        return reply;
    }

    /**
     * Stores an uploaded object. The S3 client may send the body aws-chunked (signed chunks);
     * those are taken apart. The ETag is the MD5 of the bytes, which the S3 client checks.
     */
    private void put(HttpExchange ex, String path, byte[] body) throws IOException {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            body = decodeAwsChunked(body);
        }
        synchronized (this) {
            objects.put(path, body);
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        send(ex, 200, null, new byte[0]);
    }

    private void get(HttpExchange ex, String path, boolean head) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = objects.get(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (head) {
            ex.getResponseHeaders().set("Content-Type", contentType(path));
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, contentType(path), bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * aws-chunked: "&lt;hex size&gt;;chunk-signature=...\r\n&lt;bytes&gt;\r\n" repeated, ending with size 0.
     */
    static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed files

    /**
     * Makes the files the data file names: {"path", "color"} gives a small PNG of that colour,
     * {"path", "text"} the text's bytes (the APK, documents, pages).
     */
    private void seedFiles() {
        for (ObjectNode file : store.rows("files")) {
            String path = file.path("path").asText();
            if (file.has("color")) {
                objects.put(path, png(Integer.parseInt(file.path("color").asText(), 16)));
            } else {
                objects.put(path, file.path("text").asText().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * A 32x32 PNG of one colour.
     */
    static byte[] png(int rgb) {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
