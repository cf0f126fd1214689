/*
 * Stand-in for the app's back-end server (http://203.0.113.10:8080 and, for the search, http://203.0.113.1:8080),
 * which can't be had here. A JDK HTTP server on a loopback port, reached by the app as its HTTP proxy: requests
 * arrive in absolute form and are routed by the last segment of their /service/api/ path. It keeps its state in
 * memory, loaded from stubs/server/data.json (or the file named by the system property stubserver.data), and also
 * serves the files that the data names (generated PNG images, meeting QR codes, attachments, h5 pages, the APK)
 * and the images uploaded to it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static HttpServer server;
    private static int port;
    private static JsonObject db;
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int seq;
    private static final Random random = new Random();

    private StubServer() {
    }

    /** Starts the server once per JVM on 127.0.0.1 and returns its port (the same port on later calls). */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        reset();
        final IOException[] error = new IOException[1];
        // Started from a daemon thread so that the server's dispatcher thread, which inherits it, is a daemon too.
        Thread starter = new Thread(() -> {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", StubServer::handle);
                server.start();
                port = server.getAddress().getPort();
            } catch (IOException e) {
                error[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) {
            server = null;
            throw new IllegalStateException("stub server did not start", error[0]);
        }
        return port;
    }

    /** Reloads the whole state from data.json and drops the uploaded files. */
    public static synchronized void reset() {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        uploads.clear();
        seq = 100;
    }

    /** The last SMS code sent to this phone, as its owner reads it there ("" if none). */
    public static synchronized String smsCode(String phone) {
        return s(find("users", "phone", phone), "smsCode");
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            List<Part> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ct, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.contains("/service/api/")) {
                JsonObject reply;
                synchronized (StubServer.class) {
                    reply = api(path.substring(path.lastIndexOf('/') + 1), p, files);
                }
                send(ex, reply == null ? 404 : 200, "application/json;charset=UTF-8",
                        (reply == null ? fail("接口不存在") : reply).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] content;
                synchronized (StubServer.class) {
                    content = file(path);
                }
                if (content == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", fail("服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] content) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, content.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(content);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final class Part {
        final String name;
        final String fileName;
        final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: text fields go to p, file fields to files. */
    private static void parseMultipart(byte[] body, String ct, Map<String, String> p, List<Part> files) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int h = indexOf(body, headEnd, start);
            if (next < 0 || h < 0 || h > next) {
                break;
            }
            String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, h + 4, next - 2);
            Matcher n = NAME.matcher(headers);
            Matcher f = FILENAME.matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                files.add(new Part(name, f.group(1), content));
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- files

    private static byte[] file(String path) throws IOException {
        if (path.startsWith("/files/upload/")) {
            return uploads.get(path.substring("/files/upload/".length()));
        }
        if (path.startsWith("/files/qr/") && path.endsWith(".png")) {
            String id = path.substring("/files/qr/".length(), path.length() - 4);
            return meeting(id) == null ? null : qrPng(id);
        }
        if (path.startsWith("/files/img/") && path.endsWith(".png")) {
            // only the images that the data names
            return db.toString().contains(s(db, "baseUrl") + path) ? colourPng(path) : null;
        }
        JsonObject texts = db.getAsJsonObject("files");
        return texts.has(path) ? texts.get(path).getAsString().getBytes(StandardCharsets.UTF_8) : null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".gif")) {
            return "image/gif";
        } else if (path.endsWith(".jsp") || path.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (path.endsWith(".txt")) {
            return "text/plain;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static byte[] colourPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        return png(img);
    }

    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            return png(img);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String storeUpload(String prefix, Part part) {
        String ext = ".jpg";
        int dot = part.fileName.lastIndexOf('.');
        if (dot >= 0 && part.fileName.length() - dot <= 5) {
            ext = part.fileName.substring(dot).toLowerCase();
        }
        String name = prefix + (++seq) + ext;
        uploads.put(name, part.content);
        return s(db, "baseUrl") + "/files/upload/" + name;
    }

    // ---------------------------------------------------------------- envelope and helpers

    private static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        o.addProperty("data", "");
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static long lastStamp;

    /** now() to the millisecond, later than the stamp before: orders posts and forum visits within a minute. */
    private static synchronized String stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastStamp));
    }

    private static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static JsonObject find(String key, String idKey, String id) {
        for (JsonObject o : list(key)) {
            if (s(o, idKey).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject user(String id) {
        return find("users", "userId", id);
    }

    private static JsonObject meeting(String id) {
        return find("meetings", "meetingId", id);
    }

    private static JsonObject article(String id) {
        return find("articles", "infoId", id);
    }

    private static JsonObject post(String id) {
        return find("posts", "partyInfoId", id);
    }

    private static boolean contains(JsonArray a, String v) {
        return a.contains(new JsonPrimitive(v));
    }

    /** One page of l by pageNum / pageCount (defaults 1 and 10); [] past the end. */
    private static JsonArray page(List<JsonObject> l, Map<String, String> p) {
        int count = Math.max(1, num(p, "pageCount", 10));
        int from = (Math.max(1, num(p, "pageNum", 1)) - 1) * count;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + count); i++) {
            a.add(l.get(i));
        }
        return a;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---------------------------------------------------------------- endpoints

    private static JsonObject api(String seg, Map<String, String> p, List<Part> files) {
        JsonObject u = user(p(p, "userId"));
        switch (seg) {
            case "login":
            case "loginByFreeBoard": {
                for (JsonObject x : list("users")) {
                    String account = p(p, "account");
                    if (!account.isEmpty() && (account.equals(s(x, "account")) || account.equals(s(x, "userNo")))
                            && p(p, "password").equals(s(x, "password"))) {
                        String miandeng = seg.equals("login") ? (p(p, "miandeng").equals("1") ? "1" : "0") : "1";
                        return ok("登录成功", obj("userId", s(x, "userId"), "userName", s(x, "userName"),
                                "partyWork", s(x, "partyWork"), "isFristlogin", s(x, "isFristlogin"), "ryToken", s(x, "ryToken"),
                                "isMiandeng", miandeng, "isBranchRelease", s(x, "isBranchRelease"),
                                "isPartyRelease", s(x, "isPartyRelease"), "headerImg", s(x, "headerImg"),
                                "userPhone", s(x, "phone"), "userNo", s(x, "userNo")));
                    }
                }
                return fail("账号或密码错误");
            }
            case "getToken": {
                if (u == null) {
                    return fail("用户不存在");
                }
                String token = "rt-" + s(u, "userId") + "-" + Integer.toHexString(random.nextInt());
                u.addProperty("ryToken", token);
                return ok("获取成功", token);
            }
            case "sendmessage":
            case "updateuserpassword": {
                JsonObject x = null;
                for (JsonObject y : list("users")) {
                    if (!p(p, "phone").isEmpty() && p(p, "phone").equals(s(y, "phone")) && p(p, "user_no").equals(s(y, "userNo"))) {
                        x = y;
                    }
                }
                if (x == null) {
                    return fail("手机号与工号不匹配");
                }
                if (seg.equals("sendmessage")) {
                    String code = String.format("%06d", random.nextInt(1000000));
                    x.addProperty("smsCode", code);
                    return ok("验证码已发送", "验证码已发送");   // the code goes to the phone alone
                }
                if (!x.has("smsCode") || !p(p, "code").equals(s(x, "smsCode"))) {
                    return fail("验证码错误");
                }
                if (p(p, "password").isEmpty()) {
                    return fail("密码不能为空");
                }
                x.addProperty("password", p(p, "password"));
                x.addProperty("isFristlogin", "0");
                x.remove("smsCode");
                return ok("密码修改成功", "密码修改成功");
            }
            case "loginout":
                return ok("退出成功", "退出成功");
            case "partyvoice":
                return ok("获取成功", s(db, "partyVoice"));
            case "userinfo":
                if (u == null) {
                    return fail("用户不存在");
                }
                return ok("获取成功", obj("userId", s(u, "userId"), "userName", s(u, "userName"), "userNo", s(u, "userNo"),
                        "partyWork", s(u, "partyWork"), "deptName", u.has("deptName") ? s(u, "deptName") : null, "political", s(u, "political"),
                        "joinTime", s(u, "joinTime"), "nation", s(u, "nation"), "sex", s(u, "sex"),
                        "headerImg", s(u, "headerImg"), "isBranchRelease", s(u, "isBranchRelease"),
                        "isPartyRelease", s(u, "isPartyRelease")));
            case "modifyAvatar": {
                if (u == null) {
                    return fail("用户不存在");
                }
                if (files.isEmpty()) {
                    return fail("请选择头像图片");
                }
                String url = storeUpload("head_" + s(u, "userId") + "_", files.get(0));
                u.addProperty("headerImg", url);
                return ok("头像修改成功", url);
            }
            case "startPage":
                return ok("获取成功", s(db, "startPage"));
            case "partyabout":
                return ok("获取成功", db.get("partyCard"));
            case "searchcomplaintphone":
                return ok("获取成功", s(db, "complaintPhone"));
            case "trendversion": {
                JsonObject v = db.getAsJsonObject("version");
                boolean newer = compareVersions(s(v, "vCode"), p(p, "vcode")) > 0;
                return ok(newer ? "有新版本" : "已是最新版本",
                        obj("flag", newer ? "0" : "1", "filepath", s(v, "filepath"), "vCode", s(v, "vCode")));
            }
            case "searchaddsuggest": {
                if (p(p, "content").isEmpty()) {
                    return fail("内容不能为空");
                }
                db.getAsJsonArray("suggestions").add(obj("userId", p(p, "userId"), "content", p(p, "content"), "time", now()));
                return ok("提交成功", "提交成功");
            }
            case "partypay":
                return u == null ? fail("用户不存在") : ok("获取成功", s(u, "feeNotice"));
            case "partycancelremind":
                if (u == null) {
                    return fail("用户不存在");
                }
                u.addProperty("feeRemind", "0");
                return ok("已关闭提醒", "已关闭提醒");
            case "partyredpoint":
                return ok("获取成功", u == null ? "0" : s(u, "feeRemind"));
            case "meetingredpoint":
                return ok("获取成功", String.valueOf(unsignedMeetings(u)));
            case "pioneerredpoint":
                return ok("获取成功", String.valueOf(newPosts(u)));
            case "indexpage": {
                JsonObject home = new JsonObject();
                home.add("bannerPaths", db.get("banners"));
                JsonArray news = new JsonArray();
                for (String type : new String[]{"1", "2", "3"}) {
                    for (JsonObject a : articles("", type)) {
                        JsonObject n = newsItem(a);
                        n.addProperty("content", s(a, "content").replaceAll("<[^>]*>", ""));
                        n.addProperty("consulttypeId", s(a, "consulttypeId"));
                        news.add(n);
                        break;
                    }
                }
                home.add("news", news);
                home.addProperty("isParty", u == null ? "0" : s(u, "feeRemind"));
                home.addProperty("isPartyLuntan", String.valueOf(newPosts(u)));
                home.addProperty("meetingNum", String.valueOf(unsignedMeetings(u)));
                return ok("获取成功", home);
            }
            case "searchnewstype": {
                JsonArray a = new JsonArray();
                for (JsonObject t : list("newsTypes")) {
                    if (s(t, "parentId").equals(p(p, "consulttypeId"))) {
                        a.add(obj("consulttypeId", s(t, "consulttypeId"), "type_name", s(t, "type_name")));
                    }
                }
                return ok("获取成功", a);
            }
            case "searchnews":
            case "indexsearch": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : articles(p(p, "title"), p(p, "consulttypeId"))) {
                    l.add(newsItem(a));
                }
                return ok(l.isEmpty() ? "暂无数据" : "获取成功", page(l, p));
            }
            case "newsinfo": {
                JsonObject a = article(p(p, "infoId"));
                if (a == null) {
                    return fail("资讯不存在");
                }
                JsonObject w = new JsonObject();
                w.addProperty("isCollect", collect(s(u, "userId"), s(a, "infoId")) == null ? "0" : "1");
                w.add("consultInfoStr", obj("title", s(a, "title"), "content", s(a, "content"),
                        "publishTime", s(a, "publishTime"), "imgUrl", s(a, "imgUrl"), "isContainsFile", s(a, "isContainsFile"),
                        "fileName", s(a, "fileName"), "fileUrl", s(a, "fileUrl")));
                return ok("获取成功", w);
            }
            case "newscollect": {
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonArray collects = db.getAsJsonArray("collects");
                String infoId = p(p, "infoId");
                if (p(p, "isCollect").equals("1")) {
                    if (article(infoId) == null) {
                        return fail("资讯不存在");
                    }
                    if (collect(s(u, "userId"), infoId) == null) {
                        collects.add(obj("userId", s(u, "userId"), "infoId", infoId, "collectTime", now()));
                    }
                    return ok("收藏成功", "收藏成功");
                }
                for (int i = collects.size() - 1; i >= 0; i--) {
                    JsonObject c = collects.get(i).getAsJsonObject();
                    if (s(c, "userId").equals(s(u, "userId")) && (infoId.isEmpty() || s(c, "infoId").equals(infoId))) {
                        collects.remove(i);
                    }
                }
                return ok("取消收藏成功", "取消收藏成功");
            }
            case "searchcollect": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : list("collects")) {
                    JsonObject a = article(s(c, "infoId"));
                    if (a != null && s(c, "userId").equals(s(u, "userId"))) {
                        l.add(obj("infoId", s(a, "infoId"), "title", s(a, "title"), "collectTime", s(c, "collectTime"), "imgUrl", s(a, "imgUrl")));
                    }
                }
                l.sort(Comparator.comparing((JsonObject o) -> s(o, "collectTime")).reversed());
                return ok("获取成功", page(l, p));
            }
            case "partyinfolist":
            case "searchreleasepartyinfo": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : list("posts")) {
                    if (seg.equals("partyinfolist") ? s(x, "status").equals("2") : s(x, "userId").equals(s(u, "userId"))) {
                        l.add(x);
                    }
                }
                l.sort(Comparator.comparing((JsonObject o) -> s(o, "publishDate")).reversed());
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject x : l) {
                    out.add(luntan(x, s(u, "userId")));
                }
                if (seg.equals("partyinfolist") && u != null) {
                    u.addProperty("forumSeenAt", stamp());
                }
                return ok("获取成功", page(out, p));
            }
            case "partypraise": {
                JsonObject x = post(p(p, "partyInfoId"));
                if (x == null || u == null) {
                    return fail("帖子不存在");
                }
                JsonArray praises = x.getAsJsonArray("praises");
                praises.remove(new JsonPrimitive(s(u, "userId")));
                if (p(p, "status").equals("1")) {
                    praises.add(s(u, "userId"));
                }
                return ok(p(p, "status").equals("1") ? "点赞成功" : "已取消点赞", String.valueOf(praises.size()));
            }
            case "partyremark": {
                JsonObject x = post(p(p, "partyInfoId"));
                if (x == null || u == null) {
                    return fail("帖子不存在");
                }
                if (p(p, "content").isEmpty()) {
                    return fail("评论内容不能为空");
                }
                x.getAsJsonArray("talks").add(obj("talkName", s(u, "userName"), "talkTime", now(), "content", p(p, "content")));
                return ok("评论成功", "评论成功");
            }
            case "createpartyinfo": {
                if (u == null) {
                    return fail("用户不存在");
                }
                if (p(p, "content").isEmpty() && files.isEmpty()) {
                    return fail("内容不能为空");
                }
                JsonArray imgs = new JsonArray();
                for (Part f : files) {
                    imgs.add(storeUpload("forum_", f));
                }
                JsonObject x = obj("partyInfoId", "p" + (++seq), "userId", s(u, "userId"), "content", p(p, "content"),
                        "publishDate", stamp(), "status", "2");
                x.add("imgs", imgs);
                x.add("praises", new JsonArray());
                x.add("talks", new JsonArray());
                db.getAsJsonArray("posts").add(x);
                return ok("发布成功", "发布成功");
            }
            case "meetinglist": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : meetingsByTime()) {
                    if (contains(m.getAsJsonArray("attendees"), s(u, "userId")) && s(m, "meetingName").contains(p(p, "meetingName"))) {
                        l.add(m);
                    }
                }
                return ok(l.isEmpty() ? "暂无会议" : "获取成功", split(l, s(u, "userId"), null));
            }
            case "searchsignmeeting": {
                // meetingName / meetingType of the load-more request name the group, not a filter
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : list("meetings")) {
                    if (m.getAsJsonObject("signs").has(s(u, "userId"))) {
                        l.add(m);
                    }
                }
                String id = s(u, "userId");
                l.sort(Comparator.comparing((JsonObject m) -> s(m.getAsJsonObject("signs"), id)).reversed());
                return ok("获取成功", split(l, id, p));
            }
            case "searchreleasemeeting": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : meetingsByTime()) {
                    if (s(m, "publisherId").equals(s(u, "userId")) && s(m, "meetingName").contains(p(p, "meetingName"))
                            && (p(p, "meetingType").isEmpty() || s(m, "meetingType").equals(p(p, "meetingType")))
                            && s(m, "meetingTime").compareTo(p(p, "startTime")) >= 0) {
                        l.add(m);
                    }
                }
                return ok("获取成功", split(l, s(u, "userId"), p));
            }
            case "meetinginfo": {
                JsonObject m = meeting(p(p, "meetingId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                List<String> names = new ArrayList<>();
                for (JsonElement id : m.getAsJsonArray("attendees")) {
                    names.add(s(user(id.getAsString()), "userName"));
                }
                JsonArray a = new JsonArray();
                a.add(obj("meetingName", s(m, "meetingName"), "meetingAddress", s(m, "address"),
                        "meetingTime", s(m, "meetingTime"), "meetingContent", s(m, "content"),
                        "meetingUserTypeName", String.join("、", names),
                        "isEdit", s(m, "meetingTime").compareTo(now()) > 0 ? "1" : "0", "meetingType", s(m, "meetingType")));
                return ok("获取成功", a);
            }
            case "cancelreleasedmeeting": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                db.getAsJsonArray("meetings").remove(m);
                return ok("会议已取消", "会议已取消");
            }
            case "updatereleasedmeeting": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                if (!s(m, "publisherId").equals(p(p, "userId"))) {
                    return fail("无权修改该会议");
                }
                for (String f : new String[]{"meetingName", "address", "meetingType", "meetingTime", "content"}) {
                    if (!p(p, f).isEmpty()) {
                        m.addProperty(f, p(p, f));
                    }
                }
                return ok("修改成功", "会议修改成功");
            }
            case "getMeetingQRCode": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                return ok("获取成功", s(db, "baseUrl") + "/files/qr/" + s(m, "meetingId") + ".png");
            }
            case "meetinSignIn": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("无效的会议二维码");
                }
                if (u == null || !contains(m.getAsJsonArray("attendees"), s(u, "userId"))) {
                    return fail("您不是该会议的参会人员");
                }
                if (m.getAsJsonObject("signs").has(s(u, "userId"))) {
                    return fail("已签到");
                }
                m.getAsJsonObject("signs").addProperty(s(u, "userId"), now());
                return ok("签到成功", "签到成功");
            }
            case "searchreleasedmeetingsign": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement id : m.getAsJsonArray("attendees")) {
                    String signTime = s(m.getAsJsonObject("signs"), id.getAsString());
                    String status = signTime.isEmpty() ? "0" : "1";
                    if (p(p, "signType").equals("2") || p(p, "signType").equals(status)) {
                        l.add(obj("userName", s(user(id.getAsString()), "userName"), "signTime", signTime, "status", status));
                    }
                }
                return ok("获取成功", page(l, p));
            }
            case "releasemeeting": {
                if (u == null) {
                    return fail("用户不存在");
                }
                String type = p(p, "meetingType");
                if (!(type.equals("1") && s(u, "isPartyRelease").equals("1")) && !(type.equals("2") && s(u, "isBranchRelease").equals("1"))) {
                    return fail("您没有发布该类会议的权限");
                }
                if (p(p, "meetingName").isEmpty() || p(p, "meetingTime").isEmpty()) {
                    return fail("会议名称和时间不能为空");
                }
                JsonObject m = obj("meetingId", "m" + (++seq), "meetingName", p(p, "meetingName"), "address", p(p, "address"),
                        "meetingTime", p(p, "meetingTime"), "content", p(p, "content"), "meetingType", type,
                        "publisherId", s(u, "userId"));
                m.add("attendees", userIds(p(p, "userIdStr")));
                m.add("signs", new JsonObject());
                db.getAsJsonArray("meetings").add(m);
                return ok("发布成功", "会议发布成功");
            }
            case "assignmeetingUser": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                JsonArray ids = userIds(p(p, "userIdStr"));
                m.add("attendees", ids);
                for (String id : new ArrayList<>(m.getAsJsonObject("signs").keySet())) {
                    if (!contains(ids, id)) {
                        m.getAsJsonObject("signs").remove(id);
                    }
                }
                return ok("保存成功", "参会人员已保存");
            }
            case "releasedmeetingpersion": {
                JsonObject m = meeting(p(p, "meetingInfoId"));
                if (m == null) {
                    return fail("会议不存在");
                }
                return ok("获取成功", groups(m.getAsJsonArray("attendees")));
            }
            case "chooseMeetingUser":
                return ok("获取成功", groups(new JsonArray()));
            case "assignmeetingUserChoose": {
                JsonArray a = new JsonArray();
                for (JsonObject x : list("users")) {
                    if (s(x, "userName").contains(p(p, "userName"))) {
                        a.add(usersBean(x));
                    }
                }
                return ok("获取成功", a);
            }
            case "contacts": {
                String name = p(p, "userName");
                JsonArray a = new JsonArray();
                if (!name.isEmpty()) {
                    // a search answers one group holding every match, with no users when none matches
                    JsonArray users = new JsonArray();
                    for (JsonObject x : list("users")) {
                        if (s(x, "userName").contains(name)) {
                            users.add(usersBean(x));
                        }
                    }
                    JsonObject g = obj("branchName", "搜索结果");
                    if (users.size() > 0) {
                        g.add("users", users);
                    }
                    a.add(g);
                    return ok(users.size() == 0 ? "未找到该联系人" : "获取成功", a);
                }
                for (JsonObject b : list("branches")) {
                    JsonArray users = new JsonArray();
                    for (JsonObject x : list("users")) {
                        if (s(x, "branchId").equals(s(b, "branchId"))) {
                            users.add(usersBean(x));
                        }
                    }
                    JsonObject g = obj("branchName", s(b, "branchName"));
                    g.add("users", users);
                    a.add(g);
                }
                return ok("获取成功", a);
            }
            default:
                return null;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** Articles whose title contains title and whose type (or its parent type) is typeId ("" = any), newest first. */
    private static List<JsonObject> articles(String title, String typeId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            String type = s(a, "consulttypeId");
            String parent = s(find("newsTypes", "consulttypeId", type), "parentId");
            if (s(a, "title").contains(title) && (typeId.isEmpty() || typeId.equals(type) || typeId.equals(parent))) {
                l.add(a);
            }
        }
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "publishTime")).reversed());
        return l;
    }

    private static JsonObject newsItem(JsonObject a) {
        return obj("infoId", s(a, "infoId"), "title", s(a, "title"), "publishTime", s(a, "publishTime"), "imgUrl", s(a, "imgUrl"));
    }

    private static JsonObject collect(String userId, String infoId) {
        for (JsonObject c : list("collects")) {
            if (s(c, "userId").equals(userId) && s(c, "infoId").equals(infoId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject luntan(JsonObject x, String viewer) {
        JsonObject author = user(s(x, "userId"));
        JsonArray praises = x.getAsJsonArray("praises");
        JsonObject o = obj("partyInfoId", s(x, "partyInfoId"), "userId", s(x, "userId"), "userName", s(author, "userName"),
                "headerImg", s(author, "headerImg"), "publishDate", s(x, "publishDate").substring(0, 16), "content", s(x, "content"),
                "zan", String.valueOf(praises.size()), "zanStatus", contains(praises, viewer) ? "1" : "0", "status", s(x, "status"));
        JsonArray imgs = new JsonArray();
        for (JsonElement i : x.getAsJsonArray("imgs")) {
            imgs.add(obj("imgUrl", i.getAsString()));
        }
        o.add("imgs", imgs);
        o.add("talks", x.get("talks"));
        return o;
    }

    /** Posts of others published since the user last opened the forum. */
    private static int newPosts(JsonObject u) {
        int n = 0;
        for (JsonObject x : list("posts")) {
            if (u != null && s(x, "status").equals("2") && !s(x, "userId").equals(s(u, "userId"))
                    && s(x, "publishDate").compareTo(s(u, "forumSeenAt")) > 0) {
                n++;
            }
        }
        return n;
    }

    /** Coming meetings the user attends and has not signed yet. */
    private static int unsignedMeetings(JsonObject u) {
        int n = 0;
        for (JsonObject m : list("meetings")) {
            if (u != null && contains(m.getAsJsonArray("attendees"), s(u, "userId"))
                    && !m.getAsJsonObject("signs").has(s(u, "userId")) && s(m, "meetingTime").compareTo(now()) > 0) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> meetingsByTime() {
        List<JsonObject> l = list("meetings");
        l.sort(Comparator.comparing((JsonObject m) -> s(m, "meetingTime")).reversed());
        return l;
    }

    /** {"partyMeetings":[...],"branchMeetings":[...]} of the meetings, each list paged when p is given. */
    private static JsonObject split(List<JsonObject> meetings, String userId, Map<String, String> p) {
        List<JsonObject> party = new ArrayList<>();
        List<JsonObject> branch = new ArrayList<>();
        for (JsonObject m : meetings) {
            JsonObject b = obj("meetingId", s(m, "meetingId"), "meetingName", s(m, "meetingName"),
                    "meetingTime", s(m, "meetingTime"), "signTime", s(m.getAsJsonObject("signs"), userId));
            (s(m, "meetingType").equals("1") ? party : branch).add(b);
        }
        JsonObject o = new JsonObject();
        Map<String, String> all = new HashMap<>();
        all.put("pageCount", String.valueOf(Integer.MAX_VALUE));
        o.add("branchMeetings", page(branch, p == null ? all : p));
        o.add("partyMeetings", page(party, p == null ? all : p));
        return o;
    }

    private static JsonArray userIds(String userIdStr) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : userIdStr.split(",")) {
            if (user(id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    /** All users grouped by branch, isAttend "1" for those in attending. */
    private static JsonArray groups(JsonArray attending) {
        JsonArray a = new JsonArray();
        for (JsonObject b : list("branches")) {
            JsonArray users = new JsonArray();
            for (JsonObject x : list("users")) {
                if (s(x, "branchId").equals(s(b, "branchId"))) {
                    users.add(obj("userId", s(x, "userId"), "userName", s(x, "userName"),
                            "isAttend", contains(attending, s(x, "userId")) ? "1" : "0"));
                }
            }
            JsonObject g = obj("branchId", s(b, "branchId"), "branchName", s(b, "branchName"));
            g.add("branchUsers", users);
            a.add(g);
        }
        return a;
    }

    private static JsonObject usersBean(JsonObject x) {
        return obj("userId", s(x, "userId"), "userName", s(x, "userName"),
                "branchName", s(find("branches", "branchId", s(x, "branchId")), "branchName"), "headerImg", s(x, "headerImg"));
    }
}
