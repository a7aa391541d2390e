// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): the remote debug log hook
// the app hands to the engine. A plain stand-in interface; the stand-in engine never calls it.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {
    void logd(String tag, String... msgs);
    void loge(String tag, String... msgs);
    void logi(String tag, String... msgs);
    void logv(String tag, String... msgs);
    void logw(String tag, String... msgs);
    void logd(String tag, String msg);
    void loge(String tag, String msg);
    void logi(String tag, String msg);
    void logv(String tag, String msg);
    void logw(String tag, String msg);
    void logd(String tag, String msg, String extInfo);
    void loge(String tag, String msg, String extInfo);
    void logi(String tag, String msg, String extInfo);
    void logv(String tag, String msg, String extInfo);
    void logw(String tag, String msg, String extInfo);
    void loge(String tag, String msg, Throwable throwable);
    void logw(String tag, String msg, Throwable throwable);
}
