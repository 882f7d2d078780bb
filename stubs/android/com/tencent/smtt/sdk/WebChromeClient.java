// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

/** Browser-UI callbacks; the WebView calls onReceivedTitle on the main thread (it runs no scripts, so no dialogs). */
public class WebChromeClient {
    /** false lets the WebView show its default confirm dialog. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { return false; }

    /** false lets the WebView show its default prompt dialog. */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }

    public void onReceivedTitle(WebView view, String title) {}
}
