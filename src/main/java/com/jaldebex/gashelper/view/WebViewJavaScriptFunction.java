/*
 * Single-method callback through which a caller hands over a string tag.
 */
package com.jaldebex.gashelper.view;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
