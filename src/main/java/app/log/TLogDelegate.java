/*
 * Sends KLog output to TLog once TLog reports that it is initialized, and to logcat through
 * DefaultLogDelegate before then. Info, warn and error also echo to logcat unless localOnly is
 * set, while debug goes to TLog only. configure and init pass the config and the application to
 * EventSubscriberK, and upload sends the current log file along with feedback data.
 */
package app.log;

import android.app.Application;
import android.content.Context;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.util.Map;

public class TLogDelegate implements LogDelegate {
    /**
     * KLog sets this to the debug flag when it creates the default delegate, so debug builds skip
     * the logcat echo.
     */
    public final boolean localOnly;

    public TLogDelegate(boolean localOnly) {
        this.localOnly = localOnly;
    }

    @Override
    public void print(int level, String prefix, String tag, String log, Throwable throwable) {
        // Any init state other than 2 sends the message and its throwable to logcat instead, so
        // messages written before TLog starts still appear.
        if (TLogInitializer.getInstance().getInitState() != 2) {
            DefaultLogDelegate.DEFAULT.print(level, prefix, tag, log, throwable);
            return;
        }
        if (log == null && throwable == null)
            return;
        // Joins the message and the trace the same way DefaultLogDelegate does, because printTLog
        // takes text only.
        printTLog(level, prefix, tag, throwable == null ? log : log == null ? ThrowableFormatter.formatThrowable(throwable) : (log + '\n' + ThrowableFormatter.formatThrowable(throwable)));
    }

    @Override
    public void configure(LogConfig config) {
        EventSubscriberK.configure(config.application, config.debug, config.appVersion, config.sdkVersion, config.logDirectory, config.bizName, config.userId);
    }

    public final void printTLog(int level, String prefix, String tag, String log) {
        // Levels outside 1 to 4 print nothing.
        switch (level) {
            case 1:
                TLog.logd(prefix, tag, log);
                break;
            case 2:
                if (!localOnly) {
                    // The throwable is passed as null because the trace is already part of log.
                    DefaultLogDelegate.DEFAULT.print(level, prefix, tag, log, null);
                }
                TLog.logi(prefix, tag, log);
                break;
            case 3:
                if (!localOnly) {
                    DefaultLogDelegate.DEFAULT.print(level, prefix, tag, log, null);
                }
                TLog.logw(prefix, tag, log);
                break;
            case 4:
                if (!localOnly) {
                    DefaultLogDelegate.DEFAULT.print(level, prefix, tag, log, null);
                }
                TLog.loge(prefix, tag, log);
                break;

        }
    }

    @Override
    public void init(Application application) {
        EventSubscriberK.init(application);
    }

    @Override
    public void upload(Context context, Map<String, String> map) {
        // Both failure and success are logged through KLog itself, so they pass through the same
        // filter and delegate.
        FileUploadManager.uploadCurrentLog("FEEDBACK", "quanoto_feedback", map, new FileUploadListener() {
            @Override
            public void onError(String fileName, String errorCode, String errorMsg) {
                KLog.errorFormatted("KLog", "TLogLogger", "upload file error %s, errorCode:%s, errorMsg:%s", fileName, errorCode, errorMsg);
            }

            @Override
            public void onSucessed(String fileName, String url) {
                KLog.debugFormatted("KLog", "TLogLogger", "upload file success %s, url:%s", fileName, url);
            }
        });
    }
}
