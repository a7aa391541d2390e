/*
 * Logging sink with untagged and tagged debug, warn, info and error methods, plus a loggable
 * query.
 */
package com.taobao.pha.core;

public interface ILogHandler {

    void logd(String message);
    void logw(String message);
    void logi(String message);
    void loge(String message);

    void logd(String tag, String message);
    boolean loggable();
    void logw(String tag, String message);
    void logi(String tag, String message);
    void loge(String tag, String message);

}
