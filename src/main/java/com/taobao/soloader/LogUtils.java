/*
 * Static logging helpers that send messages to the TLog logger under the tag SoLoader, or a tag
 * the caller gives. The one-argument forms delegate to the tagged forms.
 */
package com.taobao.soloader;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

public class LogUtils {

    public static final String TAG = "SoLoader";

    static {
        ReportUtil.addClassCallTime(59656890);
    }

    public static void i(String log) {
        i(TAG, log);
    }

    public static void i(String tag, String log) {
        ConfigManager.getInstance().isDebug();
        TLog.logi(tag, log);
    }

    public static void d(String log) {
        d(TAG, log);
    }

    public static void d(String tag, String log) {
        ConfigManager.getInstance().isDebug();
        TLog.logd(tag, log);
    }

    /**
     * Turns the throwable into its stack-trace text and logs it at error level.
     */
    public static void throwAble(Throwable throwable) {
        e(SoLoaderUtils.getStackTrace(throwable));
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void e(String tag, String log) {
        TLog.loge(tag, log);
    }

    public static void log_test(String tag) {
    }

}
