// Stand-in for the remote log hook of the Taobao Android SDKs (com.taobao.android.AliLogInterface):
// the SDKs write their logs through the app-supplied implementation (AliLogServiceFetcher holds it).
package com.taobao.android;

/** One log service: five levels, each with plain, varargs and extra-info forms. */
public interface AliLogInterface {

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
