// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web engine without rendering: loadUrl/postUrl fetch the page over HTTP on a background thread (following
 * redirects, with the posted body), then call the clients back on the main thread as an engine does:
 * onPageStarted, onReceivedTitle with the page's title (its address when it has none), onPageFinished with the final
 * address, which getUrl() then returns. A page that can't be fetched still finishes, as an engine's error page does.
 * An android.webkit.WebView inside keeps the settings and the JavaScript interfaces.
 */
public class WebView extends FrameLayout {
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private final android.webkit.WebView web;
    private final WebSettings settings;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> history = new ArrayList<>();
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chrome = new WebChromeClient();
    private String url;
    private String title;

    public WebView(Context context) { this(context, null); }

    public WebView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    public WebSettings getSettings() { return settings; }

    public void loadUrl(String url) { load(url, null); }

    public void postUrl(String url, byte[] postData) { load(url, postData); }

    public String getUrl() { return url; }

    /** The loaded page's title. */
    public String getTitle() { return title; }

    public boolean canGoBack() { return history.size() > 1; }

    /**
     * Dropping the last entry means the page left behind can't be reached again, unlike X5, whose
     * back-forward list keeps it for goForward.
     */
    public void goBack() {
        if (!canGoBack()) return;
        history.remove(history.size() - 1);
        load(history.get(history.size() - 1), null);
    }

    /**
     * X5 renders the page and runs its scripts; this stub only downloads the HTML and reads its
     * title, so nothing is drawn and no page script runs.
     */
    private void load(final String address, final byte[] post) {
        url = address;
        main.post(() -> client.onPageStarted(this, address, null));
        new Thread(() -> {
            String end = address, page = "";
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                if (post != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) { out.write(post); }
                }
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                end = c.getURL().toString();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) try (InputStream i = in) { i.transferTo(buf); }
                page = buf.toString(StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                android.util.Log.w("WebView", "cannot load " + address, e);
            }
            Matcher m = TITLE.matcher(page);
            final String done = end, name = m.find() ? m.group(1).trim() : end;
            main.post(() -> finish(done, name));
        }, "x5-load").start();
    }

    private void finish(String address, String name) {
        url = address;
        title = name;
        if (history.isEmpty() || !history.get(history.size() - 1).equals(address)) history.add(address);
        chrome.onReceivedTitle(this, name);
        client.onPageFinished(this, address);
    }

    /**
     * The object goes to the inner android WebView, which loads no page here, so no script can
     * call it; X5 exposes it to the loaded page's JavaScript.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (web != null) web.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (web != null) web.setHorizontalScrollBarEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setVerticalScrollbarOverlay(boolean overlay) { web.setVerticalScrollbarOverlay(overlay); }

    @SuppressWarnings("deprecation")
    public void setHorizontalScrollbarOverlay(boolean overlay) { web.setHorizontalScrollbarOverlay(overlay); }

    public void setWebViewClient(WebViewClient client) { this.client = client == null ? new WebViewClient() : client; }

    public void setWebChromeClient(WebChromeClient client) { chrome = client == null ? new WebChromeClient() : client; }
}
