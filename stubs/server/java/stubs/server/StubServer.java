/*
 * Stand-in for the app's own server, which cannot be had: a small HTTP server answering the
 * URLs the app calls, with its data in memory, seeded at start from stubs/server/seed.json.
 * Run it with `java stubs.server.StubServer [port]`; tests call `StubServer.ensureStarted()`.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class StubServer {
    /** The system property that holds the server address the app uses. */
    public static final String PROPERTY = "dianxian.server";
    static final int PAGE_SIZE = 5;

    final JsonObject data;
    final String base;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("dianxian.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8).replace("{base}", base);
        data = new JsonParser().parse(seed).getAsJsonObject();
        new Api(this).register();
        new OldApi(this).register();
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized String ensureStarted() throws IOException {
        if (System.getProperty(PROPERTY) == null) {
            System.setProperty(PROPERTY, new StubServer(0).base);
        }
        return System.getProperty(PROPERTY);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in at " + s.base);
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/img/")) {
                body = image(path.substring(5));
                type = "image/png";
            } else {
                Map<String, String> params = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                Function<Map<String, String>, Object> handler = routes.get(path);
                if (handler == null) {
                    status = 404;
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    Object reply;
                    synchronized (this) {
                        reply = handler.apply(params);
                    }
                    if (reply instanceof String) {
                        type = "text/html; charset=utf-8";
                    }
                    body = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A plain square image in the colour the name gives (a hex number, like "3f88c5.png"). */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(name.replaceAll("\\..*", ""), 16);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // --- replies in the app's MainModel shape ---

    static JsonObject ok(String msg, JsonObject value) {
        return reply("200", msg, value);
    }

    static JsonObject fail(String msg) {
        return reply("300", msg, new JsonObject());
    }

    static JsonObject reply(String code, String msg, JsonObject value) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", code);
        o.addProperty("resultmsg", msg);
        o.add("resultvalue", value);
        return o;
    }

    static JsonObject value(String key, JsonElement element) {
        JsonObject o = new JsonObject();
        o.add(key, element);
        return o;
    }

    JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** A new code for the phone, sent to it (read back at stored/codes) and not in the reply. */
    void newCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** Stores a new user: needs the code handed out for that phone. The failure, or null. */
    String register(String phone, String upwd, String uname, String usex, String ucode) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("utelphone").getAsString().equals(phone)) {
                return "该手机号已注册";
            }
        }
        if (ucode == null || !ucode.equals(codes.get(phone))) {
            return "验证码错误";
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(list("users").size() + 1));
        u.addProperty("utelphone", phone);
        u.addProperty("upwd", upwd);
        u.addProperty("uname", uname);
        u.addProperty("usex", usex);
        u.addProperty("uface", list("headpic").get(0).getAsString());
        list("users").add(u);
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
