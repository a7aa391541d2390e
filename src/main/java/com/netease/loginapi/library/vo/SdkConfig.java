/*
 * Holds the SDK configuration read from a JSON reply: log level, log size, config version and
 * whether to use HTTPS. Level and size start at LOG_LEVEL and LOG_SIZE, and each value also has a
 * plain setter.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SdkConfig extends URSJsonResponse {

    public static final int LOG_LEVEL = 2;
    public static final int LOG_SIZE = 5;
    public static final int MIN_INTERVAL_MIN = 10;

    @SerializedKey("logLevel")
    public int logLevel = LOG_LEVEL;

    @SerializedKey("configVersion")
    private long version;

    /**
     * 是否用https请求
     */
    @SerializedKey("isHttps")
    public boolean isHttps;

    /**
     * 日志大小
     */
    @SerializedKey("logSize")
    public int logSize = LOG_SIZE;

    static {
        ReportUtil.addClassCallTime(979586086);
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Clamps to at least 1, e.g. a stored 0 or -3 returns 1 while 5 returns 5; setLogSize stores
     * any value as given.
     */
    public int getLogSize() {
        return logSize > 1 ? logSize : 1;
    }

    public long getVersion() {
        return version;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean https) {
        isHttps = https;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Starts with a newline and leaves out the config version.
        String str = "\n[" + getClass().getSimpleName()
                + "=>isHttp:" + isHttps
                + " logLevel:" + logLevel
                + " logSize:" + logSize
                + "]";
        return str;
    }

}
