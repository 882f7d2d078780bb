// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.export.external.interfaces;

/** Answer to a JavaScript dialog; hands on to android.webkit.JsResult. */
public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) { this.result = result; }

    public void confirm() { result.confirm(); }

    public void cancel() { result.cancel(); }
}
