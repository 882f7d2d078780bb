// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory HTTP stand-in for the backend the app talks to. State comes from seed.json and is changed by writes.
 * Routes: a map from path to handler; area classes add theirs with {@code static void register(StubServer s)}.
 */
public class StubServer {
    public interface Handler { JSONObject handle(Req r) throws Exception; }

    /** Thrown by {@link #check} to answer with a non-zero status and a message. */
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    /** Paths answered without a token (the app sends none to these). */
    static final Set<String> PUBLIC = Set.of("/login", "/register", "/sms/captcha", "/datadict/normal/usertype",
            "/version/getversion", "/getbasicinfo", "/picture/getpicture", "/server/current-time",
            "/gas/api/product/query.html");

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final Random random = new Random();
    /** The whole mutable state: the parsed seed. */
    JSONObject db;
    ZoneId zone;
    /** Zone for parsing request dates (the JVM's default, the app's own zone). */
    static volatile ZoneId timeZone = ZoneId.systemDefault();
    final Map<String, String> tokens = new HashMap<>();      // token -> phone
    final Map<String, String> captchas = new HashMap<>();    // phone -> code
    final Map<String, byte[]> uploads = new HashMap<>();     // file name -> bytes
    /** Paths whose requests are cut off unanswered, as a lost connection is (network failures); reset() clears it. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    public StubServer(int port) throws IOException { this(port, "127.0.0.1"); }

    public StubServer(int port, String bind) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(bind), port), 0);
        http.createContext("/", this::serve);
        reset();
        AccountApi.register(this);
        ResidentApi.register(this);
        ManagerApi.register(this);
        EquipmentApi.register(this);
        MonitorApi.register(this);
        ArchiveApi.register(this);
        ReadingPlanApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9002;
        StubServer s = new StubServer(port, args.length > 1 ? args[1] : "127.0.0.1");
        s.start();
        String url = "http://127.0.0.1:" + s.getPort();
        System.out.println("Stand-in gas backend (not the real service) listening on " + url);
        System.out.println("  BASE_URL (app API):     " + url);
        System.out.println("  product host (xUtils):  " + url + "/gas");
        System.out.println("  partner site (JSS_URL): " + url + "/auth?");
        System.out.println("  accounts: resident 13800000001 / 123456, manager 13800000002 / 123456");
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** Reloads seed.json and forgets tokens, captchas and uploads. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) { throw new IllegalStateException("seed.json", e); }
        timeZone = zone = ZoneId.systemDefault();
        for (JSONObject m : list("meters")) withDefaults("meterDefaults", m);
        for (JSONObject c : list("concentrators")) withDefaults("ccrDefaults", c);
        for (JSONObject d : list("dtus")) withDefaults("dtuDefaults", d);
        tokens.clear(); captchas.clear(); uploads.clear(); down.clear();
    }

    /** The last SMS code issued for a phone (the SMS gateway is a stand-in), or null. */
    public synchronized String lastCaptcha(String phone) { return captchas.get(phone); }

