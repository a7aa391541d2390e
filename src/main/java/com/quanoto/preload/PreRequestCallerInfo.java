/*
 * Describes the source of a pre-request (path, parameters, host, a call mark and a mode) and is
 * passed to executors and processors when a pre-request starts. SingleResultCallback builds one
 * that holds only the call mark.
 */
package com.quanoto.preload;

import java.io.Serializable;

public class PreRequestCallerInfo implements Serializable {
    /**
     * 预请求的路径
     */
    private String urlPath;
    /**
     * 预请求的参数
     */
    private String urlParams;
    /**
     * 预请求的host
     */
    private String host;
    /**
     * 通过预请求 额外的 调用标记
     */
    private String callMark;

    /**
     * 预请求模式
     */
    private int preLoadMode;

    public String getCallMark() {
        return callMark;
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns 0 when the mode was never set, because an int field defaults to zero.
     */
    public int getPreLoadMode() {
        return preLoadMode;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setCallMark(String callMark) {
        this.callMark = callMark;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPreLoadMode(int preLoadMode) {
        this.preLoadMode = preLoadMode;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
