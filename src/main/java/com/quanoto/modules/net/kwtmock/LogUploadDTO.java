/*
 * Carries one captured request as a mutable bean: when it happened, its domain, path, method,
 * protocol and query string, plus a nested LogUploadRequestDTO with the request's own details.
 * Each field is stored by its setter and returned unchanged by its getter. Nothing is validated or
 * derived here.
 */
package com.quanoto.modules.net.kwtmock;

import java.io.Serializable;

/**
 * One captured request as the mock-replay interceptor uploads it.
 */
public class LogUploadDTO implements Serializable{
    /**
     * Stored as given with no unit set here; an unset bean reads 0.
     */
    private long timeStamp;
    private String domain;
    private String path;
    private String method;
    private String protocol;
    /**
     * Kept apart from path; neither is joined to the other or parsed here.
     */
    private String queryString;
    /**
     * Null until set; getRequest returns this same object, so changes made to it show in this
     * bean.
     */
    private LogUploadRequestDTO request;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public LogUploadRequestDTO getRequest() {
        return request;
    }

    public void setRequest(LogUploadRequestDTO request) {
        this.request = request;
    }
}
