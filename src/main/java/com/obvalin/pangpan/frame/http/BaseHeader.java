package com.obvalin.pangpan.frame.http;

/**
 * 请求头基类
 */
public class BaseHeader {
}
