/*
 * Forwards the debug log interface's calls at five levels (debug, error, info, verbose and warn)
 * to a log service fetched once at construction. Each overload passes its arguments through
 * unchanged: varargs messages, a single message, a message with extra info, or, for error and
 * warn, a message with a throwable. While the service field is null, every call is silently
 * dropped.
 */
package app.monitor2;

import com.taobao.android.AliLogInterface;
import com.taobao.android.AliLogServiceFetcher;
import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;

/**
 * 桥接 AliLog
 */
public class AliLogBridge implements IDXRemoteDebugLog {
    /**
     * Public and mutable, so other code may replace or clear the service after construction; each
     * method rereads it on every call.
     */
    public AliLogInterface logService;
    public AliLogBridge(){
        // Fetched only here; if the fetch returns null nothing retries it, and all logging through
        // this instance does nothing.
        logService = AliLogServiceFetcher.getLogService();
    }
    @Override
    public void logd(String tag, String... msgs){
        // The null check is the only guard, and every overload below repeats it before forwarding.
        if (logService != null) {
            logService.logd(tag, msgs);
        }
    }

    @Override
    public void loge(String tag, String... msgs){
        if (logService != null) {
            logService.loge(tag, msgs);
        }
    }

    @Override
    public void logi(String tag, String... msgs){
        if (logService != null) {
            logService.logi(tag, msgs);
        }
    }

    @Override
    public void logv(String tag, String... msgs){
        if (logService != null) {
            logService.logv(tag, msgs);
        }
    }

    @Override
    public void logw(String tag, String... msgs){
        if (logService != null) {
            logService.logw(tag, msgs);
        }
    }

    @Override
    public void logd(String tag, String msg){
        if (logService != null) {
            logService.logd(tag, msg);
        }
    }

    @Override
    public void loge(String tag, String msg){
        if (logService != null) {
            logService.loge(tag, msg);
        }
    }

    @Override
    public void logi(String tag, String msg){
        if (logService != null) {
            logService.logi(tag, msg);
        }
    }

    @Override
    public void logv(String tag, String msg){
        if (logService != null) {
            logService.logv(tag, msg);
        }
    }

    @Override
    public void logw(String tag, String msg){
        if (logService != null) {
            logService.logw(tag, msg);
        }
    }

    @Override
    public void logd(String tag, String msg, String extInfo){
        if (logService != null) {
            logService.logd(tag, msg, extInfo);
        }
    }

    @Override
    public void loge(String tag, String msg, String extInfo){
        if (logService != null) {
            logService.loge(tag, msg, extInfo);
        }
    }

    @Override
    public void logi(String tag, String msg, String extInfo){
        if (logService != null) {
            logService.logi(tag, msg, extInfo);
        }
    }

    @Override
    public void logv(String tag, String msg, String extInfo){
        if (logService != null) {
            logService.logv(tag, msg, extInfo);
        }
    }

    @Override
    public void logw(String tag, String msg, String extInfo){
        if (logService != null) {
            logService.logw(tag, msg, extInfo);
        }
    }

    /**
     * Only the error and warn levels have a throwable overload.
     */
    @Override
    public void loge(String tag, String msg, Throwable throwable){
        if (logService != null) {
            logService.loge(tag, msg, throwable);
        }
    }

    @Override
    public void logw(String tag, String msg, Throwable throwable){
        if (logService != null) {
            logService.logw(tag, msg, throwable);
        }
    }
}
