// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A request is a plain holder of url, method, headers, params, files and an optional defined body.
 *
 * <p>Executor API (for the app's own CallServer): {@link #execute()} performs the HTTP call
 * synchronously on the calling thread (so call it on a background thread) and never throws:
 * on success the Response carries the parsed body; on failure (I/O error, parse error) it carries
 * the exception and {@code get()} is null. Any HTTP status counts as received (see
 * {@link Response#responseCode()}). A request may be executed more than once.
 *
 * <p>Body rules for POST: defined body if set (params then go into the query string); else
 * multipart/form-data when files were added; else application/x-www-form-urlencoded params.
 * GET puts params into the query string. Global headers/params from
 * {@link NoHttp#initialize} come first; headers with a null value are not sent. Text is UTF-8.
 */
public abstract class Request<T> {
    private static final String CHARSET = "UTF-8";

    private final String url;
    private final RequestMethod method;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private String definedBody, definedContentType;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public void addHeader(String key, String value) { headers.add(new String[]{key, value}); }

    /** Replaces every value of the header (names compare ignoring case). */
    public void setHeader(String key, String value) {
        headers.removeIf(h -> h[0].equalsIgnoreCase(key));
        addHeader(key, value);
    }

    /** A text param: form field, multipart field or query parameter, depending on the body. */
    public void add(String key, String value) { params.add(new String[]{key, value}); }

    /** A file sent as a multipart/form-data part. */
    public void add(String key, File file) { files.add(new Object[]{key, file}); }

    public void setDefineRequestBody(String body, String contentType) {
        definedBody = body;
        definedContentType = contentType;
    }

    /** The request's own params (and file names) as "key=value&..." text, for logging. */
    public String getParamKeyValues() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) sb.append(sb.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
        for (Object[] f : files) sb.append(sb.length() == 0 ? "" : "&").append(f[0]).append('=').append(((File) f[1]).getName());
        return sb.toString();
    }

    /** Turns the received body into the result; an exception makes the response failed. */
    protected abstract T parseResponse(byte[] body, String charset) throws Exception;

    /** Performs the request (with the configured retries) and returns its Response; never throws. */
    public Response<T> execute() {
        InitializationConfig config = NoHttp.getInitializeConfig();
        Exception error = null;
        for (int attempt = 0; attempt <= config.getRetry(); attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = open(config);
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                byte[] body = in == null ? new byte[0] : readAll(in);
                String charset = charsetOf(conn.getContentType());
                if (Logger.isDebug()) android.util.Log.d("NoHttp", method + " " + url + " -> " + code);
                try {
                    return new Response<>(code, parseResponse(body, charset), null);
                } catch (Exception e) {
                    return new Response<>(code, null, e);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
                if (Logger.isDebug()) android.util.Log.d("NoHttp", method + " " + url + " failed", e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        return new Response<>(-1, null, error);
    }

    private HttpURLConnection open(InitializationConfig config) throws IOException {
        List<String[]> allParams = new ArrayList<>(config.getParams());
        allParams.addAll(params);
        boolean bodyParams = method.allowRequestBody() && definedBody == null;
        String target = url;
        if (!bodyParams && !allParams.isEmpty())
            target += (url.contains("?") ? "&" : "?") + urlEncode(allParams);

        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(config.getConnectionTimeout());
        conn.setReadTimeout(config.getReadTimeout());
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", CHARSET);
        for (String[] h : config.getHeaders()) if (h[0] != null && h[1] != null) conn.addRequestProperty(h[0], h[1]);
        for (String[] h : headers) if (h[0] != null && h[1] != null) conn.addRequestProperty(h[0], h[1]);
        if (!method.allowRequestBody()) return conn;

        byte[] body;
        String contentType;
        if (definedBody != null) {
            body = definedBody.getBytes(CHARSET);
            contentType = definedContentType != null ? definedContentType : "text/plain; charset=utf-8";
        } else if (!files.isEmpty()) {
            String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
            body = multipart(allParams, boundary);
            contentType = "multipart/form-data; boundary=" + boundary;
        } else {
            body = urlEncode(allParams).getBytes(CHARSET);
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return conn;
    }

    private byte[] multipart(List<String[]> allParams, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] p : allParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").getBytes(CHARSET));
            out.write(String.valueOf(p[1]).getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            out.write(readAll(in));
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    private static String urlEncode(List<String[]> pairs) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], CHARSET)).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode(p[1], CHARSET));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    String cs = part.substring(8).replace("\"", "").trim();
                    if (Charset.isSupported(cs)) return cs;
                }
            }
        }
        return CHARSET;
    }
}
