package com.obvalin.pangpan.frame.http;

/**
 * 响应头（status、message），即 app 的 http.ResponseBody
 */
public class ResponseBody extends com.jaldebex.gashelper.http.ResponseBody {
}
