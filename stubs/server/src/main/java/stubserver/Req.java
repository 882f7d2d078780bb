// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request: JSON body, form fields, multipart text parts and the query string, merged into {@link #params}. */
public class Req {
    public final String path;
    public final JSONObject params = new JSONObject(true);
    /** Uploaded multipart files: part name to bytes (file name in {@link #fileNames}). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final String host;
    public final String token;
    /** The logged-in user (seed object) once the token is checked; null on public paths. */
    public JSONObject user;

    Req(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null || h.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
        token = ex.getRequestHeaders().getFirst("Authorization");
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) multipart(body, ct);
        else if (text.startsWith("{")) params.putAll(JSON.parseObject(text));
        else if (!text.isEmpty()) form(text);
    }

    private void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String ct) {
        String b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + b)) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String heads = part.substring(0, he), data = part.substring(he + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(heads, "name"), file = attr(heads, "filename");
            if (name == null) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) { files.put(name, bytes); fileNames.put(name, file); }
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String heads, String a) {
        int i = heads.indexOf(" " + a + "=\"");
        if (i < 0) i = heads.indexOf(";" + a + "=\"");
        if (i < 0) return null;
        int s = i + a.length() + 3;
        return heads.substring(s, heads.indexOf('"', s));
    }

    /** Base URL of this server as the client sees it. */
    public String base() { return "http://" + host; }

    public String str(String k) { return str(params, k); }

    public JSONObject obj(String k) { JSONObject o = params.getJSONObject(k); return o == null ? new JSONObject() : o; }

    public JSONArray arr(String k) { JSONArray a = params.getJSONArray(k); return a == null ? new JSONArray() : a; }

    /** String value or "" (numbers and booleans as text). */
    public static String str(JSONObject o, String k) {
        Object v = o == null ? null : o.get(k);
        return v == null ? "" : String.valueOf(v).trim();
    }
}
