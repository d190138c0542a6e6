// Stand-in for the app's backend (BaseModel.BASE_URL, context /imapi): a small in-process HTTP server (JDK
// com.sun.net.httpserver + Gson) on a free loopback port. Form POSTs in, JSON out as the app reads it (success
// without a top-level "code", errors {"code":..,"message":..}, 102030 for an unknown login token). State lives in
// memory, seeded from /seed.json; the h5 pages the app opens are served too, and the service side's chat cards
// go to the user's IM conversation through the IM stand-in's ImHub.
package com.belnevia.app.im.server;

import com.alibaba.mobileim.ImHub;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class StubServer {
    static final String SERVICE = "dabaiim";
    static final int FAIL = 100100, BAD_TOKEN = 102030, ZERO_PAY = 100000001;
    static final JsonObject OK = new JsonObject();
    private static final String JSON = "application/json; charset=UTF-8";
    private static StubServer sInstance;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String base;
    final JsonObject seed;
    final Users users;
    final Orders orders;
    final Express express;
    private final Pages mPages;
    private final HttpServer mHttp;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final AtomicLong mSeq = new AtomicLong(10000);

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    static final class Req {
        final Map<String, String> p;
        final byte[] file;
        Users.User user;

        Req(Map<String, String> p, byte[] file) {
            this.p = p;
            this.file = file;
        }

        /** Blank and the text "null" (as the app sends for a missing id) count as absent. */
        String get(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        String need(String k, String msg) {
            String v = get(k);
            if (v == null) throw fail(msg);
            return v;
        }

        int intOr(String k, int d) {
            try {
                return Integer.parseInt(get(k));
            } catch (RuntimeException e) {
                return d;
            }
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized StubServer get() {
        if (sInstance == null) {
            try {
                sInstance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    private StubServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/imapi";
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{base}", base)).getAsJsonObject();
        }
        users = new Users(this);
        orders = new Orders(this);
        express = new Express(this);
        mPages = new Pages(this);
        mHttp.createContext("/imapi", this::exchange);
        mHttp.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        mHttp.start();
        System.out.println("StubServer: " + base);
    }

    public String baseUrl() {
        return base;
    }

    /** The last SMS code made for that mobile (what the SMS gateway would have delivered), or null. */
    public synchronized String smsCode(String mobile) {
        return users.lastCode(mobile);
    }

    /** Test hook: the push token last registered by the user with that mobile, or null. */
    public synchronized String xgToken(String mobile) {
        for (Users.User u : users.byToken.values()) if (u.mobile.equals(mobile)) return u.xgToken;
        return null;
    }

    /** Test hook: the payment gateway's notice that the order's payment, asked for through the app, went through. */
    public synchronized void paid(String orderId) {
        orders.settle(orders.mOrders.get(orderId));
    }

    /** Test hook: the app version offered (JSON as seed.json's "version", {base} allowed); returns the previous one. */
    public synchronized String setVersion(String json) {
        String old = seed.get("version").toString();
        seed.add("version", JsonParser.parseString(json.replace("{base}", base)));
        return old;
    }

    void route(String path, boolean auth, Handler h) {
        mRoutes.put(path, new Route(auth, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String type = JSON, out;
        byte[] bytes = null;
        try {
            String path = ex.getRequestURI().getPath().substring("/imapi".length());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (ct != null && ct.startsWith("multipart/")) {
                file = filePart(body, ct.substring(ct.indexOf("boundary=") + 9));
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                if (path.startsWith("/h5/")) {
                    type = "text/html; charset=UTF-8";
                    out = mPages.page(path.substring(4), new Req(p, null));
                } else if (path.startsWith("/img/")) {
                    type = "image/png";
                    bytes = image(path.substring(5));
                    out = null;
                } else if (path.startsWith("/photo/") && users.photos.containsKey(path.substring(7))) {
                    type = "image/jpeg";
                    bytes = users.photos.get(path.substring(7));
                    out = null;
                } else {
                    out = api(mRoutes.get(path), new Req(p, file));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = error(FAIL, "服务器繁忙，请稍后再试");
        }
        if (bytes == null) bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String api(Route route, Req r) {
        if (route == null) return error(FAIL, "接口不存在");
        if (route.auth && (r.user = users.byToken.get(String.valueOf(r.p.get("login")))) == null) {
            return error(BAD_TOKEN, "登录已过期，请重新登录");
        }
        try {
            Object o = route.h.handle(r);
            return o instanceof String ? (String) o : gson.toJson(o);
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (IllegalArgumentException | DateTimeException e) {
            return error(FAIL, "参数错误");
        }
    }

    private String error(int code, String message) {
        return gson.toJson(m("code", code, "message", message));
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The content of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("name=\"file\"");
        if (name < 0) return null;
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n--" + boundary.replace("\"", ""), start);
        return end < start ? null : text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A plain coloured square for the icon and thumbnail URLs the data gives. */
    private byte[] image(String name) {
        return mImages.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bos);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bos.toByteArray();
        });
    }

    // ---- helpers shared by the areas ----

    static ApiError fail(String message) {
        return new ApiError(FAIL, message);
    }

    String next() {
        return String.valueOf(mSeq.incrementAndGet());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String money(BigDecimal v) {
        return v == null ? null : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String day(long plusDays) {
        return LocalDateTime.now().plusDays(plusDays).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String key, String idKey, String id) {
        for (JsonObject o : list(key)) if (o.get(idKey).getAsString().equals(id)) return o;
        return null;
    }

    Map<String, Object> page(List<?> all, Req r) {
        int n = Math.max(1, r.intOr("numPerPage", 10)), p = Math.max(1, r.intOr("pageNum", 1));
        int from = (int) Math.min(all.size(), (long) (p - 1) * n), to = Math.min(all.size(), from + n);
        return m("totalCount", all.size(), "recordList", new ArrayList<>(all.subList(from, to)));
    }

    /** A CommandMessage card from the service account into the user's conversation. */
    void card(Users.User u, String commandId, Object result) {
        ImHub.sendCustom(SERVICE, u.openimID, gson.toJson(m("commandId", commandId, "isFromHome", "no", "result", result)));
    }

    void text(Users.User u, String text) {
        ImHub.sendText(SERVICE, u.openimID, text);
    }
}
