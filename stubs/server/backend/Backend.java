/*
 * Stand-in for the app's backend, which cannot be had here: a small working server on loopback
 * (JDK HttpServer) that keeps users, tokens, menus, ads and the address book from data.json beside
 * it. It answers {"code":0,"message":"","response":...}, or a code other than 0 with a message.
 * See README.md.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private final HttpServer server;
    private final String base;
    private final JSONObject data;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * The verification codes sent, by mobile: what the user would read in the text message.
     */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final File uploads;
    private final SecureRandom random = new SecureRandom();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("SERVER", base);
            data = JSON.parseObject(text);
        }
        for (Object user : data.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("mobile"), (JSONObject) user);
        }
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free loopback port.
     */
    public static Backend start() throws IOException {
        return new Backend();
    }

    /**
     * What the app's "serverAddress" setting points at.
     */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                serve(exchange, path);
            } else {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                JSONObject body;
                if (path.endsWith("/file/upload.json")) {
                    body = upload(exchange);
                } else {
                    String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                }
                if (body.getString("token") != null && !body.getString("token").isEmpty()) {
                    token = body.getString("token");
                }
                send(exchange, 200, "application/json", JSON.toJSONString(answer(path, body, token)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, JSONObject body, String token) {
        String name = path.substring(path.indexOf("v2.0/") + 5);
        switch (name) {
            case "user/login.json": {
                JSONObject user = users.get(String.valueOf(body.getString("username")));
                String password = new String(Base64.getDecoder().decode(String.valueOf(body.getString("password"))), StandardCharsets.UTF_8);
                if (user == null || !user.getString("password").equals(password)) {
                    return refuse("用户名或密码错误");
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user.getString("mobile"));
                return ok(new JSONObject().fluentPut("access_token", newToken).fluentPut("name", user.get("name")).fluentPut("avatar", user.get("avatar")));
            }
            case "verify/code.json": {
                String mobile = body.getString("mobile");
                if (!users.containsKey(String.valueOf(mobile))) {
                    return refuse("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                outbox.put(mobile, code);
                System.out.println("backend: verification code for " + mobile + ": " + code);
                return ok(new JSONObject());
            }
            case "user/forgot_pwd.json": {
                String mobile = body.getString("mobile");
                String code = outbox.get(String.valueOf(mobile));
                if (code == null || !code.equals(body.getString("code"))) {
                    return refuse("验证码错误");
                }
                outbox.remove(mobile);
                users.get(mobile).put("password", body.getString("pwd"));
                return ok(new JSONObject());
            }
            default:
                break;
        }
        JSONObject user = token == null ? null : users.get(String.valueOf(tokens.get(token)));
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        switch (name) {
            case "user/modify_pwd.json":
                if (!user.getString("password").equals(body.getString("oldPwd"))) {
                    return refuse("原密码错误");
                }
                user.put("password", body.getString("pwd"));
                return ok(new JSONObject());
            case "user/info.json":
                return ok(new JSONObject().fluentPut("name", user.get("name")).fluentPut("avatar", user.get("avatar")));
            case "user/modify_avatar.json":
                user.put("avatar", body.getString("avatar"));
                return ok(new JSONObject());
            case "user/logout.json":
                tokens.remove(token);
                return ok(new JSONObject());
            case "sys/home_ad.json":
                return ok(data.getJSONArray("ads"));
            case "sys/menus.json":
                return ok(body.containsKey("ids") ? menusById(body.getJSONArray("ids")) : data.getJSONArray("menus"));
            case "index/maillist.json":
                return ok(data.getJSONArray("maillist"));
            case "file/upload.json":
                return ok(new JSONObject().fluentPut("url", body.getString("url")));
            case "file/getqrcode.json":
                return ok(new JSONObject().fluentPut("url", "/qrcode.png"));
            default:
                return refuse("未知接口 " + name);
        }
    }

    /**
     * The menu items with the given ids, in the order asked for.
     */
    private JSONArray menusById(JSONArray ids) {
        Map<String, Object> items = new HashMap<>();
        for (Object section : data.getJSONArray("menus")) {
            for (Object item : ((JSONObject) section).getJSONArray("children")) {
                items.put(((JSONObject) item).getString("_id"), item);
            }
        }
        JSONArray found = new JSONArray();
        for (Object id : ids) {
            if (items.containsKey(String.valueOf(id))) {
                found.add(items.get(String.valueOf(id)));
            }
        }
        return found;
    }

    /**
     * Saves each file part under a new name and answers with the last one's path; the other
     * parts become fields.
     */
    private JSONObject upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        JSONObject fields = new JSONObject();
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String field = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String saved = UUID.randomUUID() + "-" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                Files.write(new File(uploads, saved).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                fields.put("url", "/upload/" + saved);
            } else {
                fields.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * Uploaded files, the download QR code, sample images drawn in a colour of their name, and
     * sample pages.
     */
    private void serve(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        File uploaded = new File(uploads, name);
        if (path.startsWith("/upload/") && uploaded.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(uploaded.toPath()));
        } else if (path.equals("/qrcode.png")) {
            send(exchange, 200, "image/png", qrCode(base + "/download"));
        } else if (path.startsWith("/images/") || path.startsWith("/upload/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f)));
            g.fillRect(0, 0, 64, 64);
            send(exchange, 200, "image/png", png(image));
        } else if (path.startsWith("/pages/") || path.equals("/download")) {
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] qrCode(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 256; y++) {
                for (int x = 0; x < 256; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            return png(image);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject ok(Object response) {
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("response", response);
    }

    private static JSONObject refuse(String message) {
        return new JSONObject().fluentPut("code", 1).fluentPut("message", message).fluentPut("msg", message);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
