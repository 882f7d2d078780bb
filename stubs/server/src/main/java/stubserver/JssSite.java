// Stand-in for the partner shop's web site (AppCons.JSS_URL, m.jssclub.com) that WebActivity opens, not the real site.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The partner site's pages: /auth takes the app's signed request (appid, redirect_uri, timestamp and sign in the
 * query; mobile, captionShow and info posted) and sends the browser on to redirect_uri on this site;
 * /product/show/ID is the seed's product as a page, its title in the page's title.
 */
public final class JssSite {
    /** The app's id and secret with the partner, as the app signs with them. */
    static final String APP_ID = "YOUR_APP_ID", SECRET = "YOUR_APP_SECRET";

    /** The last auth request's query and posted fields. */
    private static volatile JSONObject lastAuth;

    private JssSite() {}

    public static JSONObject lastAuth() { return lastAuth; }

    static boolean owns(String path) { return path.equals("/auth") || path.startsWith("/product/show/"); }

    static void serve(StubServer s, HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex);
        if (path.equals("/auth")) {
            lastAuth = r.params;
            String uri = r.str("redirect_uri");
            String signed = "appid=" + r.str("appid") + "&redirect_uri=" + uri + "&timestamp=" + r.str("timestamp") + SECRET;
            boolean ok = APP_ID.equals(r.str("appid")) && md5(signed).equalsIgnoreCase(r.str("sign")) && uri.startsWith("/");
            System.out.println("[jss] auth " + r.params + " -> " + (ok ? uri : "bad sign"));
            if (!ok) { page(ex, 403, "签名错误", "<p>签名错误</p>"); return; }
            ex.getResponseHeaders().set("Location", r.base() + uri);
            ex.sendResponseHeaders(302, -1);
            return;
        }
        JSONObject p;
        synchronized (s) { p = s.find("products", "productId", path.substring("/product/show/".length())); }
        if (p == null) page(ex, 404, "页面不存在", "<p>页面不存在</p>");
        else page(ex, 200, p.getString("title"), "<h1>" + p.getString("title") + "</h1><p>" + p.getString("descs") + "</p>");
    }

    private static void page(HttpExchange ex, int code, String title, String body) throws IOException {
        byte[] b = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
