/*
 * Pluggable log back end that LogUtils forwards debug, warning and error messages to.
 */
package com.taobao.ifimage.log;

public interface LogTool {
    void logd(String tag, String log);
    void loge(String tag, String log, Throwable e);
    void logw(String tag, String log);
    void loge(String tag, String log);
    void logw(String tag, String log, Throwable e);
}
