package com.obvalin.pangpan.frame.base;

/**
 * MVP 的 View
 */
public interface BaseView {
}
