/*
 * Declares the five level methods Log forwards to; Log passes a null throwable when the caller
 * gives none.
 */
package com.taobao.taopai.logging;

/**
 * 淘拍统一日志代理
 */
public interface Logger {

    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void v(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);
}
