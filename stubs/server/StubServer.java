/* Stand-in for the app's own course server (not the real service): a small HTTP server on loopback with the
   JDK's com.sun.net.httpserver. It answers the app's API under /api/, serves lesson files and the update
   package under /files/ (with Range), generated placeholder images under /img/, uploaded avatars under
   /uploads/, and simple HTML pages (news, subjects, campuses, course share page). */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The stub server. {@link #main} runs it alone (port from args[0], default 8123) until the process ends;
 * {@link #start} runs it inside the caller (port 0 picks a free port). Test hooks: {@link #lastSmsCode},
 * {@link #markOrderPaid}.
 */
public class StubServer {

    private static final Pattern RANGE = Pattern.compile("^bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api = new Api();
    private final Map<String, byte[]> generated = new HashMap<>();
    private final CountDownLatch stopped = new CountDownLatch(1);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        send(ex, 500, "application/json; charset=utf-8", json(500, "服务器内部错误"));
                    } catch (Exception ignored) {
                    }
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer server = start(port);
        System.out.println("Stub server listening on " + server.baseUrl());
        server.stopped.await();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns at once. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        stopped.countDown();
    }

    /** The last SMS code "sent" to the mobile number, or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** Marks an order paid, as a payment notice would; false if there is no such order. */
    public boolean markOrderPaid(String orderSn) {
        return api.markOrderPaid(orderSn);
    }

    // ------------------------------------------------------------------ routing

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) path = path.substring(1);
        path = URLDecoder.decode(path, "UTF-8");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);

        if (path.startsWith("api/")) {
            Api.Req r = parse(ex);
            r.base = base;
            JsonObject reply = api.handle(path.substring(4), r);
            Map<String, String> shown = new java.util.TreeMap<>(r.params);
            for (String secret : new String[]{"pwd", "pwd2", "old", "new"}) {
                if (shown.containsKey(secret)) shown.put(secret, "***");
            }
            log(method + " /" + path + " " + shown + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()));
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", json(404, "接口不存在"));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (path.startsWith("files/")) {
            byte[] data = file(path.substring(6));
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendRange(ex, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", data);
            }
            return;
        }
        if (path.startsWith("img/") && path.endsWith(".png")) {
            String name = path.substring(4, path.length() - 4);
            send(ex, 200, "image/png", png(name.startsWith("banner") ? 360 : 120, name.startsWith("banner") ? 160 : 80, api.imageColor(name)));
            return;
        }
        if (path.startsWith("uploads/")) {
            byte[] data;
            synchronized (api) {
                data = api.uploads.get(path.substring(8));
            }
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
            }
            return;
        }
        if (path.equals("ceping")) {
            String query = ex.getRequestURI().getRawQuery();
            String userId = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("user_id=")) userId = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
            String ceping = api.cepingPage(userId);
            if (ceping != null) {
                send(ex, 200, "text/html; charset=utf-8", ceping.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String page = api.page(path, base);
        if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static void log(String line) {
        System.out.println("[stub] " + line);
    }

    private static byte[] json(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Whole file, or one byte range (206); a range starting at or after the end gets 416. */
    private static void sendRange(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.find() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, data);
            return;
        }
        long len = data.length;
        long start, end;
        if (m.group(1).isEmpty()) {
            long suffix = Long.parseLong(m.group(2));
            start = Math.max(0, len - suffix);
            end = len - 1;
            if (suffix == 0) start = len;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        }
        if (start >= len || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(data, (int) start, part, 0, part.length);
        send(ex, 206, type, part);
    }

    // ------------------------------------------------------------------ request parsing

    private static Api.Req parse(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String text, Map<String, String> out) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
    }

    private static void multipart(byte[] body, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int partStart = pos + delim.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), data);
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ generated files

    /** Lesson videos (<courseware id>.mp4, intro<course id>.mp4) and the update package (app.apk). */
    private byte[] file(String name) {
        String id;
        byte[] head;
        int size;
        if (name.equals("app.apk")) {
            id = name;
            // The update package is only the four-byte ZIP local-header signature followed by
            // random bytes, so it is not a readable ZIP or an installable APK, unlike a real
            // update package; it lets download and progress code run, but any step that opens or
            // installs the file will fail.
            head = new byte[]{'P', 'K', 3, 4};
            size = 300 * 1024;
        } else if (name.endsWith(".mp4") && api.fileExists(name.substring(0, name.length() - 4))) {
            id = name.substring(0, name.length() - 4);
            // Lesson videos are one well-formed MP4 ftyp box followed by random bytes, so a player
            // may accept the file type but cannot decode any frames, unlike real lesson videos.
            // Seeding Random with the id's hash, and caching the result in generated, gives the
            // same bytes for an id on every request, so ranged reads of one file line up.
            head = new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            size = 128 * 1024 + Math.abs(id.hashCode() % (64 * 1024));
        } else {
            return null;
        }
        synchronized (generated) {
            byte[] data = generated.get(id);
            if (data == null) {
                data = new byte[size];
                new Random(id.hashCode()).nextBytes(data);
                System.arraycopy(head, 0, data, 0, head.length);
                generated.put(id, data);
            }
            return data;
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