    public void route(String path, Handler h) { routes.put(path, h); }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (down.contains(path)) return;
            if (path.startsWith("/files/") || path.startsWith("/gas/images/")) { file(ex, path); return; }
            if (JssSite.owns(path)) { JssSite.serve(this, ex, path); return; }
            Handler h = routes.get(path);
            if (h == null) { send(ex, 404, err(404, "no such endpoint: " + path)); return; }
            JSONObject out;
            synchronized (this) {
                Req r = new Req(ex);
                out = answer(h, r);
                System.out.println("[stub] " + path + " " + r.params + " -> " + out.get("status") + " " + out.get("message"));
            }
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(Handler h, Req r) {
        if (!PUBLIC.contains(r.path)) {
            String phone = r.token == null ? null : tokens.get(r.token.trim());
            r.user = phone == null ? null : find("users", "phoneNumber", phone);
            if (r.user == null) return err(-2, "无权限");
            if (r.path.startsWith("/manager/") && !"2".equals(r.user.getString("loginType")))
                return err(1, "仅管理人员可用");
        }
        try {
            return h.handle(r);
        } catch (Fail f) {
            return err(1, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return err(500, "服务器错误: " + e);
        }
    }

    private static void send(HttpExchange ex, int code, JSONObject o) throws IOException {
        byte[] b = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** /files/NAME (seed "files", uploads, or a generated PNG) and /gas/images/NAME (generated PNG). */
    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] b;
        String type = "application/octet-stream";
        synchronized (this) {
            JSONObject files = db.getJSONObject("files");
            if (uploads.containsKey(name)) b = uploads.get(name);
            else if (path.startsWith("/files/") && files.containsKey(name))
                b = files.getString(name).getBytes(StandardCharsets.UTF_8);
            else if (name.endsWith(".png")) b = png(name);
            else b = null;
        }
        if (name.endsWith(".png")) type = "image/png";
        else if (name.endsWith(".jpg")) type = "image/jpeg";
        else if (name.endsWith(".html")) type = "text/html; charset=utf-8";
        else if (name.endsWith(".apk")) type = "application/vnd.android.package-archive";
        if (b == null) { send(ex, 404, err(404, "no such file")); return; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** A small picture whose colours follow the name, so each banner/product looks different. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        g.setColor(new Color(0x30 + (hash & 0x7f), 0x60 + ((hash >> 8) & 0x7f), 0x80 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, 360, 180);
        g.setColor(Color.WHITE);
        g.fillOval(40 + (hash >>> 3) % 200, 40, 100, 100);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ---- helpers for the area classes ----

    static JSONObject err(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", msg);
        return o;
    }

    static JSONObject ok() { return err(0, "成功"); }

    static JSONObject ok(String msg) { return err(0, msg); }

    static void check(boolean cond, String msg) { if (!cond) throw new Fail(msg); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    /** total + dataList from pagination.page (1-based, also "Page") and pagination.count (10 when absent). */
    static JSONObject page(List<JSONObject> all, Req r) {
        JSONObject pg = r.params.getJSONObject("pagination");
        if (pg == null) pg = r.params;
        int page = num(pg, "page", num(pg, "Page", 1)), count = num(pg, "count", 10);
        if (page < 1) page = 1;
        if (count < 1) count = 10;
        int from = Math.min(all.size(), (page - 1) * count), to = Math.min(all.size(), from + count);
        return ok().fluentPut("total", all.size()).fluentPut("dataList", new ArrayList<>(all.subList(from, to)));
    }

    static int num(JSONObject o, String k, int def) {
        try { return empty(Req.str(o, k)) ? def : (int) Double.parseDouble(Req.str(o, k)); }
        catch (NumberFormatException e) { return def; }
    }

    /**
     * Search-form filter. Each rule is {param, mode, field...}: mode "eq" (equals any field), "like" (any field
     * contains), "from"/"to" (date of the first field within the bound). Blank params are ignored.
     */
    static boolean matches(JSONObject item, JSONObject form, String[][] rules) {
        for (String[] rule : rules) {
            String v = Req.str(form, rule[0]);
            if (empty(v) || "请选择".equals(v)) continue;
            boolean hit = false;
            for (int i = 2; i < rule.length && !hit; i++) {
                String f = Req.str(item, rule[i]);
                switch (rule[1]) {
                    case "eq": hit = f.equals(v); break;
                    case "like": hit = f.toLowerCase().contains(v.toLowerCase()); break;
                    case "from": hit = !f.isEmpty() && time(f, false) >= time(v, false); break;
                    default: hit = !f.isEmpty() && time(f, false) <= time(v, true);
                }
            }
            if (!hit) return false;
        }
        return true;
    }

    /** Epoch ms from epoch-ms text, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"; endOfDay for a bare date. */
    static long time(String s, boolean endOfDay) {
        s = s.trim();
        if (s.matches("\\d{10,}")) return Long.parseLong(s);
        ZoneId z = timeZone;
        if (s.length() == 10) {
            LocalDate d = LocalDate.parse(s, DAY);
            return (endOfDay ? d.plusDays(1).atStartOfDay(z).toInstant().toEpochMilli() - 1
                    : d.atStartOfDay(z).toInstant().toEpochMilli());
        }
        if (s.length() == 16) s = s + ":00";
        return LocalDateTime.parse(s.substring(0, 19), SEC).atZone(z).toInstant().toEpochMilli();
    }

    LocalDateTime now() { return LocalDateTime.now(zone); }

    /** Fills the fields the seed leaves out from db[defaultsKey]. */
    JSONObject withDefaults(String defaultsKey, JSONObject o) {
        JSONObject d = db.getJSONObject(defaultsKey);
        if (d != null) for (String k : d.keySet()) o.putIfAbsent(k, d.get(k));
        return o;
    }

    JSONArray arr(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    List<JSONObject> list(String name) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : arr(name)) l.add((JSONObject) o);
        return l;
    }

    JSONObject find(String name, String field, String value) {
        for (JSONObject o : list(name)) if (value != null && value.equals(o.getString(field))) return o;
        return null;
    }

    /** Next numeric id in an array of objects with "id". */
    String nextId(String name) {
        int max = 0;
        for (JSONObject o : list(name)) max = Math.max(max, num(o, "id", 0));
        return String.valueOf(max + 1);
    }

    JSONArray dict(String path) {
        JSONArray a = db.getJSONObject("dicts").getJSONArray(path);
        return a == null ? new JSONArray() : a;
    }

    /** Name of an {id,name} entry of a dictionary, "" when unknown. */
    String dictName(String path, String id) {
        for (Object o : dict(path)) {
            JSONObject e = (JSONObject) o;
            if (e.containsKey("sub")) e = e.getJSONObject("sub");
            if (Req.str(e, "id").equals(id)) return e.getString("name");
        }
        return "";
    }

    String newToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, phone);
        return t;
    }

    String newCaptcha(String phone) {
        String c = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(phone, c);
        System.out.println("[stub-sms] captcha for " + phone + ": " + c);
        return c;
    }
}
